/*
 * Category levels 1 and 2, with the underscore dropped on print: _1 prints as 1.
 */
package com.fentavio.market.buyer.net.request.bean;

public enum CategoryLevel {
    _1, _2;

    @Override
    public String toString() {
        return super.toString().replace("_", "");
    }

    public static CategoryLevel getCategoryLevel(String v) {
        // Turns "2" into _2; any other input makes valueOf throw IllegalArgumentException.
        return CategoryLevel.valueOf("_" + v);
    }
}
