/*
 * Final screen after a phone number change. It reuses the find-password success layout, relabels
 * its toolbar and tip, and makes the next button log the buyer out.
 */
package com.fentavio.market.buyer.activity.setting;

import android.view.View;
import android.widget.TextView;

import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.action.AccountAction;
import com.fentavio.market.buyer.activity.login.Login_FindPassWord4_Activity;
import com.fentavio.market.view.Toolbar;

public class setAccountPhoneSuccessActivity extends Login_FindPassWord4_Activity {

    private Toolbar toolbar;
    private TextView tip;

    @Override
    public void afterInitContentLayout() {
        // super.afterInitContentLayout() is not called, so this setup replaces the parent's. Back
        // is turned off, and the button below is the way on.
        setBackable(false);
        findViewById(R.id.bt_next_rpw04).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the number changes, the button logs out instead of doing the parent's next
                // step.
                new AccountAction(getActivity()).loginOut();
            }
        });
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tip = (TextView) findViewById(R.id.tv_zcscg);
        toolbar.setTitle("修改手机号码");
        tip.setText("手机号码修改成功！");
    }
}
