/*
 * Holds an order id, a bank number and a pay type, together with the authCode, terminalId and
 * personId that init copies from Config. payType can be set as a String or through the PayType
 * overload, which stores that object's toString(). payType defaults to the empty string, while
 * orderId and bankNo have no default and stay null until set.
 */
package com.fentavio.market.buyer.net.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.RequestNP;
import com.fentavio.market.buyer.net.request.bean.PayType;

public class PayReq extends RequestNP {

    @Nullable
    private String authCode;

    @NonNull
    private String terminalId;

    @NonNull
    private String personId;

    @NonNull
    private String orderId;

    @NonNull
    private String bankNo;


    @NonNull
    private String payType = "";

    /**
     * Leaves orderId, bankNo and payType as they are, so those setters can run on either side of
     * init.
     */
    @Override
    public void init() {
        setAuthCode(Config.getAuthCode());
        setTerminalId(Config.getTerminalId());
        setPersonId(Config.getPersonId());
    }

    /**
     * A null argument throws NullPointerException at toString, leaving the previous payType in
     * place.
     */
    public void setPayType(PayType payType) {
        setPayType(payType.toString());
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

    @NonNull
    public String getPersonId() {
        return personId;
    }

    public void setPersonId(@NonNull String personId) {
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
    public String getPayType() {
        return payType;
    }

    public void setPayType(@NonNull String payType) {
        this.payType = payType;
    }
}
