/*
 * Holds one shop's details. convertJSONObjectToData fills a fresh instance on a worker thread,
 * matching each JSON key to the field of the same name, ResponseNP's fields included, and then
 * passes the instance to the acceptor. With ObjectByJsonObjectUtils.isStrictMode on, a key that
 * has no field makes the loader throw on that thread, and the acceptor is never called.
 */
package com.fentavio.market.buyer.net.response;

import com.fentavio.market.buyer.net.ResponseNP;
import com.fentavio.market.buyer.util.ObjectByJsonObjectUtils;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCThread;

import org.json.JSONObject;

/**
 * Shop detail (RequestTag.shopDetail). shopId is the id sent to shopEdit; have tells whether the
 * buyer collected the shop.
 */
public class ShopDetailRes extends ResponseNP {
    /**
     * A JSON number arrives as text, so 1024 becomes "1024"; JSON null gives null.
     */
    private String shopId;
    private String shopName;
    private String image;
    private String address;
    private String phone;
    private String contact;
    private String category;
    /**
     * Set true only by true, "true" in any case, or "1"; 0, "yes" or a missing key leave it false.
     */
    private boolean have;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public boolean isHave() {
        return have;
    }

    public void setHave(boolean have) {
        this.have = have;
    }

    /**
     * Builds a ShopDetailRes on a worker thread; the acceptor runs there too.
     */
    public static void convertJSONObjectToData(final JSONObject jsonObject, final RHCAcceptor.Acceptor1<ShopDetailRes> acceptor) {
        new RHCThread.SubThread() {
            @Override
            public void run() {
                super.run();
                // A new instance is made on each call, so a null jsonObject, on which the loader
                // returns at once, still yields an instance with null strings and have false.
                ShopDetailRes res = new ShopDetailRes();
                ObjectByJsonObjectUtils.loadThisObjectByJsonObject(res, jsonObject);
                if (acceptor != null) {
                    acceptor.accept(res, false);
                }
            }
        }.start();
    }
}
