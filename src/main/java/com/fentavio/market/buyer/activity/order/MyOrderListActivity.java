/*
 * Shows the buyer's orders as four IndicatorTab tabs, each paired with its own OrderListView. Once
 * the layout is inflated, the tabs and lists are looked up. Each tab is then handed to
 * ToggleViewUtils together with a handler that shows, initialises and refreshes its list, and the
 * first tab is clicked in code so the screen opens on the all-orders list. The loading view's
 * retry action later reloads whichever list is visible at that moment.
 */
package com.fentavio.market.buyer.activity.order;

import android.view.View;

import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.activity.order.view.OrderListView;
import com.fentavio.market.buyer.view.IndicatorTab;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.util.ToggleAnimationUtils;
import com.fentavio.market.util.ToggleViewUtils;

/**
 * 我的订单
 */
public class MyOrderListActivity extends RHCActivity
{
	@Override
	protected int getContentLayoutRes()
	{
		return R.layout.activity_my_order_list;
	}

	/**
	 * The tab fields are declared in a different order from the list fields below. bt_orderSuccess
	 * drives listView_paySuccessed, bt_orderNoPay drives listView_waitPay, and bt_orderClose
	 * drives listView_payClosed.
	 */
	private IndicatorTab bt_orderAll;
	private IndicatorTab bt_orderSuccess;
	private IndicatorTab bt_orderNoPay;
	private IndicatorTab bt_orderClose;

	private OrderListView listView_all;
	private OrderListView listView_waitPay;
	private OrderListView listView_paySuccessed;
	private OrderListView listView_payClosed;

	/**
	 * One instance is shared by all four tab handlers, so every showView call goes through the
	 * same object.
	 */
	private ToggleAnimationUtils toggleAnimationUtils = new ToggleAnimationUtils();

	@Override
	public void afterInitContentLayout()
	{
		bt_orderAll = (IndicatorTab) findViewById(R.id.bt_orderAll);
		bt_orderSuccess = (IndicatorTab) findViewById(R.id.bt_orderSuccess);
		bt_orderNoPay = (IndicatorTab) findViewById(R.id.bt_orderNoPay);
		bt_orderClose = (IndicatorTab) findViewById(R.id.bt_orderClose);

		listView_all = (OrderListView) findViewById(R.id.listView_all);
		listView_waitPay = (OrderListView) findViewById(R.id.listView_waitPay);
		listView_paySuccessed = (OrderListView) findViewById(R.id.listView_paySuccessed);
		listView_payClosed = (OrderListView) findViewById(R.id.listView_payClosed);

		// All eight findViewById lookups must come before this point, because the ToggleView
		// objects below capture the current field values when they are built. The Acceptor1 given
		// to the constructor resets a tab, and the tab/handler pairs are registered through
		// process().
		new ToggleViewUtils<IndicatorTab>(null, new RHCAcceptor.Acceptor1<IndicatorTab>()
		{
			@Override
			public void accept(IndicatorTab indicatorTab, boolean isRunOnUiThread)
			{
				indicatorTab.reset();
			}
		})//
				.process(//
						new ToggleViewUtils.ToggleView<IndicatorTab>(//
								bt_orderAll, new RHCAcceptor.Acceptor2<IndicatorTab, IndicatorTab>()
						{
							@Override
							public void accept(IndicatorTab indicatorTab, IndicatorTab otherTab, boolean isRunOnUiThread)
							{
								// init runs again each time this tab is chosen, not just once, and
								// refresh then reloads the list. The other three handlers follow
								// the same show, init, refresh order with their own list.
								toggleAnimationUtils.showView(listView_all);
								listView_all.init(getActivity());
								listView_all.refresh();
							}
						}),//
						new ToggleViewUtils.ToggleView<IndicatorTab>(//
								bt_orderSuccess, new RHCAcceptor.Acceptor2<IndicatorTab, IndicatorTab>()
						{
							@Override
							public void accept(IndicatorTab indicatorTab, IndicatorTab otherTab, boolean isRunOnUiThread)
							{
								toggleAnimationUtils.showView(listView_paySuccessed);
								listView_paySuccessed.init(getActivity());
								listView_paySuccessed.refresh();
							}
						}),//
						new ToggleViewUtils.ToggleView<IndicatorTab>(//
								bt_orderNoPay, new RHCAcceptor.Acceptor2<IndicatorTab, IndicatorTab>()
						{
							@Override
							public void accept(IndicatorTab indicatorTab, IndicatorTab otherTab, boolean isRunOnUiThread)
							{
								toggleAnimationUtils.showView(listView_waitPay);
								listView_waitPay.init(getActivity());
								listView_waitPay.refresh();
							}
						}),//
						new ToggleViewUtils.ToggleView<IndicatorTab>(//
								bt_orderClose, new RHCAcceptor.Acceptor2<IndicatorTab, IndicatorTab>()
						{
							@Override
							public void accept(IndicatorTab indicatorTab, IndicatorTab otherTab, boolean isRunOnUiThread)
							{
								toggleAnimationUtils.showView(listView_payClosed);
								listView_payClosed.init(getActivity());
								listView_payClosed.refresh();
							}
						})//
				);

		// This must run after process() has registered the tabs, so the all-orders handler above
		// is reached without repeating its code.
		bt_orderAll.performClick();

		// The retry action reloads the list of the tab that is showing (the others are GONE).
		initLoadingView(findViewById(R.id.toolbar), null, null, null, new RHCAcceptor.Acceptor()
		{
			@Override
			public void accept(boolean isRunOnUiThread)
			{
				// The loop checks all four lists instead of tracking the selected tab. If none is
				// visible, retry does nothing.
				for (OrderListView listView : new OrderListView[]{listView_all, listView_waitPay, listView_paySuccessed, listView_payClosed})
				{
					if (listView.getVisibility() == View.VISIBLE)
					{
						listView.refresh();
					}
				}
			}
		});
	}
}
