/*
 * Carries a card-binding request. init copies auth code, terminal id and person id from Config,
 * and the caller supplies the verification code, card number, card password and phone. cardPwd and
 * phone are declared after their accessors, which Java allows, so the field set is spread through
 * the class.
 */
package com.fentavio.market.buyer.net.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.RequestNP;

/**
 * @Description: 兰花卡绑定
 */


public class BuyerAuthReq extends RequestNP {
    @NonNull
    private String authCode;
    @NonNull
    private String terminalId;
    @Nullable
    private String personId;

    /**
     * Filled only through setCode; nothing here generates or checks it.
     */
    @NonNull
    private String code;//	String	验证码
    @NonNull
    private String cardNo;//	String	卡号

    /**
     * Touches only the three session fields; code, cardNo, cardPwd and phone stay null until their
     * setters run, whether before or after init.
     */
    @Override
    public void init(){
        this.setAuthCode(Config.getAuthCode());
        this.setTerminalId(Config.getTerminalId());
        this.setPersonId(Config.getPersonId());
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
    public String getCode() {
        return code;
    }

    public void setCode(@NonNull String code) {
        this.code = code;
    }

    @NonNull
    public String getCardPwd() {
        return cardPwd;
    }

    public void setCardPwd(@NonNull String cardPwd) {
        this.cardPwd = cardPwd;
    }

    @NonNull
    private String cardPwd;//	String	密码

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

    /**
     * Declared last; like the other card fields it has no default.
     */
    @NonNull
    private String phone;
}
