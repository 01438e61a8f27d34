/*
 * Contact name editing screen: finds the input and submit views and passes both to AccountAction
 * for the update.
 */
package com.fentavio.market.buyer.activity.setting;

import android.widget.EditText;

import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.action.AccountAction;
import com.fentavio.market.core.RHCActivity;

public class SetContactNameActivity extends RHCActivity {

    // 设置-联系人

    private EditText et_input;

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_set_contact_name;
    }

    @Override
    public void afterInitContentLayout() {
        et_input = (EditText) findViewById(R.id.et_input);
        new AccountAction(this).initSetBuyerName(et_input, findViewById(R.id.bt_submit));
    }
}
