/*
 * Recharge screen: passes the amount and bank-number EditTexts and the submit button to
 * RHCardAction.initRHCardRecharge, and wires a button that opens
 * RHCardRechargeHistoryListActivity. Nothing here runs again on resume, so this setup happens once
 * per activity instance.
 */
package com.fentavio.market.buyer.activity.rhCard;

import android.view.View;
import android.widget.EditText;

import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.action.RHCardAction;
import com.fentavio.market.core.RHCActivity;

public class RHCardRechargeActivity extends RHCActivity {
    private EditText et_bankNo;
    private EditText et_recharge_money;

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_rhcard_recharge;
    }

    @Override
    public void afterInitContentLayout() {
        et_bankNo = (EditText) findViewById(R.id.et_bankNo);
        et_recharge_money = (EditText) findViewById(R.id.et_recharge_money);

        findViewById(R.id.bt_recharge_history_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(RHCardRechargeHistoryListActivity.class);
            }
        });

        new RHCardAction(getActivity()).initRHCardRecharge(et_recharge_money,
                et_bankNo, findViewById(R.id.bt_submit));


    }
}
