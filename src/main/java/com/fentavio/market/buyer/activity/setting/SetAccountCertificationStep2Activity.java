/*
 * Second real-name certification step: looks up the phone display, the SMS code input, the
 * send-code text and the submit button. It passes them to AccountAction, which does all the
 * wiring.
 */
package com.fentavio.market.buyer.activity.setting;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.action.AccountAction;
import com.fentavio.market.core.RHCActivity;

public class SetAccountCertificationStep2Activity extends RHCActivity {

    // 设置-实名认证-2

    private TextView tv_show_phonenumber;
    private EditText et_sms_code;
    private TextView tv_send_sms_code_rpw;
    private Button bt_submit;

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_set_account_certification_step2;
    }

    @Override
    public void afterInitContentLayout() {
        tv_show_phonenumber = (TextView) findViewById(R.id.tv_show_phonenumber);
        et_sms_code = (EditText) findViewById(R.id.et_sms_code);
        tv_send_sms_code_rpw = (TextView) findViewById(R.id.tv_send_sms_code_rpw);
        bt_submit = (Button) findViewById(R.id.bt_submit);

        new AccountAction(this).initSetAccountCertificationStep2(
                tv_show_phonenumber
                , et_sms_code
                , tv_send_sms_code_rpw
                , bt_submit
        );

        // Enabling tv_step2 is the only view state this activity sets itself. Everything else is
        // delegated to AccountAction above.
        findViewById(R.id.tv_step2).setEnabled(true);
    }
}
