/*
 * Points at one notice by msgId; init copies auth code, person id, terminal id and company id from
 * Config, leaving only msgId for the caller.
 */
package com.fentavio.market.buyer.net.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.RequestNP;

public class NoticeDetailReq extends RequestNP {

    @Nullable
    private String authCode;
    @NonNull
    private String terminalId;
    @Nullable
    private String personId;
    @NonNull
    private String companyId;
    /**
     * The one field init leaves null; set it with setMsgId before the object is used.
     */
    @Nullable
    private String msgId;

    /**
     * Unlike MsgDetailReq, this init also fills companyId from Config.getCompanyId(), so the
     * non-null companyId is set without help from the caller.
     */
    @Override
    public void init() {
        setAuthCode(Config.getAuthCode());
        setPersonId(Config.getPersonId());
        setTerminalId(Config.getTerminalId());
        // Later setCompanyId calls replace this value.
        setCompanyId(Config.getCompanyId());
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
    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(@NonNull String companyId) {
        this.companyId = companyId;
    }

    @Nullable
    public String getPersonId() {
        return personId;
    }

    public void setPersonId(@Nullable String personId) {
        this.personId = personId;
    }

    @Nullable
    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(@Nullable String msgId) {
        this.msgId = msgId;
    }

}
