/*
 * The final registration screen shows the buyer section of a layout shared with sellers and
 * displays the PHONE extra with its middle hidden. Its go-home button logs in with the PHONE and
 * PASSWORD extras passed in the intent.
 */
package com.fentavio.market.buyer.activity.regist;

import android.view.View;
import android.widget.TextView;

import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.action.AccountAction;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.util.StringUtils;

/**
 * 注册3的界面->显示注册成功的界面，点击后登录并进入主页
 */
public class Regist_2_Activity extends RHCActivity {
    private TextView tv_phonenumber_login03;

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_login_act03;
    }

    @Override
    public void afterInitContentLayout() {
        tv_phonenumber_login03 = (TextView) findViewById(R.id.tv_phonenumber_login03);
        // The layout holds both a seller and a buyer section; only the buyer one stays visible.
        findViewById(R.id.sellerLayout).setVisibility(View.GONE);
        findViewById(R.id.buyerLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.bt_goHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras are read at tap time from this activity's intent; a missing extra
                // reaches login as null.
                new AccountAction(getActivity()).login(getIntent().getStringExtra("PHONE"), getIntent().getStringExtra("PASSWORD"));
            }
        });
        // The number is shown masked by StringUtils.hideMidOfPhoneNumber.
        tv_phonenumber_login03.setText(StringUtils.hideMidOfPhoneNumber(getIntent().getStringExtra("PHONE")));
    }
}
