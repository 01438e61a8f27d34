/*
 * Holds auth code, person id and terminal id, all three copied from Config by init, with setters
 * for overriding them afterwards.
 */
package com.fentavio.market.buyer.net.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.RequestNP;

public class HistoryDelReq extends RequestNP {

    @Nullable
    private String authCode;
    /**
     * The only field besides authCode that is marked as allowed to be null.
     */
    @Nullable
    private String personId;

    @NonNull
    private String terminalId;

    /**
     * Sets every field, so after init the object needs no further input; calling init again
     * re-reads Config and replaces any overrides.
     */
    @Override
    public void init() {
        setAuthCode(Config.getAuthCode());
        setPersonId(Config.getPersonId());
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

    @Nullable
    public String getPersonId() {
        return personId;
    }

    public void setPersonId(@Nullable String personId) {
        this.personId = personId;
    }

}
