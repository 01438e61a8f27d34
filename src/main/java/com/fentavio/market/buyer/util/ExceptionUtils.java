package com.fentavio.market.buyer.util;

import com.fentavio.market.util.StringUtils;

import jodd.exception.ExceptionUtil;

public class ExceptionUtils extends ExceptionUtil {

	/**
	 * 转换异常对象的定位信息
	 * @param e 异常对象
	 * @param ifEmpty 如果异常定位信息为空，就返回这个对象
	 * @return 异常定位信息，为空时返回 ifEmpty
	 */
	public static String convertLocationMessage(Exception e,String ifEmpty){
		// Uses ifEmpty when the localized message is empty. e must not be null.
		return StringUtils.isEmpty(e.getLocalizedMessage())?ifEmpty:e.getLocalizedMessage();
	}
}
