/*
 * Holds the card number, card password, phone and identity fields for a request on RequestNP. init
 * copies authCode, terminalId and personId from Config. cardNo and cardPwd have no default and
 * stay null until their setters are called.
 */
package com.fentavio.market.buyer.net.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.RequestNP;

public class RHCardAuthCodeGetReq extends RequestNP {
    @NonNull
    private String cardPwd;
    @NonNull
    private String cardNo;
    @Nullable
    private String personId;
    @NonNull
    private String authCode;
    @NonNull
    private String terminalId;
    /**
     * phone starts as the empty string rather than null, so getPhone returns a non-null value even
     * when setPhone is never called, since init does not touch it.
     */
    @Nullable
    private String phone = "";

    @Override
    public void init() {
        setAuthCode(Config.getAuthCode());
        setTerminalId(Config.getTerminalId());
        // personId is the only field init sets here that is marked @Nullable, unlike authCode and
        // terminalId.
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

    @NonNull
    public String getCardPwd() {
        return cardPwd;
    }

    public void setCardPwd(@NonNull String cardPwd) {
        this.cardPwd = cardPwd;
    }

    @NonNull
    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(@NonNull String cardNo) {
        this.cardNo = cardNo;
    }

    @NonNull
    public String getPhone() {
        return phone;
    }

    public void setPhone(@NonNull String phone) {
        this.phone = phone;
    }
}
