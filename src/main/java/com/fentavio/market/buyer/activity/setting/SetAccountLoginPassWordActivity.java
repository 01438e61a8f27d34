/*
 * Login password editing screen: finds the single password input and the next button. It hands
 * both to AccountAction to set up the change.
 */
package com.fentavio.market.buyer.activity.setting;

import android.widget.EditText;

import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.action.AccountAction;
import com.fentavio.market.core.RHCActivity;

public class SetAccountLoginPassWordActivity extends RHCActivity {

    // 设置-登录密码

    private EditText et_password_rpw03;

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_set_account_login_password;
    }

    @Override
    public void afterInitContentLayout() {
        et_password_rpw03 = (EditText) findViewById(R.id.et_password_rpw03);
        // The next button is passed as an uncast View straight from findViewById.
        new AccountAction(getActivity())
                .initSetBuyerAccountPassword(et_password_rpw03, findViewById(R.id.bt_next_rpw03));
    }
}
