/*
 * On a SubThread, builds a Notice from the JSON reply and hands it to the acceptor; this class
 * only hosts that converter.
 */
package com.fentavio.market.buyer.net.response;

import com.fentavio.market.buyer.net.ResponseNP;
import com.fentavio.market.buyer.net.response.bean.Notice;
import com.fentavio.market.buyer.util.ObjectByJsonObjectUtils;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCThread;

import org.json.JSONObject;

public class NoticeDetailRes extends ResponseNP {
    /**
     * Doesn't block; the Notice comes through the acceptor after this method has returned.
     */
    public static void convertJSONObjectToData(final JSONObject jsonObject, final RHCAcceptor.Acceptor1<Notice> acceptor1) {
        new RHCThread.SubThread() {
            @Override
            public void run() {
                super.run();
                // A Notice rather than a NoticeDetailRes, so the callback is typed to Notice.
                Notice result = new Notice();
                ObjectByJsonObjectUtils.loadThisObjectByJsonObject(result, jsonObject);
                // When the acceptor is null, the Notice is dropped.
                if (null != acceptor1) {
                    acceptor1.accept(result, false);
                }
            }
        }.start();
    }
}
