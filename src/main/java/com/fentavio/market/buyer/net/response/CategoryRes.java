/*
 * Deprecated empty subclass of CategoryListRes; all of its behaviour comes from the parent.
 */
package com.fentavio.market.buyer.net.response;

import com.fentavio.market.buyer.net.response.core.CategoryListRes;

@Deprecated
public class CategoryRes extends CategoryListRes {
}
