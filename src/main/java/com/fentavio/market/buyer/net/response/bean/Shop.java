package com.fentavio.market.buyer.net.response.bean;

/**
 * A shop in a list (element of "shop"). id is the shop id used to uncollect it; merchantId is the
 * seller id used to open it.
 */
public class Shop {
    private String id;
    private String merchantId;
    private String shopName;
    private String shopCategory;
    private String image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getShopCategory() {
        return shopCategory;
    }

    public void setShopCategory(String shopCategory) {
        this.shopCategory = shopCategory;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
