/*
 * Describes one page of the bill list. init supplies the session values and database version from
 * Config, the caller sets pageIndex and pageSize, and time and date narrow the result. time and
 * date start as "" so an unset filter is empty rather than null; for time the empty value means
 * all.
 */
package com.fentavio.market.buyer.net.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.RequestNP;

public class BillListReq extends RequestNP {
    @Nullable
    private String authCode;
    @NonNull
    private String terminalId;
    @Nullable
    private String personId;

    @NonNull
    private String companyId;
    /**
     * init doesn't set it and it has no default, so it stays null until setPageIndex; pageSize
     * behaves the same way.
     */
    @NonNull
    private String pageIndex;
    @NonNull
    private String pageSize;
    @NonNull
    private String ver;
    /**
     * A caller switching back to the all choice must set "" again, since null is a different value
     * from the empty default.
     */
    @NonNull
    private String time="";//全部、 3天、7天、30天 全部：空
    @Nullable
    private String date="";//yyyy-MM-dd 意思是获取某月的列表数据 例如传入2014-12-24 则返回2014-12月的列表数据

    /**
     * Overwrites the session fields and ver each time, leaving paging, time and date intact.
     */
    @Override
    public void init(){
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

    @NonNull
    public String getPersonId() {
        return personId;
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
