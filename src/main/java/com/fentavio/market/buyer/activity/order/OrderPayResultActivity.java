/*
 * Shows the outcome of a payment from intent extras, then sends the user on to the order's detail
 * or to the order list. A static field keeps at most one such screen alive: each new instance
 * finishes the previous one if it is still running.
 */
package com.fentavio.market.buyer.activity.order;

import android.view.View;
import android.widget.TextView;

import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.action.OrderAction;
import com.fentavio.market.buyer.net.response.bean.Order;
import com.fentavio.market.core.RHCActivity;

/**
 * 支付结果界面
 */
public class OrderPayResultActivity extends RHCActivity
{
	@Override
	protected int getContentLayoutRes()
	{
		return R.layout.activity_order_pay_result;
	}

	/**
	 * Only one result screen is kept open. A newer one finishes the previous one if it is still
	 * running. Cleared when that screen is destroyed.
	 */
	private static OrderPayResultActivity lastActivity;

	@Override
	public void afterInitContentLayout()
	{
		if (lastActivity != null && lastActivity.isRunning())
		{
			lastActivity.finish();
		}
		lastActivity = this;

		// A missing extra counts as failure, so the fail layout is shown by default.
		boolean isSuccess = getIntent().getBooleanExtra("isPaySuccess", false);
		findViewById(R.id.layout_success).setVisibility(isSuccess ? View.VISIBLE : View.GONE);
		findViewById(R.id.layout_fail).setVisibility(isSuccess ? View.GONE : View.VISIBLE);

		findViewById(R.id.bt_submit).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// With an order id, this opens that order's detail using the passed order type;
				// without one, it opens the order list. In both cases this screen finishes
				// afterwards.
				if (getIntent().hasExtra("orderId"))
				{
					Order order = new Order();
					order.setOrderType(getIntent().getStringExtra("orderType"));
					order.setOrderId(getIntent().getStringExtra("orderId"));
					new OrderAction(getActivity()).openOrderDesc(order);
				}
				else
				{
					startActivity(MyOrderListActivity.class);
				}
				finish();
			}
		});

		if (getIntent().hasExtra("errorMessage"))
		{
			TextView textView = (TextView) findViewById(R.id.txt_errorMessage);
			textView.setText(getIntent().getStringExtra("errorMessage"));
		}
	}

	@Override
	protected void onDestroy()
	{
		// Finishing an older screen does not destroy it at once, so its onDestroy can run after a
		// newer screen has taken the field. The identity check keeps that newer reference.
		if (lastActivity == this)
		{
			lastActivity = null;
		}
		super.onDestroy();
	}
}
