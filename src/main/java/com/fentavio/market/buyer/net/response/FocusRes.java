/*
 * Empty subclass of ProductListRes; it inherits everything.
 */
package com.fentavio.market.buyer.net.response;

import com.fentavio.market.buyer.net.response.core.ProductListRes;

public class FocusRes extends ProductListRes {
}
