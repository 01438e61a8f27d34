/*
 * Request on RequestNP that carries amount, bankNo and payType alongside personId, authCode and
 * terminalId. init fills only the three identity fields from Config. The three payment fields have
 * no default and remain null until their setters are called.
 */
package com.fentavio.market.buyer.net.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.RequestNP;

public class RHCardRechargeReq extends RequestNP {
    @Nullable
    private String personId;
    @Nullable
    private String authCode;
    @NonNull
    private String terminalId;
    @NonNull
    private String bankNo;
    /**
     * amount is held as a string and passed through unparsed, so its format, such as "10.00" or
     * "1000", is whatever the caller supplies. Zero or negative values are not checked here.
     */
    @NonNull
    private String amount;
    /**
     * payType is a plain string with no enum overload, unlike the type setter in
     * VerificationCodeReq.
     */
    @NonNull
    private String payType;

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

    @NonNull
    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(@NonNull String bankNo) {
        this.bankNo = bankNo;
    }

    @NonNull
    public String getAmount() {
        return amount;
    }

    public void setAmount(@NonNull String amount) {
        this.amount = amount;
    }

    @NonNull
    public String getPayType() {
        return payType;
    }

    public void setPayType(@NonNull String payType) {
        this.payType = payType;
    }
}
