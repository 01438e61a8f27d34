package com.fentavio.market.buyer.net.response;

/**
 * 补贴记录
 * 
 */
public class RHCardSubsidiesListRes extends com.fentavio.market.buyer.net.response.core.OrderListRes {
}
