/*
 * Sort codes 0 and 1, each with a description; toString drops the underscore.
 */
package com.fentavio.market.buyer.net.request.bean;

public enum SortBy {
    _0("价格从低到高"), _1("销量由高到低");
    private String desc;

    SortBy(String desc) {
        this.desc = desc;
    }

    public String toValue() {
        return desc;
    }

    @Override
    public String toString() {
        return super.toString().replace("_", "");
    }

    /**
     * Turns "1" into _1; any other input makes valueOf throw IllegalArgumentException.
     */
    public static SortBy getMsgType(String v) {
        return SortBy.valueOf("_" + v);
    }
}
