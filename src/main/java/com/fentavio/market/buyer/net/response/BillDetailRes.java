/*
 * Extends the core OrderDetailRes by its full name, since this package has its own OrderDetailRes.
 */
package com.fentavio.market.buyer.net.response;

public class BillDetailRes extends com.fentavio.market.buyer.net.response.core.OrderDetailRes {
}
