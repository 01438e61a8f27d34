/*
 * Carries the authCode and terminalId parameters for a request built on RequestNP; init fills both
 * from Config, and a later setter call replaces the Config value.
 */
package com.fentavio.market.buyer.net.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.RequestNP;

public class ProductHotReq extends RequestNP {
    @Nullable
    private String authCode;
    @NonNull
    private String terminalId;

    @Override
    public void init() {
        // authCode is marked @Nullable, so a null from Config.getAuthCode() is accepted here,
        // while terminalId is marked @NonNull.
        setAuthCode(Config.getAuthCode());
        setTerminalId(Config.getTerminalId());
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
}
