/*
 * Sex codes F and M, each with a display label from toValue.
 */
package com.fentavio.market.buyer.net.request.bean;

public enum Sex {
    F("女"), M("男");
    private String sex;

    Sex(String sex) {
        this.sex = sex;
    }

    public String toValue() {
        return sex;
    }
}
