/*
 * Holds a phone number plus the terminalId and authCode that init copies from Config. Unlike the
 * other request classes here, it has no personId. phone has no default and stays null until
 * setPhone is called.
 */
package com.fentavio.market.buyer.net.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.RequestNP;

public class PhoneValidateReq extends RequestNP {
    @Nullable
    private String authCode;

    @NonNull
    private String terminalId;

    @NonNull
    private String phone;

    /**
     * Does not touch phone, so it may be set before or after init.
     */
    @Override
    public void init() {
        setTerminalId(Config.getTerminalId());
        setAuthCode(Config.getAuthCode());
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
    public String getPhone() {
        return phone;
    }

    public void setPhone(@NonNull String phone) {
        this.phone = phone;
    }
}
