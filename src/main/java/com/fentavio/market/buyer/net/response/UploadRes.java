/*
 * Reads the id returned by an upload from the response JSON inside a SubThread and passes the
 * filled UploadRes to the acceptor, if one is given.
 */
package com.fentavio.market.buyer.net.response;

import com.fentavio.market.buyer.net.ResponseNP;
import com.fentavio.market.buyer.util.ObjectByJsonObjectUtils;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCThread;

import org.json.JSONObject;

public class UploadRes extends ResponseNP {

	/**
	 * Null until the JSON loader or setId assigns it.
	 */
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * 获取数据的方法
	 * 
	 * @param jsonObject
	 * @param acceptor
	 */
	public static void convertJSONObjectToData(final JSONObject jsonObject,
			final RHCAcceptor.Acceptor1<UploadRes> acceptor) {
		new RHCThread.SubThread() {

			@Override
			public void run() {
				super.run();
				UploadRes res = new UploadRes();
				ObjectByJsonObjectUtils.loadThisObjectByJsonObject(res,
						jsonObject);
				if (acceptor != null) {
					acceptor.accept(res, false);
				}
			}
		}.start();
	}
}
