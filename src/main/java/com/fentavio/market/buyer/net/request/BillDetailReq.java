/*
 * Carries a bill detail query. init copies auth code, terminal id, person id, database version and
 * company id from Config, and the caller adds orderId, the one field init never sets.
 */
package com.fentavio.market.buyer.net.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.RequestNP;

public class BillDetailReq extends RequestNP {

    @Nullable
    private String authCode;
    @NonNull
    private String terminalId;

    @Nullable
    private String personId;
    @NonNull
    private String companyId;
    /**
     * Filled from Config.getDataBaseVer(); per the orderId note, its value decides whether orderId
     * has to be present.
     */
    @Nullable
    private String ver;
    /**
     * Starts null and stays so unless setOrderId is called; calling it before or after init makes
     * no difference because init doesn't touch it.
     */
    @Nullable
    private String orderId;//订单id 当传入数据库version -1时为必传项

    /**
     * Captures Config's values at call time; any session field set earlier by hand is overwritten.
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

    @Nullable
    public String getVer() {
        return ver;
    }

    public void setVer(@Nullable String ver) {
        this.ver = ver;
    }

    @Nullable
    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(@Nullable String orderId) {
        this.orderId = orderId;
    }
}
