/*
 * Pairs a registration id from Config.getRegistrationID() with the auth code, person id, terminal
 * id and a type string. init fills all five fields, so the caller needs only to call it.
 */
package com.fentavio.market.buyer.net.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.RequestNP;

public class JiguangRegisterReq extends RequestNP {

    @Nullable
    private String authCode;
    @NonNull
    private String terminalId;
    @Nullable
    private String personId;
    /**
     * Starts as an empty string until init replaces it with the Config value.
     */
    @Nullable
    private String registerId = "";
    /**
     * Defaults to "0" and init writes "0" again, so a value set before init is reset to "0".
     */
    @Nullable
    private String type = "0";

    /**
     * Type is set first, but the order does not matter, since each call writes its own field.
     */
    @Override
    public void init() {
        setType("0");
        setAuthCode(Config.getAuthCode());
        setPersonId(Config.getPersonId());
        setTerminalId(Config.getTerminalId());
        setRegisterId(Config.getRegistrationID());
    }

    @NonNull
    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(@NonNull String terminalId) {
        this.terminalId = terminalId;
    }

    @Nullable
    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(@Nullable String authCode) {
        this.authCode = authCode;
    }

    @Nullable
    public String getPersonId() {
        return personId;
    }

    public void setPersonId(@Nullable String personId) {
        this.personId = personId;
    }

    @Nullable
    public String getRegisterId() {
        return registerId;
    }

    public void setRegisterId(@Nullable String registerId) {
        this.registerId = registerId;
    }

    @Nullable
    public String getType() {
        return type;
    }

    public void setType(@Nullable String type) {
        this.type = type;
    }
}
