/*
 * First step of password recovery: the phone field and next button go to
 * AccountAction.inputPhoneBeforeFindPassword, which owns the rest of this screen's behavior; this
 * class never reads the field itself.
 */
package com.fentavio.market.buyer.activity.login;

import android.widget.EditText;
import android.widget.TextView;

import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.action.AccountAction;
import com.fentavio.market.core.RHCActivity;

public class Login_FindPassWord1_Activity extends RHCActivity {
    private EditText et_phonenumber_rpw01;
    private TextView bt_next_rpw01;

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_reset_pwact01;
    }

    @Override
    public void afterInitContentLayout() {
        et_phonenumber_rpw01 = findViewById(R.id.et_phonenumber_rpw01);
        bt_next_rpw01 = findViewById(R.id.bt_next_rpw01);

        new AccountAction(this).inputPhoneBeforeFindPassword(et_phonenumber_rpw01, bt_next_rpw01);
    }
}
