/*
 * Bundles identity fields with paging and a category filter. init copies auth code, person id,
 * terminal id, ver and company id from Config, and the caller supplies pageIndex, pageSize and
 * category. All values are strings, so a page number such as 2 is set as "2".
 */
package com.fentavio.market.buyer.net.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.RequestNP;

public class MinpReq extends RequestNP {

    @Nullable
    private String authCode;
    @NonNull
    private String terminalId;
    /**
     * Filled from Config.getDataBaseVer() by init.
     */
    @NonNull
    private String ver;
    @Nullable
    private String personId;
    @NonNull
    private String companyId;
    @NonNull
    private String pageIndex;
    @NonNull
    private String pageSize;

    /**
     * Carries no nullness mark and no default; it stays null unless setCategory is called, and
     * init never touches it.
     */
    private String category;

    /**
     * Does not set pageIndex or pageSize, so these NonNull fields stay null until the caller sets
     * them. A complete object needs both init and the paging setters.
     */
    @Override
    public void init() {
        setAuthCode(Config.getAuthCode());
        setPersonId(Config.getPersonId());
        setTerminalId(Config.getTerminalId());
        setVer(Config.getDataBaseVer());
        setCompanyId(Config.getCompanyId());
    }


    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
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
