/*
 * Holds an order id, with authCode, terminalId and personId copied from Config by init. orderId
 * has no default and init does not set it, so the caller must call setOrderId before the value is
 * read.
 */
package com.fentavio.market.buyer.net.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.RequestNP;

public class PayResultReq extends RequestNP {

    @Nullable
    private String authCode;

    @NonNull
    private String terminalId;

    @NonNull
    private String personId;

    @NonNull
    private String orderId;


    /**
     * Each call replaces the three session fields with Config's current values, so earlier setter
     * calls on them are lost.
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

    @NonNull
    public String getPersonId() {
        return personId;
    }

    public void setPersonId(@NonNull String personId) {
        this.personId = personId;
    }

    @NonNull
    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(@NonNull String orderId) {
        this.orderId = orderId;
    }
}
