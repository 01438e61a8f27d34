/*
 * The first registration screen collects a phone number and password. Its next button hands both
 * fields and the button itself to AccountAction, which sends the verification code. The agreement
 * link opens WebActivity with the contract address from Config.
 */
package com.fentavio.market.buyer.activity.regist;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.action.AccountAction;
import com.fentavio.market.buyer.activity.WebActivity;
import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.view.ClearEditText;

/**
 * 注册1的界面->输入手机号码、密码
 */
public class RegistActivity extends RHCActivity {
    /**
     * Created as a field initializer, before the content layout exists; it gets the views only as
     * call arguments.
     */
    private AccountAction accountAction = new AccountAction(getActivity());
    private ClearEditText et_password;
    private ClearEditText et_phonenumber;
    private Button bt_next_login01;

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_login_act01;
    }

    @Override
    public void afterInitContentLayout() {
        et_password = (ClearEditText) findViewById(R.id.et_password);
        et_phonenumber = (ClearEditText) findViewById(R.id.et_phonenumber);
        bt_next_login01 = (Button) findViewById(R.id.bt_next_login01);
        bt_next_login01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The views themselves are passed, not their text, so the input is read when the
                // button is tapped.
                accountAction.sendVerificationCodeBeforeRegister(et_phonenumber, et_password, bt_next_login01);
            }
        });
        findViewById(R.id.tv_agreement_login01).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The key webUri must match the extra that WebActivity reads.
                intent.putExtra("webUri", Config.getRHC_MARKET_CONTRACT());
                startActivity(WebActivity.class, intent);
            }
        });
    }
}
