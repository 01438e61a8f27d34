/*
 * Builds the query for one month's bills. init copies auth code, terminal id, person id, database
 * version and company id from Config. The caller must add time, which has no default and is
 * otherwise null.
 */
package com.fentavio.market.buyer.net.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.RequestNP;

public class BillMonthReq extends RequestNP {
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
     * Holds a year and month only, not a full day; init never sets it, so setTime can come before
     * or after init.
     */
    @NonNull
    private String time;//yyyy-mm格式的字符串

    /**
     * Each call replaces the five session fields with Config's current values, dropping anything
     * set by hand earlier.
     */
    @Override
    public void init() {
        this.setAuthCode(Config.getAuthCode());
        this.setTerminalId(Config.getTerminalId());
        this.setPersonId(Config.getPersonId());
        this.setVer(Config.getDataBaseVer());
        this.setCompanyId(Config.getCompanyId());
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
    public String getTime() {
        return time;
    }

    public void setTime(@NonNull String time) {
        this.time = time;
    }
}
