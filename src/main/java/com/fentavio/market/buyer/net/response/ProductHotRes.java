package com.fentavio.market.buyer.net.response;

import com.fentavio.market.buyer.net.response.core.CategoryListRes;

/**
 * 热卖分类
 * 
 */
public class ProductHotRes extends CategoryListRes {
}
