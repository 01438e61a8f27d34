/*
 * Holds five string fields (auth code, terminal id, person id, company id and ver) that init
 * copies from Config. The class is marked deprecated, so compilers warn at each use of it.
 */
package com.fentavio.market.buyer.net.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.RequestNP;

@Deprecated
public class CategoryReq extends RequestNP {

    /**
     * Marked nullable here; terminalId is the only field in this class marked non-null.
     */
    @Nullable
    private String authCode;
    @NonNull
    private String terminalId;
    @Nullable
    private String personId;
    @Nullable
    private String companyId;
    @Nullable
    private String ver;

    /**
     * Calls each setter once with the matching Config getter, so no field is left for the caller
     * and a prepared instance needs only init. ver is taken from Config.getDataBaseVer(). Calling
     * init again replaces any values set in between.
     */
    @Override
    public void init() {
        setAuthCode(Config.getAuthCode());
        setTerminalId(Config.getTerminalId());
        setPersonId(Config.getPersonId());
        setVer(Config.getDataBaseVer());
        setCompanyId(Config.getCompanyId());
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

    @Nullable
    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(@Nullable String companyId) {
        this.companyId = companyId;
    }

    @Nullable
    public String getVer() {
        return ver;
    }

    public void setVer(@Nullable String ver) {
        this.ver = ver;
    }

}
