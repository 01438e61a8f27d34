/*
 * Combines identity fields from Config with paging. init copies auth code, person id, terminal id,
 * ver and company id and sets personType to "0", and the caller supplies pageIndex and pageSize as
 * strings.
 */
package com.fentavio.market.buyer.net.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.RequestNP;

public class MsgListReq extends RequestNP {

    @Nullable
    private String authCode;
    @NonNull
    private String terminalId;
    @NonNull
    private String ver;
    @Nullable
    private String personId;
    @NonNull
    private String companyId;
    /**
     * Not set by init; it stays null until setPageIndex is called, for example with "1", despite
     * the NonNull mark.
     */
    @NonNull
    private String pageIndex;
    /**
     * Like pageIndex, this is a string the caller must set, such as "20"; init leaves it null.
     */
    @NonNull
    private String pageSize;
    /**
     * Starts as "0" and init writes "0" again, so any value set before init is reset; to send
     * another value, call setPersonType after init.
     */
    @NonNull
    private String personType = "0";

    /**
     * The calls are independent of one another; only their overwriting of earlier values matters.
     */
    @Override
    public void init() {
        setAuthCode(Config.getAuthCode());
        setPersonId(Config.getPersonId());
        setTerminalId(Config.getTerminalId());
        setVer(Config.getDataBaseVer());
        setCompanyId(Config.getCompanyId());
        setPersonType("0");
    }

    @NonNull
    public String getPersonType() {
        return personType;
    }

    public void setPersonType(@NonNull String personType) {
        this.personType = personType;
    }

    @NonNull
    public String getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(@NonNull String pageIndex) {
        this.pageIndex = pageIndex;
    }

    @NonNull
    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(@NonNull String pageSize) {
        this.pageSize = pageSize;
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

    @NonNull
    public String getVer() {
        return ver;
    }

    public void setVer(@NonNull String ver) {
        this.ver = ver;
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


}
