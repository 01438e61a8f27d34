/*
 * Empty subclass of ResponseNP, with nothing added.
 */
package com.fentavio.market.buyer.net.response;

import com.fentavio.market.buyer.net.ResponseNP;

public class CodeValidateRes extends ResponseNP {
}
