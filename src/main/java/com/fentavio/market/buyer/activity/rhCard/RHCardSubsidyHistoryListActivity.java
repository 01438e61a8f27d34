/*
 * Hosts a RHCardSubsidyHistoryListView. The view is given this activity through init() right after
 * lookup, and the loading view's retry acceptor calls the list's own refresh(). The activity sends
 * no requests itself.
 */
package com.fentavio.market.buyer.activity.rhCard;

import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.activity.rhCard.view.RHCardSubsidyHistoryListView;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCActivity;

public class RHCardSubsidyHistoryListActivity extends RHCActivity {

    private RHCardSubsidyHistoryListView listView;

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_rhcard_subsidy_history_list;
    }

    @Override
    public void afterInitContentLayout() {

        listView = (RHCardSubsidyHistoryListView) findViewById(R.id.listView);
        listView.init(getActivity());


        initLoadingView(findViewById(R.id.toolbar), null, null, null, new RHCAcceptor.Acceptor() {
            @Override
            public void accept(boolean isRunOnUiThread) {
                listView.refresh();
            }
        });


    }


}
