/*
 * Empty subclass of CategoryListRes; every field and behaviour comes from the parent.
 */
package com.fentavio.market.buyer.net.response;

import com.fentavio.market.buyer.net.response.core.CategoryListRes;

public class AllCategoryRes extends CategoryListRes {
}
