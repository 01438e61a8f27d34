/*
 * Holds one order-like record for several replies: OrderListRes builds one per element of its
 * "order" array, and the detail replies fill one from the whole object. Filling matches each JSON
 * key to the field of the same name, so a field's name is its wire key and renaming the field
 * stops that key being read. All fields are Strings, so numbers come as text and keys a record
 * lacks stay null.
 */
package com.fentavio.market.buyer.net.response.bean;

import java.io.Serializable;

/**
 * An order, bill or card record: an element of "order" or a whole orderDetail, orderActivity or
 * billDetail reply. Travels in Intents, hence Serializable. orderStatus is the OrderStatus code;
 * status is the label the server gives for it.
 */
public class Order implements Serializable {
    /**
     * Each field is a String, which is Serializable, so an Order can go into an Intent as it is; a
     * new field of a type that is not serializable would break that.
     */
    private String orderId;
    /**
     * The text form of an OrderType code: OrderType.getOrderType("1") gives _1, whose toValue()
     * gives its label; an unknown code gives null.
     */
    private String orderType;
    /**
     * Holds the code, not the label; compare it as text, since a JSON 3 is stored as "3".
     */
    private String orderStatus;
    /**
     * Has a getter but no setter; the loader still fills it, because it sets fields directly after
     * making them accessible.
     */
    private String status;
    /**
     * A separate key from "status"; the loader fills each only from its own key and never derives
     * one from the other.
     */
    private String statusName;
    private String subsidyStatus;
    private String type;
    /**
     * The JSON key is "pId" exactly, as the field is named; the accessor names getpId and setpId
     * follow it.
     */
    private String pId;
    private String pName;
    private String image;
    private String price;
    private String realPrice;
    /**
     * Arrives as text, so a JSON 2 becomes "2", and any arithmetic on it needs parsing first.
     */
    private String quantity;
    private String unit;
    private String weight;
    private String wunit;
    /**
     * A JSON number becomes String.valueOf of the parsed value, so 10.00 sent as a number is
     * stored as "10.0"; sent as a string it stays "10.00".
     */
    private String amount;
    private String subPay;
    private String realPay;
    private String payNo;
    private String payType;
    private String bankNo;
    private String cardNo;
    private String merchantId;
    private String merchantName;
    private String contactPhone;
    private String address;
    /**
     * time, createTime, date and finishTime keep the server's text; nothing here parses or
     * compares them.
     */
    private String time;
    private String createTime;
    private String date;
    private String finishTime;

    /**
     * The status label sent by the server (bill screens show it as it is).
     */
    public String getStatus() {
        return status;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getSubsidyStatus() {
        return subsidyStatus;
    }

    public void setSubsidyStatus(String subsidyStatus) {
        this.subsidyStatus = subsidyStatus;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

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

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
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

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getSubPay() {
        return subPay;
    }

    public void setSubPay(String subPay) {
        this.subPay = subPay;
    }

    public String getRealPay() {
        return realPay;
    }

    public void setRealPay(String realPay) {
        this.realPay = realPay;
    }

    public String getPayNo() {
        return payNo;
    }

    public void setPayNo(String payNo) {
        this.payNo = payNo;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }
}
