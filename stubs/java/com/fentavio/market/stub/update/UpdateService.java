/*
 * Stand-in for the app-update service, which lives outside this project. It answers every check
 * with "the running version is current", so the app never offers an update.
 */
package com.fentavio.market.stub.update;

public class UpdateService {

    /**
     * @return whether the given version of the given package is the newest one; always true
     */
    public static boolean isCurrent(String packageName, int versionCode) {
        return true;
    }
}
