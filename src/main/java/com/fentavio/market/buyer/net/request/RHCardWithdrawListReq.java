/*
 * Paging request on RequestNP that identifies the caller through merchantId instead of personId,
 * alongside pageIndex, pageSize, ver, time and date. init copies authCode, terminalId and ver from
 * Config and puts Config.getPersonId() into merchantId. pageIndex and pageSize have no default and
 * stay null until their setters run. time and date start empty.
 */
package com.fentavio.market.buyer.net.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.RequestNP;

public class RHCardWithdrawListReq extends RequestNP {
    @NonNull
    private String pageIndex;
    @NonNull
    private String pageSize;
    /**
     * There is no personId field here; the value that sibling requests store as personId is held
     * in merchantId.
     */
    @Nullable
    private String merchantId;
    @Nullable
    private String authCode;
    @NonNull
    private String terminalId;
    @NonNull
    private String ver;
    /**
     * time starts as "", so getTime returns a non-null string until setTime runs.
     */
    @NonNull
    private String time = "";
    @Nullable
    private String date = "";

    @Override
    public void init() {
        setAuthCode(Config.getAuthCode());
        setTerminalId(Config.getTerminalId());
        // merchantId receives Config.getPersonId(), and a later setMerchantId call replaces that
        // value.
        setMerchantId(Config.getPersonId());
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
    public String getMerchantId() {
        return merchantId;
    }

    @NonNull
    public String getTime() {
        return time;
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

    public void setMerchantId(@NonNull String merchantId) {
        this.merchantId = merchantId;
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
