/*
 * Describes one page of a product search and mirrors the shop request field for field. The caller
 * sets pageIndex and pageSize, which are strings with no default, plus title and sortBy, which
 * start as "". init then supplies the session values from Config.
 */
package com.fentavio.market.buyer.net.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.RequestNP;
import com.fentavio.market.buyer.net.request.bean.SortBy;

/**
 * @Description: 货物
 */

public class AllprdReq extends RequestNP {
    @NonNull
    private String authCode;
    @NonNull
    private String terminalId;
    @Nullable
    private String personId;
    @NonNull
    private String companyId;
    /**
     * Null until set, since neither a default nor init gives it a value; pageSize is the same.
     */
    @NonNull
    private String pageIndex;
    @NonNull
    private String pageSize;
    @NonNull
    private String title="";
    @NonNull
    private String sortBy="";//：空

    /**
     * Unannotated, unlike its neighbours; it receives Config.getDataBaseVer() in init.
     */
    private String ver;

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    /**
     * Delegates to the String setter with the enum's toString(); null throws NullPointerException,
     * and a plain null literal is ambiguous between the overloads.
     */
    public void setSortBy(SortBy sortBy){
        this.setSortBy(sortBy.toString());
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

    @NonNull
    public String getTitle() {
        return title;
    }

    public void setTitle(@NonNull String title) {
        this.title = title;
    }

    @NonNull
    public String getSortBy() {
        return sortBy;
    }

    public void setSortBy(@NonNull String sortBy) {
        this.sortBy = sortBy;
    }

    /**
     * Overwrites auth code, terminal id, person id, ver and company id on every call but never
     * touches paging, title or sortBy, so those survive re-initialisation.
     */
    @Override
    public void init() {
        this.setAuthCode(Config.getAuthCode());
        this.setTerminalId(Config.getTerminalId());
        this.setPersonId(Config.getPersonId());
        this.setVer(Config.getDataBaseVer());
        this.setCompanyId(Config.getCompanyId());
    }
}
