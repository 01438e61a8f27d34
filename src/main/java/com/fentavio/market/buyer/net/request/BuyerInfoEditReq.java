/*
 * Body of a profile-edit request: three session fields filled from Config by init and five
 * optional profile fields (image, sex, nick, name, phone), each a plain string with a getter and
 * setter. Only init holds logic; the profile fields keep whatever the caller passes, and an empty
 * string is not null, so it counts as a set field rather than an unset one.
 */
package com.fentavio.market.buyer.net.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.RequestNP;

/**
 * Edits the buyer profile (RequestTag.buyerInfoEdit). Each call sets one field; the others stay
 * null and are left out of the JSON, so the server changes only the field that was set.
 */
public class BuyerInfoEditReq extends RequestNP {
    @Nullable
    private String authCode;
    @NonNull
    private String terminalId;
    @Nullable
    private String personId;
    /**
     * Whatever string the caller has for the picture; no upload or encoding happens here.
     */
    @Nullable
    private String image;
    /**
     * Plain string here; no Sex constant is converted or checked by this class.
     */
    @Nullable
    private String sex;
    @Nullable
    private String nick;
    @Nullable
    private String name;
    @Nullable
    private String phone;

    /**
     * Leaves the five profile fields as they are, so it can run before or after the caller picks
     * the field to change; the session fields it sets replace any earlier values.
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

    @Nullable
    public String getImage() {
        return image;
    }

    public void setImage(@Nullable String image) {
        this.image = image;
    }

    @Nullable
    public String getSex() {
        return sex;
    }

    public void setSex(@Nullable String sex) {
        this.sex = sex;
    }

    @Nullable
    public String getNick() {
        return nick;
    }

    public void setNick(@Nullable String nick) {
        this.nick = nick;
    }

    @Nullable
    public String getName() {
        return name;
    }

    public void setName(@Nullable String name) {
        this.name = name;
    }

    @Nullable
    public String getPhone() {
        return phone;
    }

    public void setPhone(@Nullable String phone) {
        this.phone = phone;
    }
}
