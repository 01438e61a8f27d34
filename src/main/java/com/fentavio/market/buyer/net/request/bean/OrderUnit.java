package com.fentavio.market.buyer.net.request.bean;

/**
 * Unit code of an order. toString drops the underscore, so _100002 is sent as "100002".
 */
public enum OrderUnit {
    _100002;

    @Override
    public String toString() {
        return super.toString().replace("_", "");
    }
}
