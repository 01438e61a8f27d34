/*
 * Turns a JSON reply into a plain ResponseNP on a background SubThread and hands it to a callback.
 */
package com.fentavio.market.buyer.net.response;

import com.fentavio.market.buyer.net.ResponseNP;
import com.fentavio.market.buyer.util.ObjectByJsonObjectUtils;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCThread;

import org.json.JSONObject;

public class BuyerAccountRes extends ResponseNP {
    /**
     * Returns at once, before parsing ends; the acceptor runs later on the SubThread, so the
     * caller has no result on return.
     */
    public static void convertJSONObjectToData(final JSONObject jsonObject, final RHCAcceptor.Acceptor1<ResponseNP> acceptor1) {
        new RHCThread.SubThread() {
            @Override
            public void run() {
                super.run();
                // A base ResponseNP, not a BuyerAccountRes, so only the base fields get filled.
                ResponseNP result = new ResponseNP();
                ObjectByJsonObjectUtils.loadThisObjectByJsonObject(result, jsonObject);
                // A null acceptor is allowed, and the parsed object is then dropped.
                if (null != acceptor1) {
                    acceptor1.accept(result, false);
                }
            }
        }.start();
    }
}
