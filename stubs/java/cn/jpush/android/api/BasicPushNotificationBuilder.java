/*
 * Stand-in for JPush's cn.jpush.android.api.BasicPushNotificationBuilder (the SDK is served by no
 * registry): the style of the push service's notifications, with the one field the app sets.
 */
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {
    /**
     * Notification.DEFAULT_* flags (sound, vibration) the notifications take.
     */
    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
    }
}
