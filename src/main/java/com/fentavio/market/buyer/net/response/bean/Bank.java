package com.fentavio.market.buyer.net.response.bean;

/**
 * A bank the buyer can bind a card of (element of "banks" in buyerBanks). value is the bank
 * code sent back as BanknoReq.bankCode; name is the label.
 */
public class Bank {
    private String value;
    private String name;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
