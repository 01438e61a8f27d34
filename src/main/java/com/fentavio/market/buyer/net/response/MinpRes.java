/*
 * Empty subclass of ProductListRes that inherits all of its behaviour.
 */
package com.fentavio.market.buyer.net.response;

import com.fentavio.market.buyer.net.response.core.ProductListRes;

public class MinpRes extends ProductListRes {
}
