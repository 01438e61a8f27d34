/*
 * Turns a product-detail JSON object into a Product on a background SubThread and hands the filled
 * Product to the caller's acceptor.
 */
package com.fentavio.market.buyer.net.response;

import com.fentavio.market.buyer.net.ResponseNP;
import com.fentavio.market.buyer.net.response.bean.Product;
import com.fentavio.market.buyer.util.ObjectByJsonObjectUtils;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCThread;

import org.json.JSONObject;

public class ProductDetailRes extends ResponseNP {

	/**
	 * 获取数据的方法
	 * 
	 * @param jsonObject
	 * @param acceptor
	 */
	public static void convertJSONObjectToData(final JSONObject jsonObject,
			final RHCAcceptor.Acceptor1<Product> acceptor) {
		new RHCThread.SubThread() {

			@Override
			public void run() {
				super.run();
				Product res = new Product();
				ObjectByJsonObjectUtils.loadThisObjectByJsonObject(res,
						jsonObject);
				// With a null acceptor the parsed Product is built and then dropped. The flag
				// passed alongside it is always false here.
				if (acceptor != null) {
					acceptor.accept(res, false);
				}
			}
		}.start();
	}

}
