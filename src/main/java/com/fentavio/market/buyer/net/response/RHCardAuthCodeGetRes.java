/*
 * Holds the phone value from an auth-code response. convertJSONObjectToData fills a fresh instance
 * from the JSON inside a SubThread and then passes it to the acceptor.
 */
package com.fentavio.market.buyer.net.response;

import com.fentavio.market.buyer.net.ResponseNP;
import com.fentavio.market.buyer.util.ObjectByJsonObjectUtils;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCThread;

import org.json.JSONObject;

public class RHCardAuthCodeGetRes extends ResponseNP {

	/**
	 * Stays null until setPhone assigns it; nothing else in this class writes it.
	 */
	private String phone;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * 获取数据的方法
	 * 
	 * @param jsonObject
	 * @param acceptor
	 */
	public static void convertJSONObjectToData(final JSONObject jsonObject,
			final RHCAcceptor.Acceptor1<RHCardAuthCodeGetRes> acceptor) {
		// The acceptor is called from inside run(), so it receives the result on the sub-thread
		// and not on the thread that called this method.
		new RHCThread.SubThread() {
			@Override
			public void run() {
				super.run();
				final RHCardAuthCodeGetRes res = new RHCardAuthCodeGetRes();
				ObjectByJsonObjectUtils.loadThisObjectByJsonObject(res,
						jsonObject);
				if (acceptor != null)
					acceptor.accept(res, false);
			}
		}.start();
	}
}
