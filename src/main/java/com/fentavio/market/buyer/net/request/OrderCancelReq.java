/*
 * Holds the parameters that name one order by id, with terminalId, authCode, personId and
 * companyId copied from Config by init. orderId defaults to the empty string, so it is never null
 * before setOrderId is called. The Config-backed fields have no initializer and are null until
 * init runs.
 */
package com.fentavio.market.buyer.net.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.RequestNP;

public class OrderCancelReq extends RequestNP {
    @Nullable
    private String authCode;

    @NonNull
    private String terminalId;

    @Nullable
    private String personId;

    @NonNull
    private String orderId = "";

    @NonNull
    private String companyId;

    /**
     * Leaves orderId untouched, so setOrderId can be called on either side of init. The four
     * session fields are replaced with Config's current values on every call.
     */
    @Override
    public void init() {
        setTerminalId(Config.getTerminalId());
        setAuthCode(Config.getAuthCode());
        setPersonId(Config.getPersonId());
        setCompanyId(Config.getCompanyId());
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

    @NonNull
    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(@NonNull String companyId) {
        this.companyId = companyId;
    }

    @NonNull
    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(@NonNull String orderId) {
        this.orderId = orderId;
    }
}
