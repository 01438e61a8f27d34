/*
 * Result screen after the login password is set. Its one button starts LoginActivity, and no other
 * behavior is added.
 */
package com.fentavio.market.buyer.activity.setting;

import android.view.View;

import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.activity.login.LoginActivity;
import com.fentavio.market.core.RHCActivity;

public class SetAccountLoginPassWordResultActivity extends RHCActivity {

    // 设置-登录密码-结果

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_set_account_login_password_result;
    }

    @Override
    public void afterInitContentLayout() {
        findViewById(R.id.bt_next_rpw04).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startActivity with a class is the RHCActivity helper form, also used by the
                // other settings screens.
                startActivity(LoginActivity.class);
            }
        });
    }
}
