package com.fentavio.market.buyer.net.response.core;

import com.fentavio.market.buyer.net.ResponseNP;
import com.fentavio.market.buyer.net.response.bean.Notice;
import com.fentavio.market.buyer.util.ObjectByJsonObjectUtils;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCThread;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A notice or message list reply: "notice" plus ver and total.
 */
public class NoticeListRes extends ResponseNP {
	private String ver;
	private String total;
	private List<Notice> notice = new ArrayList<>();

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

	public List<Notice> getNotice() {
		return notice;
	}

	public void setNotice(List<Notice> notice) {
		this.notice = notice;
	}

	/**
	 * 将json对象转换成 NoticeListRes 实体类
	 *
	 * @param jsonObject 网络请求返回的json对象
	 * @param acceptor   获取实体类的接收器
	 */
	public static void convertJSONObjectToData(final JSONObject jsonObject, final RHCAcceptor.Acceptor1<NoticeListRes> acceptor) {
		new RHCThread.SubThread() {
			@Override
			public void run() {
				super.run();
				NoticeListRes res = new NoticeListRes();
				// "notice" is skipped by the generic loader; the loop below builds each Notice.
				ObjectByJsonObjectUtils.loadThisObjectByJsonObjectWithIgnore(res, jsonObject, "notice");
				List<Notice> list = new ArrayList<>();
				// A missing or malformed "notice" is only logged; the items read before it are kept.
				try {
					JSONArray jsonArray = jsonObject.getJSONArray("notice");
					for (int i = 0; i < jsonArray.length(); i++) {
						Notice notice = new Notice();
						ObjectByJsonObjectUtils.loadThisObjectByJsonObject(notice, jsonArray.getJSONObject(i));
						list.add(notice);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Always set, so the result carries a non-null list.
				res.setNotice(list);
				if (acceptor != null) {
					acceptor.accept(res, false);
				}
			}
		}.start();
	}
}
