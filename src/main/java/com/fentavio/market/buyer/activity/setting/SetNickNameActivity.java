/*
 * Nickname editing screen: finds the nickname input and submit view and passes both to
 * AccountAction to save the change.
 */
package com.fentavio.market.buyer.activity.setting;

import android.widget.EditText;

import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.action.AccountAction;
import com.fentavio.market.core.RHCActivity;

public class SetNickNameActivity extends RHCActivity {

    // 设置-昵称

    private EditText et_nickName;

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_set_nickname;
    }

    @Override
    public void afterInitContentLayout() {
        et_nickName = (EditText) findViewById(R.id.et_nickName);
        new AccountAction(this).initSetBuyerNick(et_nickName, findViewById(R.id.bt_submit));
    }
}
