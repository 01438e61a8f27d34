/*
 * Adds nothing to ProductListRes and works exactly like it.
 */
package com.fentavio.market.buyer.net.response;

import com.fentavio.market.buyer.net.response.core.ProductListRes;

public class GetbyidRes extends ProductListRes {
}
