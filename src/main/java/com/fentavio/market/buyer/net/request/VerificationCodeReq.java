/*
 * Request on RequestNP that carries phone and type with authCode and terminalId. init copies
 * terminalId and authCode from Config. phone has no default and stays null until setPhone runs,
 * while type starts as the string form of VerificationCodeType._1.
 */
package com.fentavio.market.buyer.net.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.RequestNP;
import com.fentavio.market.buyer.net.request.bean.VerificationCodeType;

public class VerificationCodeReq extends RequestNP {

    @Nullable
    private String authCode;
    @NonNull
    private String terminalId;
    @NonNull
    private String phone;
    @NonNull
    private String type = VerificationCodeType._1.toString();

    @Override
    public void init() {
        setTerminalId(Config.getTerminalId());
        setAuthCode(Config.getAuthCode());
    }

    /**
     * The enum overload converts through toString and delegates to the String setter, so the field
     * holds the enum's string form, and other values can also be passed directly as strings.
     */
    public void setType(@NonNull VerificationCodeType type) {
        setType(type.toString());
    }

    @NonNull
    public String getType() {
        return type;
    }

    public void setType(@NonNull String type) {
        this.type = type;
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
}
