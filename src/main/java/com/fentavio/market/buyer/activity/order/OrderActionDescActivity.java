/*
 * Shows one order's details, fetched with OrderActivityReq for the id taken from the intent's
 * "orderId" extra, and offers pay and cancel buttons. refresh() sends the request and converts the
 * response to an Order. Inside an RHCThread.UIThread block it then fills every view, sets the
 * bottom bar's visibility from the order status and rebinds the button listeners to that Order.
 * refresh() runs on every onResume, on pull-to-refresh and on the loading view's retry. Both the
 * success path and the error path end by stopping the refresh spinner.
 */
package com.fentavio.market.buyer.activity.order;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.action.OrderAction;
import com.fentavio.market.buyer.core.RHCRecyclerRefreshLayout;
import com.fentavio.market.buyer.net.NetHelp;
import com.fentavio.market.buyer.net.RequestTag;
import com.fentavio.market.buyer.net.request.OrderActivityReq;
import com.fentavio.market.buyer.net.request.OrderCancelReq;
import com.fentavio.market.buyer.net.response.OrderActivityRes;
import com.fentavio.market.buyer.net.response.bean.Order;
import com.fentavio.market.buyer.net.response.bean.OrderStatus;
import com.fentavio.market.buyer.net.response.bean.OrderType;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.core.RHCThread;
import com.fentavio.market.util.StringUtils;
import com.fentavio.market.util.ToastUtils;

import org.json.JSONObject;

public class OrderActionDescActivity extends RHCActivity
{
	@Override
	protected int getContentLayoutRes()
	{
		return R.layout.activity_order_action_desc;
	}

	private RHCRecyclerRefreshLayout refresh_layout;
	private ImageView img_productPic;
	private TextView tv_productName;
	private TextView tv_productPrice;
	private TextView tv_orderStatus;
	private TextView tv_orderType;
	private TextView tv_shopName;
	private TextView tv_productWeight;
	private TextView tv_realPay;
	private TextView tv_orderNo;
	private TextView tv_tradeNo;
	private TextView tv_finishTime;
	private TextView tv_createdTime;
	private TextView tv_orderTotalAmount;
	private TextView tv_totalAmount;
	private TextView tv_productCount;
	private LinearLayout bottomBar;
	private TextView tv_address;

	/**
	 * Every refresh() reuses this one request, so each reload sends the id set in
	 * afterInitContentLayout.
	 */
	private OrderActivityReq orderActivityReq = new OrderActivityReq();

	@Override
	public void afterInitContentLayout()
	{
		refresh_layout = (RHCRecyclerRefreshLayout) findViewById(R.id.refresh_layout);
		img_productPic = (ImageView) findViewById(R.id.img_productPic);
		tv_productName = (TextView) findViewById(R.id.tv_productName);
		tv_productPrice = (TextView) findViewById(R.id.tv_productPrice);
		tv_orderType = (TextView) findViewById(R.id.tv_orderType);
		tv_orderStatus = (TextView) findViewById(R.id.tv_orderStatus);
		tv_productWeight = (TextView) findViewById(R.id.tv_productWeight);
		tv_shopName = (TextView) findViewById(R.id.tv_shopName);
		tv_realPay = (TextView) findViewById(R.id.tv_realPay);
		tv_orderNo = (TextView) findViewById(R.id.tv_orderNo);
		tv_tradeNo = (TextView) findViewById(R.id.tv_tradeNo);
		tv_createdTime = (TextView) findViewById(R.id.tv_createdTime);
		tv_finishTime = (TextView) findViewById(R.id.tv_finishTime);
		tv_orderTotalAmount = (TextView) findViewById(R.id.tv_orderTotalAmount);
		tv_totalAmount = (TextView) findViewById(R.id.tv_totalAmount);
		tv_productCount = (TextView) findViewById(R.id.tv_productCount);
		bottomBar = (LinearLayout) findViewById(R.id.bottomBar);
		tv_address = (TextView) findViewById(R.id.tv_address);

		refresh_layout.setOnRefreshAcceptor(new RHCAcceptor.Acceptor()
		{
			@Override
			public void accept(boolean isRunOnUiThread)
			{
				refresh();
			}
		});

		// Without the extra, no id is set here, and refresh() still sends the request.
		if (getIntent().hasExtra("orderId"))
		{
			orderActivityReq.setOrderId(getIntent().getStringExtra("orderId"));
		}

		initLoadingView(findViewById(R.id.toolbar), null, null, null, new RHCAcceptor.Acceptor()
		{
			@Override
			public void accept(boolean isRunOnUiThread)
			{
				refresh();
			}
		});
	}

