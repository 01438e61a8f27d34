/*
 * Holds a login reply carrying authCode and personId. convertJSONObjectToData fills a new instance
 * from the JSON on a SubThread and delivers it through the acceptor, and the getters then expose
 * the two values.
 */
package com.fentavio.market.buyer.net.response;

import com.fentavio.market.buyer.net.ResponseNP;
import com.fentavio.market.buyer.util.ObjectByJsonObjectUtils;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCThread;

import org.json.JSONObject;

public class LoginRes extends ResponseNP {
    /**
     * A string from the reply JSON; it stays null if the JSON has no matching value.
     */
    private String authCode;
    private String personId;

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    /**
     * Returns before the login reply is parsed; the acceptor later gets a new LoginRes from the
     * SubThread.
     */
    public static void convertJSONObjectToData(final JSONObject jsonObject, final RHCAcceptor.Acceptor1<LoginRes> acceptor1) {
        new RHCThread.SubThread() {
            @Override
            public void run() {
                super.run();
                LoginRes result = new LoginRes();
                ObjectByJsonObjectUtils.loadThisObjectByJsonObject(result, jsonObject);
                // A null acceptor is allowed, and the LoginRes is then discarded.
                if (null != acceptor1) {
                    acceptor1.accept(result, false);
                }
            }
        }.start();
    }
}
