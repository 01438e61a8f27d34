/*
 * Holds one offer read from the reply to a seller's order code: product, price and weight details,
 * the payment split and who sells it. convertJSONObjectToData builds it on a worker thread with
 * the generic loader and hands it to the acceptor there, keeping nothing in shared state. Every
 * value, numbers included, stays a string, so callers that compute totals must parse them and
 * handle empty or missing values.
 */
package com.fentavio.market.buyer.net.response;

import com.fentavio.market.buyer.net.ResponseNP;
import com.fentavio.market.buyer.util.ObjectByJsonObjectUtils;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCThread;

import org.json.JSONObject;

/**
 * The priced offer behind a seller's order QR code (RequestTag.getcode). total is the quantity,
 * amount the money, unit the unit code sent on to orderAdd.
 */
public class GetcodeRes extends ResponseNP {
    /**
     * Accessors are named getpId and setpId, matching this field's lower-case first letter; keep
     * them in step if the field is renamed.
     */
    private String pId;
    private String pName;
    private String image;
    private String price;
    private String realPrice;
    private String weight;
    private String wunit;
    /**
     * Carried as received and passed on unchanged; this class does not map it to OrderUnit.
     */
    private String unit;
    private String total;
    private String amount;
    /**
     * subtract, otherPay and realPay are separate strings; nothing here checks that they add up to
     * amount.
     */
    private String subtract;
    private String otherPay;
    private String realPay;
    private String shopName;
    private String sellerId;
    private String merchantId;

    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public String getpName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(String realPrice) {
        this.realPrice = realPrice;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getWunit() {
        return wunit;
    }

    public void setWunit(String wunit) {
        this.wunit = wunit;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getSubtract() {
        return subtract;
    }

    public void setSubtract(String subtract) {
        this.subtract = subtract;
    }

    public String getOtherPay() {
        return otherPay;
    }

    public void setOtherPay(String otherPay) {
        this.otherPay = otherPay;
    }

    public String getRealPay() {
        return realPay;
    }

    public void setRealPay(String realPay) {
        this.realPay = realPay;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    /**
     * Builds a GetcodeRes on a worker thread; the acceptor runs there too.
     */
    public static void convertJSONObjectToData(final JSONObject jsonObject, final RHCAcceptor.Acceptor1<GetcodeRes> acceptor) {
        new RHCThread.SubThread() {
            @Override
            public void run() {
                super.run();
                // A fresh object per call, so each acceptor gets its own result and an earlier one
                // is never changed.
                GetcodeRes res = new GetcodeRes();
                ObjectByJsonObjectUtils.loadThisObjectByJsonObject(res, jsonObject);
                // With a null acceptor the result is built and then dropped, since nothing else
                // keeps it.
                if (acceptor != null) {
                    // Runs on the worker thread, so an acceptor that touches views must switch to
                    // the main thread itself.
                    acceptor.accept(res, false);
                }
            }
        }.start();
    }
}
