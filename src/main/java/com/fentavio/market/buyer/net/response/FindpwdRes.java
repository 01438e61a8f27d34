/*
 * Adds no members to BaseRes and behaves exactly like it.
 */
package com.fentavio.market.buyer.net.response;

import com.fentavio.market.buyer.net.response.core.BaseRes;

public class FindpwdRes extends BaseRes {
}
