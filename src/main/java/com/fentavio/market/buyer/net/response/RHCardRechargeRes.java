/*
 * Carries a bank URL and a parameter string from a recharge response. convertJSONObjectToData
 * loads a new instance from the JSON inside a SubThread and hands it to the acceptor with the flag
 * false.
 */
package com.fentavio.market.buyer.net.response;

import com.fentavio.market.buyer.net.ResponseNP;
import com.fentavio.market.buyer.util.ObjectByJsonObjectUtils;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCThread;

import org.json.JSONObject;

public class RHCardRechargeRes extends ResponseNP {
	private String bankUrl;
	/**
	 * Kept as a raw String; nothing in this class splits it into key/value pairs.
	 */
	private String paraMap;

	public String getBankUrl() {
		return bankUrl;
	}

	public void setBankUrl(String bankUrl) {
		this.bankUrl = bankUrl;
	}

	public String getParaMap() {
		return paraMap;
	}

	public void setParaMap(String paraMap) {
		this.paraMap = paraMap;
	}

	/**
	 * 获取数据的方法
	 * 
	 * @param jsonObject
	 * @param acceptor
	 */
	public static void convertJSONObjectToData(final JSONObject jsonObject,
			final RHCAcceptor.Acceptor1<RHCardRechargeRes> acceptor) {
		new RHCThread.SubThread() {
			@Override
			public void run() {
				super.run();
				final RHCardRechargeRes res = new RHCardRechargeRes();
				ObjectByJsonObjectUtils.loadThisObjectByJsonObject(res,
						jsonObject);
				// Without an acceptor the parsed result is discarded.
				if (acceptor != null)
					acceptor.accept(res, false);
			}
		}.start();
	}
}
