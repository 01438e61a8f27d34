/*
 * Adds nothing to BaseRes, so the withdraw response uses BaseRes parsing as is.
 */
package com.fentavio.market.buyer.net.response;

import com.fentavio.market.buyer.net.response.core.BaseRes;

public class RHCardWithdrawRes extends BaseRes {
}
