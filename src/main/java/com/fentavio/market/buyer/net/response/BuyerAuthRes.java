/*
 * Empty subclass of BaseRes, with no members of its own.
 */
package com.fentavio.market.buyer.net.response;

import com.fentavio.market.buyer.net.response.core.BaseRes;

public class BuyerAuthRes extends BaseRes {
}
