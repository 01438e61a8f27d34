/*
 * Shows a ShopCollectListView and swaps in a no-content layout whenever the list reports that it
 * is GONE. The list is initialised at setup, and the loading view's retry callback reloads it. The
 * bt_starNew button opens HomeActivity and closes this screen.
 */
package com.fentavio.market.buyer.activity.home;

import android.view.View;

import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.activity.home.view.ShopCollectListView;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCActivity;

public class ShopCollectListActivity extends RHCActivity {

    private ShopCollectListView listView;

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_home_shop_collect_list;
    }

    @Override
    public void afterInitContentLayout() {
        listView = (ShopCollectListView) findViewById(R.id.listView);
        listView.init(getActivity());

        findViewById(R.id.bt_starNew).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(HomeActivity.class);
                // Finishing here keeps this screen off the back stack beneath the home screen.
                finish();
            }
        });

        listView.setOnVisibilityChangeAcceport(new RHCAcceptor.Acceptor1<Integer>() {
            @Override
            public void accept(Integer integer, boolean isRunOnUiThread) {
                // The mapping is inverted: a GONE list makes layout_noContent VISIBLE, while
                // VISIBLE or INVISIBLE hides it.
                findViewById(R.id.layout_noContent).setVisibility(integer == View.GONE ? View.VISIBLE : View.GONE);
            }
        });

        initLoadingView(findViewById(R.id.toolbar), null, null, null, new RHCAcceptor.Acceptor() {
            @Override
            public void accept(boolean isRunOnUiThread) {
                listView.refresh();
            }
        });
    }

}
