/*
 * Paging request on RequestNP with pageIndex, pageSize, a version and optional time and date
 * values. init copies authCode, terminalId, personId and ver from Config. pageIndex and pageSize
 * have no default and stay null until set. It holds the same fields and the same init steps as
 * RHCardRechargeListReq.
 */
package com.fentavio.market.buyer.net.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.RequestNP;

public class RHCardSubsidiesListReq extends RequestNP {
    @Nullable
    private String personId;
    @NonNull
    private String pageIndex;
    @NonNull
    private String pageSize;
    @Nullable
    private String authCode;
    @NonNull
    private String terminalId;
    @NonNull
    private String ver;
    /**
     * time and date default to empty strings rather than null, so their getters return "" until
     * setTime or setDate is called. setDate accepts null, after which getDate returns null.
     */
    @NonNull
    private String time = "";
    @Nullable
    private String date = "";

    @Override
    public void init() {
        setAuthCode(Config.getAuthCode());
        setTerminalId(Config.getTerminalId());
        setPersonId(Config.getPersonId());
        // ver is taken from Config.getDataBaseVer(), so a later setVer call overrides that value.
        setVer(Config.getDataBaseVer());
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
    public String getTime() {
        return time;
    }

    @Nullable
    public String getPersonId() {
        return personId;
    }

    public void setPersonId(@Nullable String personId) {
        this.personId = personId;
    }

    public void setTime(@NonNull String time) {
        this.time = time;
    }

    @Nullable
    public String getDate() {
        return date;
    }

    public void setDate(@Nullable String date) {
        this.date = date;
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
