/*
 * Its parent is the core OrderDetailRes of the same simple name, so it is named in full.
 */
package com.fentavio.market.buyer.net.response;

public class OrderDetailRes extends com.fentavio.market.buyer.net.response.core.OrderDetailRes {
}
