package com.fentavio.market.buyer.net.response.bean;

/**
 * Message type code. The personal message list opens _2 as an activity and _3 as a product.
 */
public enum MsgType {
    _0, _1, _2, _3;

    @Override
    public String toString() {
        return super.toString().replace("_", "");
    }

    /**
     * Inverse of toString: "2" gives _2; an unknown code or null gives null.
     */
    public static MsgType getMsgType(String v) {
        MsgType type = null;
        try {
            type = MsgType.valueOf("_" + v);
        } catch (Exception e) {

        }
        return type;
    }
}
