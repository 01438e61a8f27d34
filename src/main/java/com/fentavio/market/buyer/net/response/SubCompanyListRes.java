/*
 * Turns a JSON object holding a version string and a "company" array into a SubCompanyListRes with
 * one company entry per array element. The top-level fields are loaded first with the array
 * excluded. Each array element is then loaded into its own company object. The finished list
 * replaces the default one before the acceptor gets the result, and all of this runs on a
 * SubThread.
 */
package com.fentavio.market.buyer.net.response;

import com.fentavio.market.buyer.net.ResponseNP;
import com.fentavio.market.buyer.util.ObjectByJsonObjectUtils;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCThread;
import com.fentavio.market.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubCompanyListRes extends ResponseNP {
	private String ver;

	/**
	 * Starts as an empty list, so getCompany never returns null unless setCompany is given null.
	 */
	private List<company> company = new ArrayList<company>();

	/**
	 * 获取数据的方法
	 * 
	 * @param jsonObject
	 * @param acceptor
	 */
	public static void convertJSONObjectToData(final JSONObject jsonObject,
			final RHCAcceptor.Acceptor1<SubCompanyListRes> acceptor) {
		new RHCThread.SubThread() {
			@Override
			public void run() {
				super.run();
				final SubCompanyListRes res = new SubCompanyListRes();
				// "company" is excluded here so the generic loader leaves it alone; the array is
				// filled element by element below.
				ObjectByJsonObjectUtils.loadThisObjectByJsonObjectWithIgnore(
						res, jsonObject, "company");
				List<company> companies = new ArrayList<SubCompanyListRes.company>();
				try {
					JSONArray jsonArray = jsonObject.getJSONArray("company");
					for (int i = 0; i < jsonArray.length(); i++) {
						company c = new company();
						ObjectByJsonObjectUtils.loadThisObjectByJsonObject(c,
								jsonArray.getJSONObject(i));
						companies.add(c);
					}
				} catch (JSONException e) {
					// If the array is missing or an element is not an object, the exception is
					// printed and the companies gathered so far are kept. The result can then hold
					// a partial or empty list instead of failing.
					e.printStackTrace();
				}
				res.setCompany(companies);
				if (acceptor != null) {
					acceptor.accept(res, false);
				}
			}
		}.start();
	}

	public static class company {
		private String id;
		private String name;
		private String lat;
		private String lng;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		/**
		 * When StringUtils.isEmpty(lat) holds, "0" is returned instead, so a company with lat ""
		 * reports "0". getLng does the same for longitude.
		 */
		public String getLat() {
			return StringUtils.isEmpty(lat) ? "0" : lat;
		}

		public void setLat(String lat) {
			this.lat = lat;
		}

		public String getLng() {
			return StringUtils.isEmpty(lng) ? "0" : lng;
		}

		public void setLng(String lng) {
			this.lng = lng;
		}

	}

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public List<company> getCompany() {
		return company;
	}

	public void setCompany(List<company> company) {
		this.company = company;
	}
}
