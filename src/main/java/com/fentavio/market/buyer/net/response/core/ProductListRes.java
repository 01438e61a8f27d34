package com.fentavio.market.buyer.net.response.core;

import com.fentavio.market.buyer.net.ResponseNP;
import com.fentavio.market.buyer.net.response.bean.Product;
import com.fentavio.market.buyer.util.ObjectByJsonObjectUtils;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCThread;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product list reply: "product" plus ver and total.
 */
public class ProductListRes extends ResponseNP {
	private String ver;
	private String total;
	private List<Product> product = new ArrayList<>();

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

	public List<Product> getProduct() {
		return product;
	}

	public void setProduct(List<Product> product) {
		this.product = product;
	}

	/**
	 * 将json对象转换成 ProductListRes 实体类
	 *
	 * @param jsonObject 网络请求返回的json对象
	 * @param acceptor   获取实体类的接收器
	 */
	public static void convertJSONObjectToData(final JSONObject jsonObject, final RHCAcceptor.Acceptor1<ProductListRes> acceptor) {
		new RHCThread.SubThread() {
			@Override
			public void run() {
				super.run();
				ProductListRes res = new ProductListRes();
				// "product" is skipped by the generic loader; the loop below builds each Product.
				ObjectByJsonObjectUtils.loadThisObjectByJsonObjectWithIgnore(res, jsonObject, "product");
				List<Product> list = new ArrayList<>();
				// A missing or malformed "product" is only logged; the items read before it are kept.
				try {
					JSONArray jsonArray = jsonObject.getJSONArray("product");
					for (int i = 0; i < jsonArray.length(); i++) {
						Product product = new Product();
						ObjectByJsonObjectUtils.loadThisObjectByJsonObject(product, jsonArray.getJSONObject(i));
						list.add(product);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Always set, so the result carries a non-null list.
				res.setProduct(list);
				if (acceptor != null) {
					acceptor.accept(res, false);
				}
			}
		}.start();
	}
}
