/*
 * A list selector that loads its bank options from the buyerBanks request in beforeShow and
 * preselects an option from values given at construction. beforeShow converts the JSON with
 * BuyerBanksRes and fills the list with putAll, or dismisses with a toast when the list is empty
 * or the request fails. onRefreshData applies the preselection.
 */
package com.fentavio.market.buyer.view;

import android.content.Context;

import com.fentavio.market.buyer.net.NetHelp;
import com.fentavio.market.buyer.net.RequestTag;
import com.fentavio.market.buyer.net.request.BuyerBanksReq;
import com.fentavio.market.buyer.net.response.BuyerBanksRes;
import com.fentavio.market.buyer.net.response.bean.Bank;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCThread;
import com.fentavio.market.util.StringUtils;
import com.fentavio.market.util.ToastUtils;
import com.fentavio.market.widget.ListViewSelector;

import org.json.JSONObject;

public class BankSelectorAlert extends ListViewSelector {

	/**
	 * Both fields are written only by the constructor, so the preselection always uses the
	 * constructor's values and never later picks.
	 */
	private String selectedOptionId;//选中的银行id
	private String selectedOptionName;//选中的银行name

	public BankSelectorAlert(Context context) {
		this(context, null, null);
	}

	public BankSelectorAlert(Context context, String selectedOptionId, String selectedOptionName) {
		super(context);
		this.selectedOptionId = selectedOptionId;
		this.selectedOptionName = selectedOptionName;
		setItemCountShow(4);//控制只显示 4 个 列表项
	}

	@Override
	public void beforeShow() {
		super.beforeShow();
		//根据请求参数构建请求对象
		BuyerBanksReq buyerBanksReq = new BuyerBanksReq();
		//执行网络请求
		new NetHelp(getContext()).request(RequestTag.buyerBanks, buyerBanksReq, new RHCAcceptor.Acceptor1<JSONObject>() {
			@Override
			public void accept(JSONObject jsonObject, boolean isRunOnUiThread) {
				//网络请求成功
				BuyerBanksRes.convertJSONObjectToData(jsonObject, new RHCAcceptor.Acceptor1<BuyerBanksRes>() {
					@Override
					public void accept(BuyerBanksRes bankListRes, boolean isRunOnUiThread) {
						//获得请求返回的实体类
						if (bankListRes.getBanks().size() == 0) {
							// Dismiss and toast are wrapped in RHCThread.UIThread here, while the
							// failure branch below calls them directly.
							new RHCThread.UIThread(getContext()) {
								@Override
								public void run(Context context) {
									BankSelectorAlert.this.dismiss();
									ToastUtils.showShort(BankSelectorAlert.this.getContext(), "现阶段仅支持农行卡！");
								}
							}.start();
						} else {
							putAll(bankListRes.getBanks(), new Format<Bank>() {//简单转换
								@Override
								public Item format(Bank bank) {
									return new Item(bank.getValue(), bank.getName());
								}
							});
						}
					}
				});
			}
		}, new RHCAcceptor.Acceptor1<Exception>() {
			@Override
			public void accept(Exception value, boolean runOnUiThread) {
				//网络请求失败
				ToastUtils.showShort(getContext(), value.getLocalizedMessage());
				dismiss();
			}
		});
	}

	@Override
	protected void onRefreshData() {
		super.onRefreshData();
		// For example, ("7", "X") selects by id "7", and (null, "X") or ("", "X") selects by name
		// "X". The one-argument constructor leads to setCurrentSelectedOptionName(null).
		if (!StringUtils.isEmpty(selectedOptionId)) {//如果 selectedOptionId 存在则优先根据这个id渲染默认选中项
			//根据id渲染
			setCurrentSelectedOptionId(selectedOptionId);
		} else {
			//根据名称渲染
			setCurrentSelectedOptionName(selectedOptionName);
		}
	}
}
