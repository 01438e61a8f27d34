/*
 * Third step of password recovery: the new-password field and its button go to
 * AccountAction.resetPasswordBeforeFindPassword, and this class reads no intent extras itself.
 */
package com.fentavio.market.buyer.activity.login;

import android.widget.EditText;
import android.widget.TextView;

import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.action.AccountAction;
import com.fentavio.market.core.RHCActivity;

public class Login_FindPassWord3_Activity extends RHCActivity {
    private EditText et_password_rpw03;
    private TextView bt_next_rpw03;

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_reset_pwact03;
    }

    @Override
    public void afterInitContentLayout() {
        et_password_rpw03 = findViewById(R.id.et_password_rpw03);
        bt_next_rpw03 = findViewById(R.id.bt_next_rpw03);

        new AccountAction(getActivity()).resetPasswordBeforeFindPassword(et_password_rpw03, bt_next_rpw03);


    }
}
