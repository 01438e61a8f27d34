/*
 * Converts a JSON reply into a Notice, not a MsgDetailRes, on a SubThread, then gives it to the
 * acceptor. The class itself only hosts this static converter.
 */
package com.fentavio.market.buyer.net.response;

import com.fentavio.market.buyer.net.ResponseNP;
import com.fentavio.market.buyer.net.response.bean.Notice;
import com.fentavio.market.buyer.util.ObjectByJsonObjectUtils;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCThread;

import org.json.JSONObject;

public class MsgDetailRes extends ResponseNP {
    /**
     * Returns at once; the Notice reaches the acceptor later from the SubThread.
     */
    public static void convertJSONObjectToData(final JSONObject jsonObject, final RHCAcceptor.Acceptor1<Notice> acceptor1) {
        new RHCThread.SubThread() {
            @Override
            public void run() {
                super.run();
                // The result type is Notice, so the acceptor is typed Acceptor1<Notice> rather
                // than to this class.
                Notice result = new Notice();
                ObjectByJsonObjectUtils.loadThisObjectByJsonObject(result, jsonObject);
                // A null acceptor means the parsed Notice is dropped.
                if (null != acceptor1) {
                    acceptor1.accept(result, false);
                }
            }
        }.start();
    }
}
