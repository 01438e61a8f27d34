/*
 * Holds one bank card of the buyer; the list replies fill it by matching each JSON key to the
 * field of the same name.
 */
package com.fentavio.market.buyer.net.response.bean;

/**
 * One of the buyer's bank cards (element of "bankCard" in banknoList). bankCode is sent as
 * PayReq.payType.
 */
public class BankCard {
    /**
     * Numeric codes arrive as text, so 102 becomes "102"; a missing key leaves null.
     */
    private String bankCode;
    private String bankNo;
    private String bankName;
    private String image;

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
