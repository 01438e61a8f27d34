/*
 * Holds the parameters for a paged request filtered by status. init copies authCode, terminalId,
 * personId, ver and companyId from Config, and the caller sets pageIndex, pageSize, status and,
 * optionally, date. status can be given as a String or through the OrderStatus overload, which
 * stores that object's toString(). pageIndex, pageSize and status have no defaults, so they stay
 * null until set.
 */
package com.fentavio.market.buyer.net.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.RequestNP;
import com.fentavio.market.buyer.net.response.bean.OrderStatus;

public class OrderListReq extends RequestNP {

    @Nullable
    private String authCode;

    @NonNull
    private String terminalId;

    @Nullable
    private String personId;


    @NonNull
    private String pageIndex;


    @NonNull
    private String pageSize;


    @NonNull
    private String ver;

    @NonNull
    private String companyId;


    /**
     * Both setStatus overloads write here, so the last call wins.
     */
    @NonNull
    private String status;

    /**
     * The only caller-set field marked nullable, so leaving it unset is allowed by the
     * annotations.
     */
    @Nullable
    private String date;


    /**
     * ver is taken from Config.getDataBaseVer(). Calling init again refreshes all five
     * Config-backed fields and leaves paging, status and date as they were.
     */
    @Override
    public void init() {
        setAuthCode(Config.getAuthCode());
        setTerminalId(Config.getTerminalId());
        setPersonId(Config.getPersonId());
        setVer(Config.getDataBaseVer());
        setCompanyId(Config.getCompanyId());
    }

    /**
     * Stores the result of status.toString(), so the text is whatever OrderStatus produces. A null
     * argument throws NullPointerException before anything is stored. This overload is chosen
     * whenever the argument's static type is OrderStatus.
     */
    public void setStatus(OrderStatus status) {
        setStatus(status.toString());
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

    @NonNull
    public String getStatus() {
        return status;
    }

    public void setStatus(@NonNull String status) {
        this.status = status;
    }

    @Nullable
    public String getDate() {
        return date;
    }

    public void setDate(@Nullable String date) {
        this.date = date;
    }

}
