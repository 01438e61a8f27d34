/*
 * Adds nothing to ResponseNP and works exactly like it.
 */
package com.fentavio.market.buyer.net.response;

import com.fentavio.market.buyer.net.ResponseNP;

public class PhoneValidateRes extends ResponseNP {
}
