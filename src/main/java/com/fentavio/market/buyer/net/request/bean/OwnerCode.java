package com.fentavio.market.buyer.net.request.bean;

/**
 * user个人  prd商品  shop商店
 */
public enum OwnerCode {
    /**
     * The lowercase names are the codes themselves, and the default toString returns them
     * unchanged.
     */
    user, prd, shop
}
