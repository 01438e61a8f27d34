/*
 * Body of a sign-up request: the auth code and terminal id from Config, plus phone, password and
 * SMS code from the caller, each a string with a getter and setter.
 */
package com.fentavio.market.buyer.net.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.RequestNP;

/**
 * Registers a buyer (RequestTag.register) with the phone, password and SMS code. Sent before
 * login, so init fills only the auth code and terminal id.
 */
public class RegisterReq extends RequestNP {
    @Nullable
    private String authCode;
    @NonNull
    private String terminalId;
    @NonNull
    private String phone;
    /**
     * Stored exactly as passed in; no strength or confirmation check is made here.
     */
    @NonNull
    private String password;
    /**
     * Held as a string so a code with leading zeros keeps them.
     */
    @NonNull
    private String code;

    /**
     * Has no person id to set because none exists yet; a later call copies Config over the two
     * session fields again.
     */
    @Override
    public void init() {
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

    @NonNull
    public String getPhone() {
        return phone;
    }

    public void setPhone(@NonNull String phone) {
        this.phone = phone;
    }

    @NonNull
    public String getPassword() {
        return password;
    }

    public void setPassword(@NonNull String password) {
        this.password = password;
    }

    @NonNull
    public String getCode() {
        return code;
    }

    public void setCode(@NonNull String code) {
        this.code = code;
    }
}
