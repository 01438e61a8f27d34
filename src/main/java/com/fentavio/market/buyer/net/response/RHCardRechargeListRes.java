package com.fentavio.market.buyer.net.response;

/**
 * 充值记录
 * 
 */
public class RHCardRechargeListRes extends com.fentavio.market.buyer.net.response.core.OrderListRes {
}
