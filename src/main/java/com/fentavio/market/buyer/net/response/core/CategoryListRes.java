package com.fentavio.market.buyer.net.response.core;

import com.fentavio.market.buyer.net.ResponseNP;
import com.fentavio.market.buyer.net.response.bean.Category;
import com.fentavio.market.buyer.util.ObjectByJsonObjectUtils;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCThread;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A category list reply: "category" plus ver and total.
 */
public class CategoryListRes extends ResponseNP {
	private String ver;
	private String total;
	private List<Category> category = new ArrayList<>();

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

	public List<Category> getCategory() {
		return category;
	}

	public void setCategory(List<Category> category) {
		this.category = category;
	}

	/**
	 * 将json对象转换成 CategoryListRes 实体类
	 *
	 * @param jsonObject 网络请求返回的json对象
	 * @param acceptor   获取实体类的接收器
	 */
	public static void convertJSONObjectToData(final JSONObject jsonObject, final RHCAcceptor.Acceptor1<CategoryListRes> acceptor) {
		new RHCThread.SubThread() {
			@Override
			public void run() {
				super.run();
				CategoryListRes res = new CategoryListRes();
				// "category" is skipped by the generic loader; the loop below builds each Category.
				ObjectByJsonObjectUtils.loadThisObjectByJsonObjectWithIgnore(res, jsonObject, "category");
				List<Category> list = new ArrayList<>();
				// A missing or malformed "category" is only logged; the items read before it are kept.
				try {
					JSONArray jsonArray = jsonObject.getJSONArray("category");
					for (int i = 0; i < jsonArray.length(); i++) {
						Category category = new Category();
						ObjectByJsonObjectUtils.loadThisObjectByJsonObject(category, jsonArray.getJSONObject(i));
						list.add(category);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Always set, so the result carries a non-null list.
				res.setCategory(list);
				if (acceptor != null) {
					acceptor.accept(res, false);
				}
			}
		}.start();
	}
}
