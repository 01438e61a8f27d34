/*
 * Second step of password recovery: AccountAction receives the code type, the phone label, the
 * code field, the send-code control, the next button and a callback built from the "PHONE" extra.
 * On success the callback opens step three with the phone and the typed code and closes this
 * screen. Otherwise it shows the message as an error toast.
 */
package com.fentavio.market.buyer.activity.login;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.action.AccountAction;
import com.fentavio.market.buyer.net.request.bean.VerificationCodeType;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.view.Toolbar;
import com.fentavio.market.widget.ToastWithIcon;

public class Login_FindPassWord2_Activity extends RHCActivity {
    private TextView tv_show_phonenumber_rpw02;
    private EditText et_sms_code_rpw02;
    private TextView tv_send_sms_code_rpw02;
    private Button bt_next_rpw02;
    private Toolbar toolbar;

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_reset_pwact02;
    }

    @Override
    public void afterInitContentLayout() {
        tv_show_phonenumber_rpw02 = findViewById(R.id.tv_show_phonenumber_rpw02);
        et_sms_code_rpw02 = findViewById(R.id.et_sms_code_rpw02);
        tv_send_sms_code_rpw02 = findViewById(R.id.tv_send_sms_code_rpw02);
        bt_next_rpw02 = findViewById(R.id.bt_next_rpw02);
        toolbar = findViewById(R.id.toolbar);


        new AccountAction(this).sendVerificationCodeBeforeDoingSomeThing(getVerificationCodeType(), tv_show_phonenumber_rpw02, et_sms_code_rpw02, tv_send_sms_code_rpw02, bt_next_rpw02, getAcceptorSendRes(getIntent().getStringExtra("PHONE"), et_sms_code_rpw02));

    }

    /**
     * The EditText itself is captured rather than its text, so the code sent on is whatever the
     * field holds when accept runs; a missing "PHONE" extra is passed on as null.
     */
    protected RHCAcceptor.Acceptor2<Boolean, String> getAcceptorSendRes(final String phone, final EditText verificationCode) {
        return new RHCAcceptor.Acceptor2<Boolean, String>() {
            @Override
            public void accept(Boolean aBoolean, String s, boolean isRunOnUiThread) {
                if (aBoolean) {
                    Intent intent = new Intent();
                    intent.putExtra("PHONE", phone);
                    intent.putExtra("verificationCode", verificationCode.getText().toString());
                    startActivity(Login_FindPassWord3_Activity.class, intent);
                    // finish removes this step from the back stack, so going back from step three
                    // skips it.
                    finish();
                } else {
                    ToastWithIcon.init(getContext()).setContentText(s).setWrongIcon().showAtActivity(getActivity());
                }
            }
        };
    }

    /**
     * Protected, so a subclass can return another VerificationCodeType; this screen asks for _1.
     */
    protected VerificationCodeType getVerificationCodeType() {
        return VerificationCodeType._1;
    }

    public Toolbar getMToolbar() {
        return toolbar;
    }

    public Button getSubmit() {
        return bt_next_rpw02;
    }
}
