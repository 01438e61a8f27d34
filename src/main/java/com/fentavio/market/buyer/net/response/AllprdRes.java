/*
 * Empty subclass of ProductListRes; all of its behaviour is inherited from it.
 */
package com.fentavio.market.buyer.net.response;

import com.fentavio.market.buyer.net.response.core.ProductListRes;

public class AllprdRes extends ProductListRes {
}
