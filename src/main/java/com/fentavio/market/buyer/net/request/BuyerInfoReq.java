/*
 * Carries the caller's auth code, terminal id and person id as string fields; init copies all
 * three from Config, and the setters let a caller override any of them afterwards.
 */
package com.fentavio.market.buyer.net.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.RequestNP;

public class BuyerInfoReq extends RequestNP {

    @NonNull
    private String authCode;
    @Nullable
    private String personId;
    @NonNull
    private String terminalId;

    /**
     * Fills every field from Config in one pass, so values set before init are overwritten;
     * personId is the only field marked as allowed to be null.
     */
    @Override
    public void init() {
        setAuthCode(Config.getAuthCode());
        setTerminalId(Config.getTerminalId());
        setPersonId(Config.getPersonId());
    }

    @Nullable
    public String getPersonId() {
        return personId;
    }

    public void setPersonId(@Nullable String personId) {
        this.personId = personId;
    }

    @NonNull
    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(@NonNull String authCode) {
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
