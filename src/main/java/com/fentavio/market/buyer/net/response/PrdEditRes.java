/*
 * Reads a JSON reply into a base ResponseNP on a background SubThread, then gives it to the
 * acceptor.
 */
package com.fentavio.market.buyer.net.response;

import com.fentavio.market.buyer.net.ResponseNP;
import com.fentavio.market.buyer.util.ObjectByJsonObjectUtils;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCThread;

import org.json.JSONObject;

public class PrdEditRes extends ResponseNP {
    /**
     * Returns right away; the acceptor is called later from the SubThread with the parsed result.
     */
    public static void convertJSONObjectToData(final JSONObject jsonObject, final RHCAcceptor.Acceptor1<ResponseNP> acceptor1) {
        new RHCThread.SubThread() {
            @Override
            public void run() {
                super.run();
                // A plain ResponseNP, so only the base fields are filled, not a PrdEditRes.
                ResponseNP result = new ResponseNP();
                ObjectByJsonObjectUtils.loadThisObjectByJsonObject(result, jsonObject);
                // If the acceptor is null, the parsed result is simply dropped.
                if (null != acceptor1) {
                    acceptor1.accept(result, false);
                }
            }
        }.start();
    }
}
