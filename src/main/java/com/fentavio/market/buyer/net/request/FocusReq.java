/*
 * Combines identity fields taken from Config with paging fields the caller supplies. init fills
 * auth code, terminal id, person id, ver and company id, while pageIndex and pageSize stay null
 * until their setters are called. Page numbers are kept as strings, so the caller converts them,
 * for example setPageIndex("1") and setPageSize("20").
 */
package com.fentavio.market.buyer.net.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.RequestNP;

public class FocusReq extends RequestNP {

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
     * Not touched by init; the caller must set this and pageSize, or both stay null despite the
     * NonNull marks.
     */
    @NonNull
    private String pageIndex;
    @NonNull
    private String pageSize;

    /**
     * The order of the setter calls has no effect, as each call writes a separate field; a later
     * init call overwrites these five fields again.
     */
    @Override
    public void init() {
        setAuthCode(Config.getAuthCode());
        setTerminalId(Config.getTerminalId());
        setPersonId(Config.getPersonId());
        setVer(Config.getDataBaseVer());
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
    public String getVer() {
        return ver;
    }

    public void setVer(@NonNull String ver) {
        this.ver = ver;
    }

    @NonNull
    public String getPersonId() {
        return personId;
    }

    public void setPersonId(@NonNull String personId) {
        this.personId = personId;
    }

    @NonNull
    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(@NonNull String companyId) {
        this.companyId = companyId;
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

}
