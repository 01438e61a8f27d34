/*
 * Empty subclass of ResponseNP, with no members of its own.
 */
package com.fentavio.market.buyer.net.response;

import com.fentavio.market.buyer.net.ResponseNP;

public class HistoryDelRes extends ResponseNP {
}
