/*
 * Holds paging values with the authCode, terminalId, personId and companyId that init copies from
 * Config. pageIndex and pageSize have no defaults and init does not set them, so they are null
 * until the caller supplies them.
 */
package com.fentavio.market.buyer.net.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.RequestNP;

public class ProductHistoryReq extends RequestNP {


    @NonNull
    private String authCode;

    @NonNull
    private String terminalId;

    @Nullable
    private String personId;

    /**
     * Stored as a String, so any page arithmetic, such as moving to the next page, has to be done
     * by the caller before calling setPageIndex.
     */
    @NonNull
    private String pageIndex;

    @NonNull
    private String pageSize;

    @NonNull
    private String companyId;

    /**
     * Refreshes only the four Config-backed fields, so page values set earlier are kept. Values
     * set earlier on those four fields are replaced.
     */
    @Override
    public void init() {
        setAuthCode(Config.getAuthCode());
        setTerminalId(Config.getTerminalId());
        setPersonId(Config.getPersonId());
        setCompanyId(Config.getCompanyId());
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

    @Nullable
    public String getPersonId() {
        return personId;
    }

    public void setPersonId(@Nullable String personId) {
        this.personId = personId;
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

    @NonNull
    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(@NonNull String companyId) {
        this.companyId = companyId;
    }
}
