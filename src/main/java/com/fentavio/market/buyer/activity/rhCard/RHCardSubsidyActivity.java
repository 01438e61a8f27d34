/*
 * Subsidy summary screen: refresh() passes the phone, amount, audit-amount and used-amount
 * TextViews to RHCardAction.initSubsidy, using a new RHCardAction each time. It runs once at setup
 * and on the loading view's retry, but not from onResume. A button opens
 * RHCardSubsidyHistoryListActivity.
 */
package com.fentavio.market.buyer.activity.rhCard;

import android.view.View;
import android.widget.TextView;

import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.action.RHCardAction;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCActivity;

public class RHCardSubsidyActivity extends RHCActivity {

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_rhcard_subsidy;
    }

    @Override
    public void afterInitContentLayout() {



        initLoadingView(findViewById(R.id.toolbar), null, null, null, new RHCAcceptor.Acceptor() {
            @Override
            public void accept(boolean isRunOnUiThread) {
                refresh();
            }
        });
        findViewById(R.id.bt_subsidy_history_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(RHCardSubsidyHistoryListActivity.class);
            }
        });

        // This activity has no onResume refresh, so this direct call is the only initial load.
        refresh();
    }


    private void refresh() {

        // Each call builds a new RHCardAction and passes the same four TextViews again.
        new RHCardAction(getActivity()).initSubsidy(
                (TextView) findViewById(R.id.tv_cardPhone), (TextView) findViewById(R.id.tv_cardAMT),
                (TextView) findViewById(R.id.tv_auditAmt), (TextView) findViewById(R.id.tv_usedAmt));
    }

}
