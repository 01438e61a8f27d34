/*
 * Two payment channel names, plus the nested PayType_RH codes 10, 20 and 30, each with a display
 * label.
 */
package com.fentavio.market.buyer.net.request.bean;

public enum PayType {
    ABC, UnionPay;

    public enum PayType_RH {
        _10("嘉禾卡"), _20("现金"), _30("银行卡");
        private String v;

        PayType_RH(String v) {
            this.v = v;
        }

        public String toValue() {
            return v;
        }

        @Override
        public String toString() {
            // Drops the underscore, so _20 prints as 20; toValue returns the label instead.
            return super.toString().replace("_", "");
        }

        public static PayType_RH getPayType_RH(String v) {
            // Turns "30" into _30; any other code throws IllegalArgumentException.
            return PayType_RH.valueOf("_" + v);
        }
    }
}
