package com.fentavio.market.buyer.net.response;

/**
 * 提现记录
 * 
 */
public class RHCardWithdrawListRes extends com.fentavio.market.buyer.net.response.core.OrderListRes {
}
