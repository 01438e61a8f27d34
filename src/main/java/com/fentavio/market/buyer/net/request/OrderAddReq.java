/*
 * Collects the fields of an order submission as strings. init fills terminalId, authCode, personId
 * and companyId from Config, and the item, seller and payment values come from setters. Most
 * optional fields default to the empty string rather than null, while flag and payType start with
 * fixed values that stay until a setter replaces them. unit, price and dcode have no default and
 * init does not set them, so each is null until its setter is called.
 */
package com.fentavio.market.buyer.net.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.RequestNP;

public class OrderAddReq extends RequestNP {

    @Nullable
    private String authCode;

    @NonNull
    private String terminalId;

    /**
     * Starts as "1". init leaves it alone, so setFlag may be called before or after init.
     */
    @NonNull
    private String flag = "1";

    @Nullable
    private String personId;

    @NonNull
    private String unit;

    @NonNull
    private String companyId;

    /**
     * Stored as given with no format check, so whatever text the caller passes is exactly what
     * getPrice returns.
     */
    @NonNull
    private String price;

    /**
     * This empty-string default and the ones below keep these fields non-null unless a setter is
     * passed null; the annotation only flags that case to lint.
     */
    @NonNull
    private String merchantId = "";

    @NonNull
    private String sellerId = "";

    @NonNull
    private String pId = "";


    /**
     * total, amount, subtract, realPay and otherPay are independent strings. Nothing here derives
     * one from another, so any arithmetic between them must be done before the setters are called.
     */
    @NonNull
    private String total = "";

    @NonNull
    private String amount = ""; //数量

    @NonNull
    private String subtract = "";

    @NonNull
    private String realPay = "";

    @NonNull
    private String otherPay = "";

    @NonNull
    private String actId = "";

    @NonNull
    private String bankNo = "";

    /**
     * Starts as "30" and is kept through init. setPayType replaces it with any string, without
     * checking the value.
     */
    @NonNull
    private String payType = "30";

    @NonNull
    private String dcode;

    /**
     * Sets only the four session fields from Config. Every order field keeps whatever was set
     * before, so the order of init and the other setters matters only for those four.
     */
    @Override
    public void init() {
        setTerminalId(Config.getTerminalId());
        setAuthCode(Config.getAuthCode());
        setPersonId(Config.getPersonId());
        setCompanyId(Config.getCompanyId());
    }

    @NonNull
    public String getDcode() {
        return dcode;
    }

    public void setDcode(@NonNull String dcode) {
        this.dcode = dcode;
    }

    @NonNull
    public String getPayType() {
        return payType;
    }

    public void setPayType(@NonNull String payType) {
        this.payType = payType;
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
    public String getFlag() {
        return flag;
    }

    public void setFlag(@NonNull String flag) {
        this.flag = flag;
    }

    @Nullable
    public String getPersonId() {
        return personId;
    }

    public void setPersonId(@Nullable String personId) {
        this.personId = personId;
    }

    @NonNull
    public String getUnit() {
        return unit;
    }

    public void setUnit(@NonNull String unit) {
        this.unit = unit;
    }

    @NonNull
    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(@NonNull String companyId) {
        this.companyId = companyId;
    }

    @NonNull
    public String getPrice() {
        return price;
    }

    public void setPrice(@NonNull String price) {
        this.price = price;
    }

    @NonNull
    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(@NonNull String merchantId) {
        this.merchantId = merchantId;
    }

    @NonNull
    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(@NonNull String sellerId) {
        this.sellerId = sellerId;
    }

    @NonNull
    public String getpId() {
        return pId;
    }

    public void setpId(@NonNull String pId) {
        this.pId = pId;
    }

    @NonNull
    public String getTotal() {
        return total;
    }

    public void setTotal(@NonNull String total) {
        this.total = total;
    }

    @NonNull
    public String getAmount() {
        return amount;
    }

    public void setAmount(@NonNull String amount) {
        this.amount = amount;
    }

    @NonNull
    public String getSubtract() {
        return subtract;
    }

    public void setSubtract(@NonNull String subtract) {
        this.subtract = subtract;
    }

    @NonNull
    public String getRealPay() {
        return realPay;
    }

    public void setRealPay(@NonNull String realPay) {
        this.realPay = realPay;
    }

    @NonNull
    public String getOtherPay() {
        return otherPay;
    }

    public void setOtherPay(@NonNull String otherPay) {
        this.otherPay = otherPay;
    }

    @NonNull
    public String getActId() {
        return actId;
    }

    public void setActId(@NonNull String actId) {
        this.actId = actId;
    }

    @NonNull
    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(@NonNull String bankNo) {
        this.bankNo = bankNo;
    }
}
