/*
 * Extends the core OrderListRes by its full name, because this package also defines an
 * OrderListRes.
 */
package com.fentavio.market.buyer.net.response;

public class BillListRes extends com.fentavio.market.buyer.net.response.core.OrderListRes {
}
