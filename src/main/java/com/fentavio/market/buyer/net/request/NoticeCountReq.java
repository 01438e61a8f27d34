/*
 * Holds auth code, person id, terminal id, a personType fixed to "0" by init, and an optional
 * msgType filter. msgType can be given as a MsgType, whose toString() form is stored, or as a raw
 * string. Both overloads accept null, which stores null.
 */
package com.fentavio.market.buyer.net.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.RequestNP;
import com.fentavio.market.buyer.net.response.bean.MsgType;

public class NoticeCountReq extends RequestNP {

    @Nullable
    private String authCode;
    @NonNull
    private String terminalId;
    @Nullable
    private String personId;
    @Nullable
    private String msgType;//0 系统 1 商家 2 订单
    /**
     * Defaults to "0" and init writes "0" again, so setPersonType only has a lasting effect when
     * called after init.
     */
    @Nullable
    private String personType = "0";

    /**
     * msgType is left unset here.
     */
    @Override
    public void init() {
        setAuthCode(Config.getAuthCode());
        setPersonId(Config.getPersonId());
        setTerminalId(Config.getTerminalId());
        setPersonType("0");
    }

    /**
     * Checks for null first, so passing null stores null instead of throwing.
     */
    public void setMsgType(@Nullable MsgType msgType) {
        setMsgType(msgType == null ? null : msgType.toString());
    }

    public void setMsgType(@Nullable String msgType) {
        this.msgType = msgType;
    }

    @Nullable
    public String getMsgType() {
        return msgType;
    }


    @Nullable
    public String getAuthCode() {
        return authCode;
    }

    @Nullable
    public String getPersonType() {
        return personType;
    }

    public void setPersonType(@Nullable String personType) {
        this.personType = personType;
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


}
