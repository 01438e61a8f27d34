/*
 * Carries the identifiers for a request about one order. authCode, terminalId and personId come
 * from Config through init, and orderId comes only from setOrderId. orderId is marked nullable and
 * has no default, so leaving it unset keeps it null.
 */
package com.fentavio.market.buyer.net.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.RequestNP;

public class OrderDetailReq extends RequestNP {
    @Nullable
    private String authCode;

    @NonNull
    private String terminalId;

    @Nullable
    private String personId;

    @Nullable
    private String orderId;

    /**
     * Reads Config afresh on each call and replaces the three session fields. orderId is not
     * touched.
     */
    @Override
    public void init() {
        setAuthCode(Config.getAuthCode());
        setTerminalId(Config.getTerminalId());
        setPersonId(Config.getPersonId());
    }

    @Nullable
    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(@Nullable String authCode) {
        this.authCode = authCode;
    }

    @NonNull
    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(@NonNull String terminalId) {
        this.terminalId = terminalId;
    }

    @Nullable
    public String getPersonId() {
        return personId;
    }

    public void setPersonId(@Nullable String personId) {
        this.personId = personId;
    }

    @Nullable
    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(@Nullable String orderId) {
        this.orderId = orderId;
    }
}
