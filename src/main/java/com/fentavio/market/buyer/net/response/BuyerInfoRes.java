/*
 * Holds the buyer's profile, contact, card and money figures as read from a reply, plus two flags.
 * convertJSONObjectToData builds one on a worker thread with the generic loader and stores it in
 * Config.temp.buyerInfoRes before calling the acceptor, so that field is updated even when no
 * acceptor is given. The amounts are kept as strings, so they are shown as sent and any arithmetic
 * must parse them first.
 */
package com.fentavio.market.buyer.net.response;

import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.ResponseNP;
import com.fentavio.market.buyer.net.request.bean.Sex;
import com.fentavio.market.buyer.util.ObjectByJsonObjectUtils;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCThread;

import org.json.JSONObject;

/**
 * The buyer's profile, account and card data (RequestTag.buyerInfo). Each conversion also keeps
 * the result in Config.temp.buyerInfoRes, which the mine page and the withdraw form show first.
 */
public class BuyerInfoRes extends ResponseNP {
    private String image;
    private String nick;
    private String sex;
    private String name;
    private String phone;
    private String email;
    private String mobilephone;
    private String cardNo;
    private String cardPhone;
    private String cardName;
    private String idNo;
    /**
     * One of five money figures kept as strings; no sum between them is computed or checked here,
     * so do not assume one is the total of the others.
     */
    private String cardAmt;
    private String subAmt;
    private String auditAmt;
    private String usedAmt;
    private String remainder;
    /**
     * A primitive boolean starts false, so it stays false unless the loader sets it.
     */
    private boolean buyerCertification;
    /**
     * Same default of false as buyerCertification when not set.
     */
    private boolean buyerInfoFull;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public void setMobilephone(String mobilephone) {
        this.mobilephone = mobilephone;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardPhone() {
        return cardPhone;
    }

    public void setCardPhone(String cardPhone) {
        this.cardPhone = cardPhone;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getCardAmt() {
        return cardAmt;
    }

    public void setCardAmt(String cardAmt) {
        this.cardAmt = cardAmt;
    }

    public String getSubAmt() {
        return subAmt;
    }

    public void setSubAmt(String subAmt) {
        this.subAmt = subAmt;
    }

    public String getAuditAmt() {
        return auditAmt;
    }

    public void setAuditAmt(String auditAmt) {
        this.auditAmt = auditAmt;
    }

    public String getUsedAmt() {
        return usedAmt;
    }

    public void setUsedAmt(String usedAmt) {
        this.usedAmt = usedAmt;
    }

    public String getRemainder() {
        return remainder;
    }

    public void setRemainder(String remainder) {
        this.remainder = remainder;
    }

    public boolean isBuyerCertification() {
        return buyerCertification;
    }

    public void setBuyerCertification(boolean buyerCertification) {
        this.buyerCertification = buyerCertification;
    }

    public boolean isBuyerInfoFull() {
        return buyerInfoFull;
    }

    public void setBuyerInfoFull(boolean buyerInfoFull) {
        this.buyerInfoFull = buyerInfoFull;
    }

    /**
     * sex as a Sex constant ("F" or "M"); callers check getSex() for empty first.
     */
    public Sex getSexEnum() {
        // Sex.valueOf throws IllegalArgumentException for a string that matches no constant, and a
        // NullPointerException when sex is null, so a null check is needed as well as the empty
        // check.
        return Sex.valueOf(sex);
    }

    /**
     * Builds a BuyerInfoRes on a worker thread; the acceptor runs there too.
     */
    public static void convertJSONObjectToData(final JSONObject jsonObject, final RHCAcceptor.Acceptor1<BuyerInfoRes> acceptor) {
        new RHCThread.SubThread() {
            @Override
            public void run() {
                super.run();
                // A new object each time, so earlier results handed to callers or kept in
                // Config.temp are not changed by this conversion.
                BuyerInfoRes res = new BuyerInfoRes();
                ObjectByJsonObjectUtils.loadThisObjectByJsonObject(res, jsonObject);
                // Set before the acceptor runs, so code inside the acceptor already reads this
                // result from Config.temp.
                Config.temp.buyerInfoRes = res;
                // With a null acceptor the conversion still updates Config.temp, which is then its
                // only effect.
                if (acceptor != null) {
                    acceptor.accept(res, false);
                }
            }
        }.start();
    }
}
