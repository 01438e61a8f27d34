/*
 * Empty subclass of ShopListRes, with all of its behaviour inherited from it.
 */
package com.fentavio.market.buyer.net.response;

import com.fentavio.market.buyer.net.response.core.ShopListRes;

public class AllShopRes extends ShopListRes {
}
