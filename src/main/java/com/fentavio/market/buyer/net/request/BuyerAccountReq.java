/*
 * Body of an account-change request: the same three session fields as the other requests, filled
 * from Config by init, plus four optional change fields the caller sets. All seven fields are
 * nullable strings apart from terminalId, and no method here enforces that only one change is
 * filled or that phone and code come together.
 */
package com.fentavio.market.buyer.net.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.RequestNP;

/**
 * Changes the login account (RequestTag.buyerAccount). Each call sets one change: email, password,
 * or phone together with the verification code. Fields left null are not sent.
 */
public class BuyerAccountReq extends RequestNP {
    @Nullable
    private String authCode;
    @NonNull
    private String terminalId;
    @Nullable
    private String personId;
    @Nullable
    private String email;
    /**
     * Stored exactly as passed in; this class does not transform or compare it.
     */
    @Nullable
    private String password;
    @Nullable
    private String phone;
    /**
     * Verification code that goes with phone; init never touches it, so only the caller sets it.
     */
    @Nullable
    private String code;

    /**
     * Copies the three session values at call time, replacing any earlier setter calls on them;
     * the change fields are left untouched.
     */
    @Override
    public void init() {
        setAuthCode(Config.getAuthCode());
        setTerminalId(Config.getTerminalId());
        setPersonId(Config.getPersonId());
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

    @Nullable
    public String getEmail() {
        return email;
    }

    public void setEmail(@Nullable String email) {
        this.email = email;
    }

    @Nullable
    public String getPassword() {
        return password;
    }

    public void setPassword(@Nullable String password) {
        this.password = password;
    }

    @Nullable
    public String getPhone() {
        return phone;
    }

    public void setPhone(@Nullable String phone) {
        this.phone = phone;
    }

    @Nullable
    public String getCode() {
        return code;
    }

    public void setCode(@Nullable String code) {
        this.code = code;
    }
}
