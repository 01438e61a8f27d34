/*
 * Empty subclass of BaseRes that inherits everything.
 */
package com.fentavio.market.buyer.net.response;

import com.fentavio.market.buyer.net.response.core.BaseRes;

public class PayResultRes extends BaseRes {
}
