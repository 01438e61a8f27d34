/*
 * Email editing screen: binds the input and submit views and leaves reading, checking and sending
 * the address to AccountAction.
 */
package com.fentavio.market.buyer.activity.setting;

import android.widget.EditText;
import android.widget.TextView;

import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.action.AccountAction;
import com.fentavio.market.core.RHCActivity;

public class SetAccountEmailActivity extends RHCActivity {

    // 设置-邮箱

    private EditText et_email;
    private TextView bt_submit;

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_set_account_email;
    }

    @Override
    public void afterInitContentLayout() {
        et_email = (EditText) findViewById(R.id.et_email);
        // The submit view is cast to TextView, so the layout's bt_submit must be a TextView or
        // subclass, or the cast throws.
        bt_submit = (TextView) findViewById(R.id.bt_submit);
        new AccountAction(getActivity()).initSetBuyerAccountEmail(et_email, bt_submit);
    }
}
