/*
 * Hosts the withdrawal history list. afterInitContentLayout first hands this activity to the list
 * through init, then sets up the loading view on the toolbar, whose acceptor calls
 * listView.refresh(). Because of this order, the list is set up before any reload can be
 * triggered.
 */
package com.fentavio.market.buyer.activity.rhCard;

import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.activity.rhCard.view.RHCardWithdrawHistoryListView;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCActivity;

// 如需设置toolbar，请使用initLoadingView
public class RHCardWithdrawHistoryListActivity extends RHCActivity {

    private RHCardWithdrawHistoryListView listView;

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_rhcard_withdraw_history_list;
    }

    @Override
    public void afterInitContentLayout() {
        listView = (RHCardWithdrawHistoryListView) findViewById(R.id.listView);
        listView.init(getActivity());

        //启用loadingView
        initLoadingView(findViewById(R.id.toolbar), null, null, null, new RHCAcceptor.Acceptor() {
            @Override
            public void accept(boolean isRunOnUiThread) {
                listView.refresh();
            }
        });
    }
}
