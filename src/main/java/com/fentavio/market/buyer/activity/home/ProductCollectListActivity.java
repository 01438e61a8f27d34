/*
 * Shows the buyer's collected products. The list view reports its visibility, and the no-content
 * layout is shown only when that value is GONE. Reloading from the loading view refreshes the
 * list, and the start-new button opens HomeActivity and closes this screen.
 */
package com.fentavio.market.buyer.activity.home;

import android.view.View;

import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.activity.home.view.ProductCollectListView;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCActivity;

/**
 * 收藏列表
 */
public class ProductCollectListActivity extends RHCActivity {

    private ProductCollectListView listView;

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_home_product_collect_list;
    }

    @Override
    public void afterInitContentLayout() {

        listView = (ProductCollectListView) findViewById(R.id.listView);
        listView.init(getActivity());

        findViewById(R.id.bt_starNew).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(HomeActivity.class);
                finish();
            }
        });

        listView.setOnVisibilityChangeAcceport(new RHCAcceptor.Acceptor1<Integer>() {
            @Override
            public void accept(Integer integer, boolean isRunOnUiThread) {

                findViewById(R.id.layout_noContent).setVisibility(
                        integer == View.GONE ? View.VISIBLE : View.GONE);
            }
        });

        // Only the toolbar is passed as a view; the other three slots are null. The reload
        // acceptor calls listView.refresh, which is the same list the visibility callback tracks.
        initLoadingView(findViewById(R.id.toolbar), null, null, null, new RHCAcceptor.Acceptor() {

            @Override
            public void accept(boolean isRunOnUiThread) {

                listView.refresh();
            }
        });
    }
}
