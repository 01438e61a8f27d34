/*
 * Withdraw screen: refresh() passes the EditText from R.id.et_recharge_money, the bank-number
 * EditText, the submit button and the tv_remainder TextView to RHCardAction.initRHCardWithdraw. It
 * runs once at setup and again on the loading view's retry, which here is anchored to topLayout
 * rather than a toolbar. A separate button opens RHCardWithdrawHistoryListActivity.
 */
package com.fentavio.market.buyer.activity.rhCard;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.action.RHCardAction;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCActivity;

public class RHCardWithdrawActivity extends RHCActivity {
    private EditText et_bankNo;
    private EditText et_recharge_money;


    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_rhcard_withdraw;
    }

    @Override
    public void afterInitContentLayout() {


        et_bankNo = (EditText) findViewById(R.id.et_bankNo);
        et_recharge_money = (EditText) findViewById(R.id.et_recharge_money);

        findViewById(R.id.bt_recharge_history_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(RHCardWithdrawHistoryListActivity.class);
            }
        });
        initLoadingView(findViewById(R.id.topLayout), null, null, null, new RHCAcceptor.Acceptor() {
            @Override
            public void accept(boolean isRunOnUiThread) {
                refresh();
            }
        });

        // There is no onResume refresh, so this call gives the only initial load.
        refresh();

    }


    private void refresh() {

        // Each refresh builds a new RHCardAction and passes the same views again.
        new RHCardAction(getActivity()).initRHCardWithdraw(et_recharge_money,
                et_bankNo, findViewById(R.id.bt_submit), (TextView) findViewById(R.id.tv_remainder));
    }
}
