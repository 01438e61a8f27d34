/*
 * Verification code kinds; _0 prints as 0 and rhCard prints as it is.
 */
package com.fentavio.market.buyer.net.request.bean;

public enum VerificationCodeType {
    _0, _1, rhCard;

    @Override
    public String toString() {
        return super.toString().replace("_", "");
    }

    public static VerificationCodeType getVerificationCodeType(String v) {
        // Puts an underscore before the input, so "1" finds _1.
        return VerificationCodeType.valueOf("_" + v);
    }
}
