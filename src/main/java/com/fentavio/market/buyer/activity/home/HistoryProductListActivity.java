/*
 * Shows the buyer's product history list and lets the toolbar's secondary button clear it. That
 * button sends a historyDel request through NetHelp. On success the list is refreshed on the UI
 * thread; on failure the exception's localized message is toasted. The list view reports its own
 * visibility through a callback, and the activity shows the no-content layout exactly when that
 * value is GONE. The start-new button opens HomeActivity and closes this screen.
 */
package com.fentavio.market.buyer.activity.home;

import android.content.Context;
import android.view.View;

import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.activity.home.view.HistoryProductListView;
import com.fentavio.market.buyer.net.NetHelp;
import com.fentavio.market.buyer.net.RequestTag;
import com.fentavio.market.buyer.net.request.HistoryDelReq;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.core.RHCThread;
import com.fentavio.market.util.ToastUtils;
import com.fentavio.market.view.Toolbar;

import org.json.JSONObject;

/**
 * 历史商品列表
 */
public class HistoryProductListActivity extends RHCActivity {

    private HistoryProductListView listView;
    private Toolbar toolbar;

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_history_product_list;
    }

    @Override
    public void afterInitContentLayout() {
        listView = (HistoryProductListView) findViewById(R.id.listView);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.getSubBtnLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NetHelp netHelp = new NetHelp(getContext());
                HistoryDelReq historyDelReq = new HistoryDelReq();
                // The delete request is sent with a freshly built HistoryDelReq and no fields set
                // here. The refresh ignores the isRunOnUiThread flag and is always posted through
                // RHCThread.UIThread, so the list view is touched on the main thread either way.
                netHelp.request(RequestTag.historyDel, historyDelReq, new RHCAcceptor.Acceptor1<JSONObject>() {
                    @Override
                    public void accept(JSONObject jsonObject, boolean isRunOnUiThread) {
                        new RHCThread.UIThread(getContext()) {
                            @Override
                            public void run(Context context) {

                                listView.refresh();
                            }
                        }.start();
                    }
                }, new RHCAcceptor.Acceptor1<Exception>() {
                    @Override
                    public void accept(Exception e, boolean isRunOnUiThread) {

                        ToastUtils.showShort(getContext(), e.getLocalizedMessage());
                    }
                });
            }
        });

        listView.init(getActivity());

        findViewById(R.id.bt_starNew).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(HomeActivity.class);
                // finish removes this screen from the back stack, so pressing Back on the home
                // screen does not lead back to the history list.
                finish();
            }
        });

        listView.setOnVisibilityChangeAcceport(new RHCAcceptor.Acceptor1<Integer>() {
            @Override
            public void accept(Integer integer, boolean isRunOnUiThread) {

                // Inverts the list's reported visibility. A GONE list shows the no-content layout.
                // Any other value, VISIBLE or INVISIBLE, hides it.
                findViewById(R.id.layout_noContent).setVisibility(
                        integer == View.GONE ? View.VISIBLE : View.GONE);
            }
        });
    }
}
