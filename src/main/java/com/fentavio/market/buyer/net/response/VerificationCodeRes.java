/*
 * Parses a verification-code response into a base ResponseNP inside a SubThread and passes it to
 * the acceptor.
 */
package com.fentavio.market.buyer.net.response;

import com.fentavio.market.buyer.net.ResponseNP;
import com.fentavio.market.buyer.util.ObjectByJsonObjectUtils;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCThread;

import org.json.JSONObject;

public class VerificationCodeRes extends ResponseNP {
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
				// No subclass instance is made, since this class adds no fields and the base type
				// carries the whole result.
				ResponseNP res = new ResponseNP();
				ObjectByJsonObjectUtils.loadThisObjectByJsonObject(res,
						jsonObject);
				if (acceptor != null)
					acceptor.accept(res, false);
			}
		}.start();
	}
}
