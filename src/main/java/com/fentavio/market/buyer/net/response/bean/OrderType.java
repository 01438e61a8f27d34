package com.fentavio.market.buyer.net.response.bean;

/**
 * Order kind: _0 is an order from a seller's QR code, _1 an order from a market activity.
 */
public enum OrderType {
    _0("扫码订单"), _1("活动订单");

    private String value;

    OrderType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return super.toString().replace("_", "");
    }

    public String toValue() {
        return value;
    }

    /**
     * Inverse of toString: "0" gives _0; an unknown code or null gives null.
     */
    public static OrderType getOrderType(String v) {
        OrderType type = null;
        try {
            type = OrderType.valueOf("_" + v);
        } catch (Exception e) {

        }
        return type;
    }
}
