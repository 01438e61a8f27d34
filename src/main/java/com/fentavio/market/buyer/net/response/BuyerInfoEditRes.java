/*
 * Turns a JSON reply into a base ResponseNP on a worker SubThread and passes it to the given
 * acceptor.
 */
package com.fentavio.market.buyer.net.response;

import com.fentavio.market.buyer.net.ResponseNP;
import com.fentavio.market.buyer.util.ObjectByJsonObjectUtils;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCThread;

import org.json.JSONObject;

public class BuyerInfoEditRes extends ResponseNP {
    /**
     * Non-blocking: the acceptor gets the result later on the SubThread, never before this method
     * returns.
     */
    public static void convertJSONObjectToData(final JSONObject jsonObject, final RHCAcceptor.Acceptor1<ResponseNP> acceptor1) {
        new RHCThread.SubThread() {
            @Override
            public void run() {
                super.run();
                // Builds a plain ResponseNP rather than this subclass, so only the base fields are
                // filled.
                ResponseNP result = new ResponseNP();
                ObjectByJsonObjectUtils.loadThisObjectByJsonObject(result, jsonObject);
                // The acceptor may be null; the parse then runs and its result is dropped.
                if (null != acceptor1) {
                    acceptor1.accept(result, false);
                }
            }
        }.start();
    }
}
