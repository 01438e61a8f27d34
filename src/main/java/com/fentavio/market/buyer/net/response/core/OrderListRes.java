package com.fentavio.market.buyer.net.response.core;

import com.fentavio.market.buyer.net.ResponseNP;
import com.fentavio.market.buyer.net.response.bean.Order;
import com.fentavio.market.buyer.util.ObjectByJsonObjectUtils;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCThread;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An order, bill or card-record list reply: "order" plus ver, total and sum (the month total
 * of billMonth).
 */
public class OrderListRes extends ResponseNP {
	private String ver;
	private String total;
	private String sum;
	private List<Order> order = new ArrayList<>();

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getSum() {
		return sum;
	}

	public void setSum(String sum) {
		this.sum = sum;
	}

	public List<Order> getOrder() {
		return order;
	}

	public void setOrder(List<Order> order) {
		this.order = order;
	}

	/**
	 * 将json对象转换成 OrderListRes 实体类
	 *
	 * @param jsonObject 网络请求返回的json对象
	 * @param acceptor   获取实体类的接收器
	 */
	public static void convertJSONObjectToData(final JSONObject jsonObject, final RHCAcceptor.Acceptor1<OrderListRes> acceptor) {
		new RHCThread.SubThread() {
			@Override
			public void run() {
				super.run();
				OrderListRes res = new OrderListRes();
				// "order" is skipped by the generic loader; the loop below builds each Order.
				ObjectByJsonObjectUtils.loadThisObjectByJsonObjectWithIgnore(res, jsonObject, "order");
				List<Order> list = new ArrayList<>();
				// A missing or malformed "order" is only logged; the items read before it are kept.
				try {
					JSONArray jsonArray = jsonObject.getJSONArray("order");
					for (int i = 0; i < jsonArray.length(); i++) {
						Order order = new Order();
						ObjectByJsonObjectUtils.loadThisObjectByJsonObject(order, jsonArray.getJSONObject(i));
						list.add(order);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Always set, so the result carries a non-null list.
				res.setOrder(list);
				if (acceptor != null) {
					acceptor.accept(res, false);
				}
			}
		}.start();
	}
}
