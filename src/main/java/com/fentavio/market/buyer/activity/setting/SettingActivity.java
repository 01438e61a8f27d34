/*
 * Shows the settings menu. Four rows open the user-info, account, privacy and message settings
 * screens by class, and a logout row hands off to AccountAction. The class keeps no state. All its
 * work is wiring click listeners once, after the content layout is in place.
 */
package com.fentavio.market.buyer.activity.setting;

import android.view.View;

import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.action.AccountAction;
import com.fentavio.market.core.RHCActivity;

/**
 * 设置
 */
public class SettingActivity extends RHCActivity {

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_setting;
    }

    @Override
    public void afterInitContentLayout() {
        // SetUserInfoActivity is the profile screen; it reloads its data on each resume.
        findViewById(R.id.bt_setUseInfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SetUserInfoActivity.class);
            }
        });
        findViewById(R.id.bt_setAccount).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SetAccountActivity.class);
            }
        });
        findViewById(R.id.bt_setPrivateThings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SetPrivateThingsActivity.class);
            }
        });
        findViewById(R.id.bt_setMessage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SetMessageActivity.class);
            }
        });
        findViewById(R.id.bt_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout is delegated entirely to AccountAction, which is built on the current
                // activity. No confirmation is shown here.
                new AccountAction(getActivity()).loginOut();
            }
        });
    }
}
