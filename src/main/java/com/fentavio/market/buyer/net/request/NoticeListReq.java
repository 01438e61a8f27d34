/*
 * Holds the parameters of a paged request as strings. init copies authCode, personId, terminalId,
 * ver and companyId from Config and also sets personType, while pageIndex and pageSize come only
 * from their setters. Because init overwrites those six fields, any custom value for one of them
 * must be set after init runs.
 */
package com.fentavio.market.buyer.net.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.RequestNP;

public class NoticeListReq extends RequestNP {

    @Nullable
    private String authCode;

    @NonNull
    private String terminalId;

    @Nullable
    private String personId;

    /**
     * No default, and init leaves it unset, so it stays null until setPageIndex is called;
     * pageSize below behaves the same way.
     */
    @NonNull
    private String pageIndex;


    @NonNull
    private String pageSize;


    @NonNull
    private String ver;

    @NonNull
    private String companyId;

    /**
     * Starts as "0", and init writes "0" again, so a value given to setPersonType survives only if
     * it is set after init.
     */
    @NonNull
    private String personType = "0";

    /**
     * Reads Config each time it runs, so a second call picks up any change in Config and discards
     * values set earlier on this object for those six fields. The page fields are not touched.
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
