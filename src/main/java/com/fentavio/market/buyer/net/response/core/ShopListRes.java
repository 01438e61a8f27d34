/*
 * Converts a response JSONObject into a ShopListRes that carries ver, total and one Shop for each
 * element of the "shop" array. convertJSONObjectToData does this in the run() of a started
 * RHCThread.SubThread and reports only through the acceptor.
 */
package com.fentavio.market.buyer.net.response.core;

import com.fentavio.market.buyer.net.ResponseNP;
import com.fentavio.market.buyer.net.response.bean.Shop;
import com.fentavio.market.buyer.util.ObjectByJsonObjectUtils;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCThread;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopListRes extends ResponseNP {

	private String ver;
	private String total;
	/**
	 * Stays null until setShop is called, and convertJSONObjectToData always sets a non-null list,
	 * which may be empty.
	 */
	private List<Shop> shop;

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public List<Shop> getShop() {
		return shop;
	}

	public void setShop(List<Shop> shop) {
		this.shop = shop;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	/**
	 * 将json对象转换成 ShopListRes 实体类
	 *
	 * @param jsonObject 网络请求返回的json对象
	 * @param acceptor   获取实体类的接收器
	 */
	public static void convertJSONObjectToData(final JSONObject jsonObject, final RHCAcceptor.Acceptor1<ShopListRes> acceptor) {
		new RHCThread.SubThread() {
			@Override
			public void run() {
				super.run();
				ShopListRes shopListRes = new ShopListRes();
				ObjectByJsonObjectUtils.loadThisObjectByJsonObjectWithIgnore(shopListRes, jsonObject, "shop");
				List<Shop> shopList = new ArrayList<>();
				try {
					// A missing or non-array "shop", or a non-object element, throws
					// JSONException. Shops read before it are kept, so an absent key gives an
					// empty list and [shop, "x"] gives one shop.
					JSONArray jsonArray = jsonObject.getJSONArray("shop");
					for (int i = 0; i < jsonArray.length(); i++) {
						Shop shop = new Shop();
						ObjectByJsonObjectUtils.loadThisObjectByJsonObject(shop, jsonArray.getJSONObject(i));
						shopList.add(shop);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				shopListRes.setShop(shopList);
				if (acceptor != null) {
					acceptor.accept(shopListRes, false);
				}
			}
		}.start();
	}

}
