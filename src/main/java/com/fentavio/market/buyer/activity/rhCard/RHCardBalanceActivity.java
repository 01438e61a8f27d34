/*
 * Shows the card balance screen by passing the phone and amount TextViews and the recharge and
 * withdraw buttons to RHCardAction.initBalance. That call is made on every onResume and whenever
 * the loading view's retry acceptor fires, each time with a new RHCardAction.
 */
package com.fentavio.market.buyer.activity.rhCard;

import android.widget.TextView;

import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.action.RHCardAction;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCActivity;

public class RHCardBalanceActivity extends RHCActivity {

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_rhcard_balance;
    }

    @Override
    public void afterInitContentLayout() {
        initLoadingView(findViewById(R.id.toolbar), null, null, null, new RHCAcceptor.Acceptor() {
            @Override
            public void accept(boolean isRunOnUiThread) {
                refresh();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on each resume, not just once at setup, reloads the values whenever this
        // screen comes back to the front.
        refresh();
    }

    private void refresh() {

        new RHCardAction(getActivity()).initBalance((TextView) findViewById(R.id.tv_cardPhone),
                (TextView) findViewById(R.id.tv_cardAMT), findViewById(R.id.bt_rhCardRecharge),
                findViewById(R.id.bt_rhCardWithdraw));
    }

}
