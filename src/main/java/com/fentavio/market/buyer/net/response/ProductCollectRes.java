/*
 * Empty subclass of ProductListRes, with all of its behaviour inherited.
 */
package com.fentavio.market.buyer.net.response;

import com.fentavio.market.buyer.net.response.core.ProductListRes;

public class ProductCollectRes extends ProductListRes {
}
