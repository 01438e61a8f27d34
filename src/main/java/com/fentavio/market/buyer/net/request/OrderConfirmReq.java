/*
 * Holds an order id, a card number and a card password, plus the authCode, terminalId and personId
 * that init copies from Config. orderId, cardNo and cardPwd have no defaults and init does not set
 * them, so each is null until the caller sets it. Any of the three can be set before or after
 * init.
 */
package com.fentavio.market.buyer.net.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.RequestNP;

public class OrderConfirmReq extends RequestNP {


    @Nullable
    private String authCode;

    @NonNull
    private String terminalId;

    @Nullable
    private String personId;

    @NonNull
    private String orderId;

    @NonNull
    private String cardPwd;

    @NonNull
    private String cardNo;


    /**
     * Overwrites only the three session fields. The order id and card values survive a call made
     * either earlier or later.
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
    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(@NonNull String orderId) {
        this.orderId = orderId;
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
}
