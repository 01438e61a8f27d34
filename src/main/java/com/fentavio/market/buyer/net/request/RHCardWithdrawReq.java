/*
 * Request on RequestNP that carries card number, card password, amount, payType and bankNo with
 * personId, authCode and terminalId. It has RHCardRechargeReq's fields plus cardNo and cardPwd.
 * init copies only the three identity fields from Config. The five card and payment fields have no
 * default and stay null until their setters are called.
 */
package com.fentavio.market.buyer.net.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.RequestNP;

public class RHCardWithdrawReq extends RequestNP {
    @Nullable
    private String personId;
    @Nullable
    private String authCode;
    @NonNull
    private String terminalId;
    /**
     * cardPwd and cardNo are stored exactly as given and returned unchanged, with no format or
     * length check in this class.
     */
    @NonNull
    private String cardPwd;
    @NonNull
    private String cardNo;
    /**
     * amount is a string passed through unparsed, so zero, negative or malformed values reach the
     * getter unchanged.
     */
    @NonNull
    private String amount;
    @NonNull
    private String payType;
    @NonNull
    private String bankNo;

    @Override
    public void init() {
        setAuthCode(Config.getAuthCode());
        setTerminalId(Config.getTerminalId());
        // personId is @Nullable here, so setPersonId accepts a null from Config.getPersonId().
        setPersonId(Config.getPersonId());
    }

    @NonNull
    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(@NonNull String bankNo) {
        this.bankNo = bankNo;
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
