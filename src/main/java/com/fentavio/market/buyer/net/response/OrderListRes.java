/*
 * Extends the core OrderListRes by its full name, since this class shares that simple name.
 */
package com.fentavio.market.buyer.net.response;

public class OrderListRes extends com.fentavio.market.buyer.net.response.core.OrderListRes {
}
