/*
 * Request on RequestNP whose fields are all marked @NonNull: authCode, terminalId, companyId,
 * merchantId, personId and ver. init fills every field except merchantId from Config, taking ver
 * from Config.getDataBaseVer(). merchantId stays null until setMerchantId is called.
 */
package com.fentavio.market.buyer.net.request;

import android.support.annotation.NonNull;

import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.RequestNP;

public class ShopDetailReq extends RequestNP {
    @NonNull
    private String authCode;
    @NonNull
    private String terminalId;
    @NonNull
    private String companyId;
    /**
     * merchantId is the one value the caller supplies. Unlike in RHCardWithdrawListReq, init does
     * not copy Config.getPersonId() into it, and personId is kept as its own field.
     */
    @NonNull
    private String merchantId;
    @NonNull
    private String personId;
    @NonNull
    private String ver;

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
    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(@NonNull String merchantId) {
        this.merchantId = merchantId;
    }

    @NonNull
    public String getVer() {
        return ver;
    }

    public void setVer(@NonNull String ver) {
        this.ver = ver;
    }
}
