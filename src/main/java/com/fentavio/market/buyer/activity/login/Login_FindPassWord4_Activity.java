/*
 * Final recovery screen with one button; it opens LoginActivity and finishes itself, so going back
 * from login does not return here.
 */
package com.fentavio.market.buyer.activity.login;

import android.view.View;

import com.fentavio.market.buyer.R;
import com.fentavio.market.core.RHCActivity;

public class Login_FindPassWord4_Activity extends RHCActivity {
    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_reset_pwact04;
    }

    @Override
    public void afterInitContentLayout() {
        findViewById(R.id.bt_next_rpw04).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(LoginActivity.class);
                finish();
            }
        });
    }
}
