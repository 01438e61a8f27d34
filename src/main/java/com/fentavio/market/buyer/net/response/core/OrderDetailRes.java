/*
 * Builds an Order, not an OrderDetailRes, from the whole response JSONObject with no nested array
 * handling. It delivers the Order to the acceptor from the run() of a started RHCThread.SubThread.
 */
package com.fentavio.market.buyer.net.response.core;

import com.fentavio.market.buyer.net.ResponseNP;
import com.fentavio.market.buyer.net.response.bean.Order;
import com.fentavio.market.buyer.util.ObjectByJsonObjectUtils;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCThread;

import org.json.JSONObject;

public class OrderDetailRes extends ResponseNP {

	/**
	 * 将json对象转换成 Order 实体类
	 *
	 * @param jsonObject 网络请求返回的json对象
	 * @param acceptor   获取实体类的接收器
	 */
	public static void convertJSONObjectToData(final JSONObject jsonObject, final RHCAcceptor.Acceptor1<Order> acceptor) {
		new RHCThread.SubThread() {
			@Override
			public void run() {
				super.run();
				Order order = new Order();
				ObjectByJsonObjectUtils.loadThisObjectByJsonObject(order, jsonObject);
				// A null acceptor leaves the loaded Order unused.
				if (acceptor != null) {
					acceptor.accept(order, false);
				}
			}
		}.start();
	}

}
