/*
 * Holds a product id together with authCode, terminalId, ver, companyId and personId, all five of
 * which init copies from Config. Every field is marked non-null, but only pId is left for the
 * caller, and it stays null until setpId is called.
 */
package com.fentavio.market.buyer.net.request;

import android.support.annotation.NonNull;

import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.RequestNP;

public class ProductDetailReq extends RequestNP {

    /**
     * The NonNull mark is a lint hint only; init stores whatever Config.getAuthCode() returns.
     */
    @NonNull
    private String authCode;

    @NonNull
    private String terminalId;

    @NonNull
    private String personId;

    @NonNull
    private String companyId;

    @NonNull
    private String pId;

    @NonNull
    private String ver;

    /**
     * Each setter writes a separate field, so the order of these five Config reads has no effect.
     * Calling init after setpId keeps the product id.
     */
    @Override
    public void init() {
        setAuthCode(Config.getAuthCode());
        setTerminalId(Config.getTerminalId());
        setVer(Config.getDataBaseVer());
        setCompanyId(Config.getCompanyId());
        setPersonId(Config.getPersonId());
    }


    @NonNull
    public String getPersonId() {
        return personId;
    }

    public void setPersonId(@NonNull String personId) {
        this.personId = personId;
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

    @NonNull
    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(@NonNull String companyId) {
        this.companyId = companyId;
    }

    @NonNull
    public String getpId() {
        return pId;
    }

    public void setpId(@NonNull String pId) {
        this.pId = pId;
    }

    @NonNull
    public String getVer() {
        return ver;
    }

    public void setVer(@NonNull String ver) {
        this.ver = ver;
    }
}
