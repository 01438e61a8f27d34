/*
 * Collects login input: init takes terminal id, auth code and registration id from Config and sets
 * os from the _os enum, while phone and password come from the caller. The os field is a numeric
 * string; the _os overload turns the enum's int into text, so _os.android gives "0" and _os.ios
 * gives "1".
 */
package com.fentavio.market.buyer.net.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.RequestNP;

public class LoginReq extends RequestNP {

    @Nullable
    private String authCode;
    @NonNull
    private String terminalId;//设备标识
    @NonNull
    private String phone;
    @NonNull
    private String password;

    /**
     * <xs:enumeration value="0"/>
     * <xs:enumeration value="1"/>
     */
    @NonNull
    private String os = "0";

    @Nullable
    private String registerId;

    @Override
    public void init() {
        setTerminalId(Config.getTerminalId());
        setAuthCode(Config.getAuthCode());
        // Always writes "0" through the enum, which matches the field's default.
        setOS(_os.android);
        setRegisterId(Config.getRegistrationID());
    }

    public @Nullable String getRegisterId() {
        return registerId;
    }

    public void setRegisterId(@Nullable String registerId) {
        this.registerId = registerId;
    }

    /**
     * Stores the string as given, unlike setOS, which accepts only the two enum values; both write
     * the same field.
     */
    public void setOs(String os) {
        this.os = os;
    }

    public void setOS(_os os) {
        this.os = "" + os.toValue();
    }

    public String getOs() {
        return os;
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
    public String getPhone() {
        return phone;
    }

    public void setPhone(@NonNull String phone) {
        this.phone = phone;
    }

    @NonNull
    public String getPassword() {
        return password;
    }

    public void setPassword(@NonNull String password) {
        this.password = password;
    }

    /**
     * Each constant carries the numeric code that setOS writes into os.
     */
    public enum _os {
        android(0), ios(1);

        private int value;

        _os(int value) {
            this.value = value;
        }

        public int toValue() {
            return value;
        }
    }

}
