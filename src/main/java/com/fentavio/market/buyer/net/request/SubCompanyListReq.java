/*
 * Request on RequestNP carrying personId, terminalId, authCode and ver, all four copied from
 * Config in init, with ver taken from Config.getDataBaseVer(). Every field is set by init, so the
 * setters only override Config's values.
 */
package com.fentavio.market.buyer.net.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.RequestNP;

public class SubCompanyListReq extends RequestNP {
    @Nullable
    private String authCode;
    @NonNull
    private String terminalId;
    @NonNull
    private String personId;
    @NonNull
    private String ver;

    @Override
    public void init() {
        // The order of these four calls does not matter, because each writes a separate field and
        // none reads another.
        setPersonId(Config.getPersonId());
        setTerminalId(Config.getTerminalId());
        setAuthCode(Config.getAuthCode());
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
    public String getPersonId() {
        return personId;
    }

    public void setPersonId(@NonNull String personId) {
        this.personId = personId;
    }

    @NonNull
    public String getVer() {
        return ver;
    }

    public void setVer(@NonNull String ver) {
        this.ver = ver;
    }
}
