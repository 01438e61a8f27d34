/*
 * Converts a response JSONObject into a BankCardListRes and builds one BankCard for each element
 * of the "bankCard" array. The work runs in the run() of a started RHCThread.SubThread, and the
 * result reaches the acceptor only from there.
 */
package com.fentavio.market.buyer.net.response.core;

import com.fentavio.market.buyer.net.ResponseNP;
import com.fentavio.market.buyer.net.response.bean.BankCard;
import com.fentavio.market.buyer.util.ObjectByJsonObjectUtils;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCThread;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankCardListRes extends ResponseNP {

	/**
	 * Starts as an empty list, so getBankCard returns null only after setBankCard(null).
	 */
	private List<BankCard> bankCard = new ArrayList<>();

	public List<BankCard> getBankCard() {
		return bankCard;
	}

	public void setBankCard(List<BankCard> bankCard) {
		this.bankCard = bankCard;
	}

	/**
	 * 将json对象转换成 BankCardListRes 实体类
	 *
	 * @param jsonObject 网络请求返回的json对象
	 * @param acceptor   获取实体类的接收器
	 */
	public static void convertJSONObjectToData(final JSONObject jsonObject, final RHCAcceptor.Acceptor1<BankCardListRes> acceptor) {
		new RHCThread.SubThread() {
			@Override
			public void run() {
				super.run();
				BankCardListRes bankListRes = new BankCardListRes();
				ObjectByJsonObjectUtils.loadThisObjectByJsonObjectWithIgnore(bankListRes, jsonObject, "bankCard");
				List<BankCard> bankCardList = new ArrayList<>();
				try {
					// A missing or non-array "bankCard", or a non-object element, throws
					// JSONException. The catch keeps the cards added so far, so [card, 5, card]
					// yields one card and an absent key yields an empty list.
					JSONArray jsonArray = jsonObject.getJSONArray("bankCard");
					for (int i = 0; i < jsonArray.length(); i++) {
						BankCard bankCard = new BankCard();
						ObjectByJsonObjectUtils.loadThisObjectByJsonObject(bankCard, jsonArray.getJSONObject(i));
						bankCardList.add(bankCard);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				bankListRes.setBankCard(bankCardList);
				// With a null acceptor the converted result is dropped.
				if (acceptor != null) {
					acceptor.accept(bankListRes, false);
				}
			}
		}.start();
	}

}
