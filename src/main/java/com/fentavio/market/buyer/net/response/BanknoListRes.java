/*
 * Adds no members to BankCardListRes and acts just like it.
 */
package com.fentavio.market.buyer.net.response;

import com.fentavio.market.buyer.net.response.core.BankCardListRes;

public class BanknoListRes extends BankCardListRes {
}
