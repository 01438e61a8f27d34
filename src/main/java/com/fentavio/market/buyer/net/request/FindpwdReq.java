/*
 * Body of a password reset: two session fields from Config and the phone, code and new password
 * from the caller, all strings with plain accessors.
 */
package com.fentavio.market.buyer.net.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.RequestNP;

/**
 * Sets a new password after the phone was verified (RequestTag.findpwd). Sent before login.
 */
public class FindpwdReq extends RequestNP {
    @Nullable
    private String authCode;
    @NonNull
    private String terminalId;
    @NonNull
    private String phone;
    /**
     * Verification code the caller passes in, held as a string so leading zeros survive.
     */
    @NonNull
    private String code;
    /**
     * The new password, stored unchanged; this class compares or confirms nothing.
     */
    @NonNull
    private String password;

    /**
     * Fills only the auth code and terminal id, as no person id exists yet; a second call
     * overwrites them again from Config.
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
    public String getCode() {
        return code;
    }

    public void setCode(@NonNull String code) {
        this.code = code;
    }

    @NonNull
    public String getPassword() {
        return password;
    }

    public void setPassword(@NonNull String password) {
        this.password = password;
    }
}
