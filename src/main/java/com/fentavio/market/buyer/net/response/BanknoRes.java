/*
 * Empty subclass of BaseRes, with no fields or methods of its own.
 */
package com.fentavio.market.buyer.net.response;

import com.fentavio.market.buyer.net.response.core.BaseRes;

public class BanknoRes extends BaseRes {
}
