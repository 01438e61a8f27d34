/*
 * Identifies one message by msgId and msgType, alongside auth code, terminal id and person id,
 * which init copies from Config; companyId, msgId and msgType are left for the caller. msgType is
 * a string, and the MsgType overload stores the enum's toString() form through the String setter.
 */
package com.fentavio.market.buyer.net.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.RequestNP;
import com.fentavio.market.buyer.net.response.bean.MsgType;

public class MsgDetailReq extends RequestNP {

    @Nullable
    private String authCode;
    @NonNull
    private String terminalId;
    @Nullable
    private String personId;
    @NonNull
    private String companyId;
    /**
     * Not set by init; it stays null until setMsgId is called.
     */
    @Nullable
    private String msgId;
    //0 系统 1 商家 2 订单
    @Nullable
    private String msgType;

    /**
     * companyId is marked non-null but is not filled here, so the caller sets it explicitly.
     */
    @Override
    public void init() {
        setAuthCode(Config.getAuthCode());
        setTerminalId(Config.getTerminalId());
        setPersonId(Config.getPersonId());
    }

    /**
     * Unlike the overload in NoticeCountReq, this one has no null check, so a null MsgType throws
     * NullPointerException.
     */
    public void  setMsgType(MsgType msgType)
    {
        setMsgType(msgType.toString());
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
    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(@NonNull String companyId) {
        this.companyId = companyId;
    }

    @Nullable
    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(@Nullable String msgId) {
        this.msgId = msgId;
    }

    @Nullable
    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(@Nullable String msgType) {
        this.msgType = msgType;
    }
}
