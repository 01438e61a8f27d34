/*
 * Body of a product collect or uncollect request: three session fields from Config plus the
 * product id and action code set by the caller. The action field keeps only the EditAction's
 * string, so the getter and setter types differ.
 */
package com.fentavio.market.buyer.net.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.RequestNP;
import com.fentavio.market.buyer.net.request.bean.EditAction;

/**
 * Collects or uncollects a product (RequestTag.prdEdit). id is the product id.
 */
public class PrdEditReq extends RequestNP {
    @Nullable
    private String authCode;
    @NonNull
    private String terminalId;
    @Nullable
    private String personId;
    /**
     * Kept as a string, with no check that a product with this id exists.
     */
    @NonNull
    private String id;
    @NonNull
    private String action;

    /**
     * Copies the session values at call time and replaces earlier ones; id and action are left for
     * the caller.
     */
    @Override
    public void init() {
        setAuthCode(Config.getAuthCode());
        setTerminalId(Config.getTerminalId());
        setPersonId(Config.getPersonId());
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
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    @NonNull
    public String getAction() {
        return action;
    }

    /**
     * Sends the code of the EditAction: "0" collects or follows, "1" removes.
     */
    public void setAction(@NonNull EditAction action) {
        // The enum's toString is the value stored; passing null throws a NullPointerException
        // here.
        this.action = action.toString();
    }
}
