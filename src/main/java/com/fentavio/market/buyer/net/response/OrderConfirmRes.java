package com.fentavio.market.buyer.net.response;

import com.fentavio.market.buyer.net.response.core.BaseRes;

/**
 * 用户确认收货
 */
public class OrderConfirmRes extends BaseRes {
}
