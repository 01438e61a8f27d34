/*
 * Reads a JSON reply into an Order on a SubThread and passes it to the acceptor; this class only
 * holds the converter.
 */
package com.fentavio.market.buyer.net.response;

import com.fentavio.market.buyer.net.ResponseNP;
import com.fentavio.market.buyer.net.response.bean.Order;
import com.fentavio.market.buyer.util.ObjectByJsonObjectUtils;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCThread;

import org.json.JSONObject;

public class OrderActivityRes extends ResponseNP {

    /**
     * Returns at once; the Order arrives through the acceptor later, from the worker SubThread.
     */
    public static void convertJSONObjectToData(final JSONObject jsonObject, final RHCAcceptor.Acceptor1<Order> acceptor1) {
        new RHCThread.SubThread() {
            @Override
            public void run() {
                super.run();
                // An Order, not an OrderActivityRes, is filled, so the callback is typed to Order.
                Order result = new Order();
                ObjectByJsonObjectUtils.loadThisObjectByJsonObject(result, jsonObject);
                // A null acceptor means the parsed Order is thrown away.
                if (null != acceptor1) {
                    acceptor1.accept(result, false);
                }
            }
        }.start();
    }
}
