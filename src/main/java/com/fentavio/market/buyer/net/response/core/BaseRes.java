/*
 * Fills a new ResponseNP, not a BaseRes, from a response JSONObject inside the run() of a started
 * RHCThread.SubThread, then hands it to the acceptor. A null acceptor means the result is dropped.
 */
package com.fentavio.market.buyer.net.response.core;

import com.fentavio.market.buyer.net.ResponseNP;
import com.fentavio.market.buyer.util.ObjectByJsonObjectUtils;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCThread;

import org.json.JSONObject;

public class BaseRes extends ResponseNP {

	/**
	 * 将json对象转换成 ResponseNP 实体类
	 *
	 * @param jsonObject 网络请求返回的json对象
	 * @param acceptor   获取实体类的接收器
	 */
	public static void convertJSONObjectToData(final JSONObject jsonObject, final RHCAcceptor.Acceptor1<ResponseNP> acceptor) {
		new RHCThread.SubThread() {
			@Override
			public void run() {
				super.run();
				ResponseNP responseNP = new ResponseNP();
				ObjectByJsonObjectUtils.loadThisObjectByJsonObject(responseNP, jsonObject);
				if (acceptor != null) {
					// The false fills the flag that acceptors in this code name runOnUiThread.
					acceptor.accept(responseNP, false);
				}
			}
		}.start();
	}

}
