/*
 * Holds an unread notice count as a string, filled from JSON on a SubThread and delivered through
 * a callback.
 */
package com.fentavio.market.buyer.net.response;

import com.fentavio.market.buyer.net.ResponseNP;
import com.fentavio.market.buyer.util.ObjectByJsonObjectUtils;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCThread;

import org.json.JSONObject;

/**
 * count 未读通知数量
 */
public class NoticeCountRes extends ResponseNP {
    /**
     * A raw string, not a number; callers must parse it, and it stays null if the JSON leaves it
     * out.
     */
    private String count;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    /**
     * Returns before parsing ends; the acceptor gets a new NoticeCountRes later on the SubThread.
     */
    public static void convertJSONObjectToData(final JSONObject jsonObject, final RHCAcceptor.Acceptor1<NoticeCountRes> acceptor1) {
        new RHCThread.SubThread() {
            @Override
            public void run() {
                super.run();
                NoticeCountRes result = new NoticeCountRes();
                ObjectByJsonObjectUtils.loadThisObjectByJsonObject(result, jsonObject);
                // Without an acceptor, the parsed count is simply discarded.
                if (null != acceptor1) {
                    acceptor1.accept(result, false);
                }
            }
        }.start();
    }
}
