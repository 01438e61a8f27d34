/*
 * Holds an order-add reply with one orderId string. The static converter fills a new instance from
 * the JSON on a SubThread and delivers it to the acceptor.
 */
package com.fentavio.market.buyer.net.response;

import com.fentavio.market.buyer.net.ResponseNP;
import com.fentavio.market.buyer.util.ObjectByJsonObjectUtils;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCThread;

import org.json.JSONObject;

public class OrderAddRes extends ResponseNP {
    /**
     * Raw string from the reply; it stays null if the JSON has no matching value.
     */
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Returns before parsing; the acceptor receives the filled OrderAddRes from the SubThread
     * later.
     */
    public static void convertJSONObjectToData(final JSONObject jsonObject, final RHCAcceptor.Acceptor1<OrderAddRes> acceptor1) {
        new RHCThread.SubThread() {
            @Override
            public void run() {
                super.run();
                OrderAddRes result = new OrderAddRes();
                ObjectByJsonObjectUtils.loadThisObjectByJsonObject(result, jsonObject);
                // With no acceptor, the result is discarded after parsing.
                if (null != acceptor1) {
                    acceptor1.accept(result, false);
                }
            }
        }.start();
    }
}
