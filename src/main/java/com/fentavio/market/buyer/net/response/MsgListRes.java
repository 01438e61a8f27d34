/*
 * Extends the core NoticeListRes by its full name, because this package also has a NoticeListRes.
 */
package com.fentavio.market.buyer.net.response;

public class MsgListRes extends com.fentavio.market.buyer.net.response.core.NoticeListRes {
}
