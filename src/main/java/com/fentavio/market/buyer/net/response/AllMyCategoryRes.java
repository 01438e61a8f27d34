/*
 * Adds nothing to CategoryListRes and behaves exactly like that parent.
 */
package com.fentavio.market.buyer.net.response;

import com.fentavio.market.buyer.net.response.core.CategoryListRes;

public class AllMyCategoryRes extends CategoryListRes {
}
