/*
 * Names a message by id, together with auth code, person id and terminal id; init fills the last
 * three from Config and leaves id for the caller.
 */
package com.fentavio.market.buyer.net.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.RequestNP;

public class MsgUpdateReq extends RequestNP {

    @Nullable
    private String authCode;
    @NonNull
    private String terminalId;
    /**
     * The only field init does not set; it remains null until setId is called.
     */
    @Nullable
    private String id;
    @Nullable
    private String personId;

    /**
     * Overwrites any earlier setter values for the three identity fields, so overrides belong
     * after init.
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
    public String getId() {
        return id;
    }

    public void setId(@Nullable String id) {
        this.id = id;
    }

    @Nullable
    public String getPersonId() {
        return personId;
    }

    public void setPersonId(@Nullable String personId) {
        this.personId = personId;
    }

}
