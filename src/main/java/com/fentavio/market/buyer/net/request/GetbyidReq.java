/*
 * Describes a paged query for one merchant. init fills auth code, terminal id, ver and company id
 * from Config, and the caller adds merchantId, the page fields and optionally a sort order. sortBy
 * starts as an empty string, so it is never null unless a caller passes null. The SortBy overload
 * stores the enum's string form through the String setter.
 */
package com.fentavio.market.buyer.net.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.RequestNP;
import com.fentavio.market.buyer.net.request.bean.SortBy;

public class GetbyidReq extends RequestNP {

    @Nullable
    private String authCode;
    @NonNull
    private String terminalId;
    @NonNull
    private String ver;
    @NonNull
    private String pageIndex;
    @NonNull
    private String pageSize;
    @NonNull
    private String companyId;
    @NonNull
    private String merchantId;
    /**
     * Empty by default, so a request built without a sort order still holds a non-null value.
     */
    @NonNull
    private String sortBy = "";

    /**
     * Unlike some sibling requests, personId is not set here; merchantId, pageIndex and pageSize
     * are also left to the caller.
     */
    @Override
    public void init() {
        setAuthCode(Config.getAuthCode());
        setTerminalId(Config.getTerminalId());
        setVer(Config.getDataBaseVer());
        setCompanyId(Config.getCompanyId());
    }

    @Nullable
    public String getAuthCode() {
        return authCode;
    }

    /**
     * Converts through toString(); a null argument throws NullPointerException before the String
     * overload runs.
     */
    public void setSortBy(SortBy sortBy) {
        setSortBy(sortBy.toString());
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

    @NonNull
    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(@NonNull String merchantId) {
        this.merchantId = merchantId;
    }

    @NonNull
    public String getSortBy() {
        return sortBy;
    }

    public void setSortBy(@NonNull String sortBy) {
        this.sortBy = sortBy;
    }

}
