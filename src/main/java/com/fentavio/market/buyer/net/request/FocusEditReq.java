/*
 * Body of a follow or unfollow request for categories: five session and context fields filled from
 * Config by init, plus the action and category list the caller sets. The action is stored as the
 * EditAction's string code, so the getter returns a String while the setter takes the enum.
 */
package com.fentavio.market.buyer.net.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.RequestNP;
import com.fentavio.market.buyer.net.request.bean.EditAction;

/**
 * Follows or unfollows level-2 categories (RequestTag.focusEdit). category holds one id or several
 * ids joined by commas.
 */
public class FocusEditReq extends RequestNP {
    @Nullable
    private String authCode;
    @NonNull
    private String terminalId;
    @Nullable
    private String personId;
    @NonNull
    private String companyId;
    @NonNull
    private String ver;
    @NonNull
    private String action;
    /**
     * For several categories pass one string such as "12,15" rather than calling the setter
     * repeatedly; each call replaces the whole value.
     */
    @NonNull
    private String category;

    /**
     * Besides the session values it copies the company id and the data base version from Config,
     * so these reflect Config at the moment init runs.
     */
    @Override
    public void init() {
        setAuthCode(Config.getAuthCode());
        setTerminalId(Config.getTerminalId());
        setPersonId(Config.getPersonId());
        setCompanyId(Config.getCompanyId());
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
    public String getVer() {
        return ver;
    }

    public void setVer(@NonNull String ver) {
        this.ver = ver;
    }

    @NonNull
    public String getCategory() {
        return category;
    }

    public void setCategory(@NonNull String category) {
        this.category = category;
    }

    @NonNull
    public String getAction() {
        return action;
    }

    /**
     * Sends the code of the EditAction: "0" collects or follows, "1" removes.
     */
    public void setAction(@NonNull EditAction action) {
        // Relies on EditAction.toString giving the code; a null action throws a
        // NullPointerException here.
        this.action = action.toString();
    }
}
