/*
 * Parses a shop-edit response inside a SubThread and delivers the result to the acceptor.
 */
package com.fentavio.market.buyer.net.response;

import com.fentavio.market.buyer.net.ResponseNP;
import com.fentavio.market.buyer.util.ObjectByJsonObjectUtils;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCThread;

import org.json.JSONObject;

public class ShopEditRes extends ResponseNP {
	/**
	 * 获取数据的方法
	 * 
	 * @param jsonObject
	 * @param acceptor
	 */
	public static void convertJSONObjectToData(final JSONObject jsonObject,
			final RHCAcceptor.Acceptor1<ResponseNP> acceptor) {
		new RHCThread.SubThread() {

			@Override
			public void run() {
				super.run();
				// Builds a plain ResponseNP rather than a ShopEditRes, so the acceptor type is
				// Acceptor1<ResponseNP> and only base fields are loaded.
				ResponseNP res = new ResponseNP();
				ObjectByJsonObjectUtils.loadThisObjectByJsonObject(res,
						jsonObject);
				if (acceptor != null)
					acceptor.accept(res, false);
			}
		}.start();
	}
}
