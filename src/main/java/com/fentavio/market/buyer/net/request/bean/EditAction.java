/*
 * Edit actions 0 and 1; the underscore is there because identifiers can't start with a digit.
 */
package com.fentavio.market.buyer.net.request.bean;

public enum EditAction {
    _0, _1;

    @Override
    public String toString() {
        return super.toString().replace("_", "");
    }

    public static EditAction getEditAction(String v) {
        // Turns "0" into _0; unknown codes make valueOf throw IllegalArgumentException.
        return EditAction.valueOf("_" + v);
    }
}
