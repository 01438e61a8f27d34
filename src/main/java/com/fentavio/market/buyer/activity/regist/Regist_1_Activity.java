/*
 * The second registration screen looks up the phone label, resend link, code input and next
 * button, then passes all four to AccountAction.register, which attaches the behaviour; this
 * activity sets no listeners itself.
 */
package com.fentavio.market.buyer.activity.regist;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.action.AccountAction;
import com.fentavio.market.core.RHCActivity;

/**
 * 注册2的界面->输入验证码，通过并且注册
 */
public class Regist_1_Activity extends RHCActivity {
    private TextView tv_show_phonenumber;
    private TextView tv_send_sms_code_rpw;
    private Button bt_next_login02;
    private EditText et_sms_code;

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_login_act02;
    }

    @Override
    public void afterInitContentLayout() {
        tv_show_phonenumber = (TextView) findViewById(R.id.tv_show_phonenumber);
        tv_send_sms_code_rpw = (TextView) findViewById(R.id.tv_send_sms_code_rpw);
        bt_next_login02 = (Button) findViewById(R.id.bt_next_login02);
        et_sms_code = (EditText) findViewById(R.id.et_sms_code);

        // Called once, after all four views are found, since register receives them directly.
        new AccountAction(this).register(tv_show_phonenumber, tv_send_sms_code_rpw, et_sms_code, bt_next_login02);
    }
}
