/*
 * Reuses the product-list response parsing unchanged and adds no fields or methods.
 */
package com.fentavio.market.buyer.net.response;

import com.fentavio.market.buyer.net.response.core.ProductListRes;

public class ProductHistoryRes extends ProductListRes {
}
