/*
 * Body of a code check: terminal and auth values from Config plus the phone and code the user
 * entered, each a string with a getter and setter.
 */
package com.fentavio.market.buyer.net.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.RequestNP;

/**
 * Checks a verification code for a phone (RequestTag.codeValidate). Sent before login, so init
 * fills only the auth code and terminal id.
 */
public class CodeValidateReq extends RequestNP {
    @Nullable
    private String authCode;
    @NonNull
    private String terminalId;
    /**
     * Stored as given, with no format check.
     */
    @NonNull
    private String phone;
    /**
     * The code as entered; its length and digits are not checked here.
     */
    @NonNull
    private String validateCode;

    /**
     * Sets no person id, unlike the requests sent after login; repeated calls just copy Config
     * again over the two session fields.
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
    public String getValidateCode() {
        return validateCode;
    }

    public void setValidateCode(@NonNull String validateCode) {
        this.validateCode = validateCode;
    }
}
