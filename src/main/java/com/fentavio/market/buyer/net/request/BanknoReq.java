/*
 * Holds the body of a bank-card binding request as six strings: three session values copied from
 * Config and three bank values the caller supplies. Nothing here checks the values, and the
 * NonNull marks are lint hints only, so a field the caller never sets simply stays null.
 */
package com.fentavio.market.buyer.net.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.RequestNP;

/**
 * Adds a bank card (RequestTag.bankno). init fills the session values; the caller sets the
 * bank name and code picked in BankSelectorAlert and the card number.
 */
public class BanknoReq extends RequestNP {
    @Nullable
    private String authCode;
    @NonNull
    private String terminalId;
    @Nullable
    private String personId;
    @NonNull
    private String bankName;
    @NonNull
    private String bankCode;
    /**
     * Card number as typed, kept as a string; its length and digits are not checked here.
     */
    @NonNull
    private String bankNo;

    /**
     * Reads Config each time it runs, so it overwrites any auth code, terminal id or person id set
     * by hand before it; set those afterwards if they must differ.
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

    @NonNull
    public String getBankName() {
        return bankName;
    }

    public void setBankName(@NonNull String bankName) {
        this.bankName = bankName;
    }

    @NonNull
    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(@NonNull String bankCode) {
        this.bankCode = bankCode;
    }

    @NonNull
    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(@NonNull String bankNo) {
        this.bankNo = bankNo;
    }
}
