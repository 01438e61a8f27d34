/*
 * Holds one product, filled from an element of ProductListRes's "product" array or from a whole
 * reply object, each JSON key going to the field of the same name. String fields take numbers as
 * text and stay null when their key is missing; have alone is a boolean.
 */
package com.fentavio.market.buyer.net.response.bean;

import java.io.Serializable;

/**
 * A product, either an element of "product" or a whole productDetail reply. Travels in Intents,
 * hence Serializable. have tells whether the buyer collected it.
 */
public class Product implements Serializable {
    /**
     * The JSON key is "pId" exactly; getpId and setpId keep that casing, and renaming the field
     * would stop it being read.
     */
    private String pId;
    private String pName;
    private String image;
    /**
     * A JSON number comes in as String.valueOf of the parsed value, so 8.50 sent as a number is
     * stored as "8.5".
     */
    private String price;
    private String weight;
    private String wunit;
    /**
     * Kept as text, so 120 becomes "120".
     */
    private String soldAmount;
    private String time;
    private String category;
    /**
     * A plain String like the rest; a JSON array under this key would be stored as its JSON text.
     */
    private String packages;
    private String produceAddr;
    private String sourceAddr;
    /**
     * Set from "merchantId"; the shop fields beside it come only from keys of their own names, and
     * none is derived from it.
     */
    private String merchantId;
    private String shopName;
    private String shopAddr;
    private String shopPhone;
    private String shopCategory;
    /**
     * True only for a JSON true, "true" in any case, or "1"; 0, "false", "yes" or a missing key
     * leave it false.
     */
    private boolean have;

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

    public String getSoldAmount() {
        return soldAmount;
    }

    public void setSoldAmount(String soldAmount) {
        this.soldAmount = soldAmount;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPackages() {
        return packages;
    }

    public void setPackages(String packages) {
        this.packages = packages;
    }

    public String getProduceAddr() {
        return produceAddr;
    }

    public void setProduceAddr(String produceAddr) {
        this.produceAddr = produceAddr;
    }

    public String getSourceAddr() {
        return sourceAddr;
    }

    public void setSourceAddr(String sourceAddr) {
        this.sourceAddr = sourceAddr;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopAddr() {
        return shopAddr;
    }

    public void setShopAddr(String shopAddr) {
        this.shopAddr = shopAddr;
    }

    public String getShopPhone() {
        return shopPhone;
    }

    public void setShopPhone(String shopPhone) {
        this.shopPhone = shopPhone;
    }

    public String getShopCategory() {
        return shopCategory;
    }

    public void setShopCategory(String shopCategory) {
        this.shopCategory = shopCategory;
    }

    public boolean isHave() {
        return have;
    }

    public void setHave(boolean have) {
        this.have = have;
    }
}
