/*
 * Holds the three session values for a bank card list query, all copied from Config by init, with
 * nothing for the caller to add.
 */
package com.fentavio.market.buyer.net.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.RequestNP;

public class BanknoListReq extends RequestNP {
    @Nullable
    private String authCode;
    @NonNull
    private String terminalId;
    @Nullable
    private String personId;

    /**
     * Unlike most requests here, no company id or database version is collected; every call
     * overwrites any values set before it, using Config's values at that moment.
     */
    @Override
    public void init(){
        this.setAuthCode(Config.getAuthCode());
        this.setTerminalId(Config.getTerminalId());
        this.setPersonId(Config.getPersonId());
    }


    public void setPersonId(@Nullable String personId) {
        this.personId = personId;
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
}