	/**
	 * The first load happens here, not in afterInitContentLayout. Returning to this screen from
	 * another one reloads the order as well.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		refresh();
	}

	private void refresh()
	{
		// The second acceptor is the failure path. It toasts the exception's localized message and
		// stops the spinner, so a failed reload leaves the earlier values on screen.
		new NetHelp(getContext()).request(RequestTag.orderActivity, orderActivityReq, new RHCAcceptor.Acceptor1<JSONObject>()
		{
			@Override
			public void accept(JSONObject jsonObject, boolean isRunOnUiThread)
			{
				OrderActivityRes.convertJSONObjectToData(jsonObject, new RHCAcceptor.Acceptor1<Order>()
				{
					@Override
					public void accept(final Order order, boolean isRunOnUiThread)
					{
						new RHCThread.UIThread(getContext())
						{
							@Override
							public void run(Context context)
							{
								// If the image fails to load, ic_rhc_loading_error is shown in
								// place of the product picture.
								Glide.with(OrderActionDescActivity.this.getContext()).load(order.getImage()).error(R.drawable.ic_rhc_loading_error).into(img_productPic);
								tv_productName.setText(order.getpName());
								tv_productPrice.setText(order.getPrice());
								tv_orderStatus.setText(OrderStatus.getOrderStatus(order.getOrderStatus()).toValue());
								tv_shopName.setText(order.getMerchantName());

								tv_orderTotalAmount.setText(order.getAmount());
								tv_realPay.setText(StringUtils.convertCompact(order.getRealPay()));
								tv_productCount.setText(order.getQuantity());
								// The type label is always OrderType._1, whatever the order's own
								// type is. The pay call below passes the same constant.
								tv_orderType.setText(OrderType._1.toValue());
								tv_totalAmount.setText(order.getAmount());
								tv_orderNo.setText(order.getOrderId());
								tv_tradeNo.setText(StringUtils.convertCompact(order.getPayNo()));
								tv_finishTime.setText(StringUtils.convertCompact(order.getFinishTime()));
								tv_createdTime.setText(order.getTime());
								// The trade number view is visible only when the status string
								// equals OrderStatus._10.toString().
								tv_tradeNo.setVisibility(OrderStatus._10.toString().equals(order.getOrderStatus()) ? View.VISIBLE : View.GONE);
								// The weight string is rounded to a whole number and the unit is
								// appended. For example, weight "2.6" with unit "kg" gives "3kg".
								// A weight that does not parse as a float throws from
								// Float.valueOf.
								tv_productWeight.setText(Math.round(Float.valueOf(order.getWeight())) + order.getWunit());
								tv_address.setText(order.getAddress());

								// The bottom bar is hidden when the status equals _10, _20, _30 or
								// _60, compared as strings. It is shown for any other value,
								// including null or a status matching none of the four.
								bottomBar.setVisibility(//
										!(OrderStatus._10.toString().equals(order.getOrderStatus())//
												|| OrderStatus._20.toString().equals(order.getOrderStatus())//
												|| OrderStatus._30.toString().equals(order.getOrderStatus())//
												|| OrderStatus._60.toString().equals(order.getOrderStatus()))//
												? View.VISIBLE : View.GONE);

								//去付款
								findViewById(R.id.bt_goPay).setOnClickListener(new View.OnClickListener()
								{
									@Override
									public void onClick(View v)
									{
										// setOnClickListener replaces any earlier listener, so
										// each refresh binds the buttons to the newest Order
										// without stacking handlers. Pay goes through OrderAction
										// with type _1, and only its success callback is supplied,
										// which closes this screen.
										new OrderAction(OrderActionDescActivity.this.getActivity()).orderPay(order.getOrderId(), OrderType._1, //
												new RHCAcceptor.Acceptor1<String>()
												{
													@Override
													public void accept(String singleVal, boolean isRunOnUiThread)
													{
														finish();//关闭当前页面
													}
												}, null);
									}
								});

								//取消订单
								findViewById(R.id.bt_cancelPay).setOnClickListener(new View.OnClickListener()
								{
									@Override
									public void onClick(View v)
									{
										// Cancel sends only the order id. On success it finishes
										// this screen from a UI-thread block, and null is passed
										// as the error handler.
										OrderCancelReq orderCancelReq = new OrderCancelReq();
										orderCancelReq.setOrderId(order.getOrderId());
										new NetHelp(OrderActionDescActivity.this.getContext()).request(RequestTag.orderCancel, orderCancelReq, new RHCAcceptor.Acceptor1<JSONObject>()
										{
											@Override
											public void accept(JSONObject jsonObject, boolean isRunOnUiThread)
											{
												new RHCThread.UIThread(OrderActionDescActivity.this.getContext())
												{
													@Override
													public void run(Context context)
													{
														finish();
													}
												}.start();
											}
										}, null);
									}
								});

								findViewById(R.id.bt_orderDesc).setOnClickListener(new View.OnClickListener()
								{
									@Override
									public void onClick(View v)
									{
									}
								});

								// The spinner is stopped only after every view above has been
								// filled.
								refresh_layout.setRefreshing(false);
							}
						}.start();
					}
				});
			}
		}, new RHCAcceptor.Acceptor1<Exception>()
		{
			@Override
			public void accept(Exception e, boolean isRunOnUiThread)
			{
				ToastUtils.showShort(getContext(), e.getLocalizedMessage());
				refresh_layout.setRefreshing(false);
			}
		});
	}
}
