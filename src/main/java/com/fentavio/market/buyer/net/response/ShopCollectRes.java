package com.fentavio.market.buyer.net.response;

import com.fentavio.market.buyer.net.response.core.ShopListRes;

/**
 * 搜索我的收藏
 * 
 */
public class ShopCollectRes extends ShopListRes {
}
