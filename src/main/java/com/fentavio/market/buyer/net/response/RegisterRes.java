/*
 * Reads the person id from a registration response: a new RegisterRes is loaded from the JSON
 * inside a SubThread and then handed to the acceptor.
 */
package com.fentavio.market.buyer.net.response;

import com.fentavio.market.buyer.net.ResponseNP;
import com.fentavio.market.buyer.util.ObjectByJsonObjectUtils;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCThread;

import org.json.JSONObject;

public class RegisterRes extends ResponseNP {

	/**
	 * The only value this response exposes beyond what ResponseNP carries.
	 */
	private String personId;

	public String getPersonId() {
		return personId;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	/**
	 * 获取数据的方法
	 * 
	 * @param jsonObject
	 * @param acceptor
	 */
	public static void convertJSONObjectToData(final JSONObject jsonObject,
			final RHCAcceptor.Acceptor1<RegisterRes> acceptor) {
		new RHCThread.SubThread() {

			@Override
			public void run() {
				super.run();
				RegisterRes res = new RegisterRes();
				ObjectByJsonObjectUtils.loadThisObjectByJsonObject(res,
						jsonObject);
				// The false flag is passed unconditionally, and a null acceptor skips delivery.
				if (acceptor != null)
					acceptor.accept(res, false);
			}
		}.start();
	}
}
