/*
 * Empty subclass of the core OrderListRes, named in full to skip this package's OrderListRes.
 */
package com.fentavio.market.buyer.net.response;

public class BillMonthRes extends com.fentavio.market.buyer.net.response.core.OrderListRes {
}
