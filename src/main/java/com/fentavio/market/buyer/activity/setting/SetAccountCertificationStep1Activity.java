/*
 * First real-name certification step: takes the main card number and password fields and hands
 * them, with the submit button, to AccountAction, which wires up the submission; the activity
 * itself adds no handlers.
 */
package com.fentavio.market.buyer.activity.setting;

import android.widget.EditText;

import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.action.AccountAction;
import com.fentavio.market.core.RHCActivity;

public class SetAccountCertificationStep1Activity extends RHCActivity {

    // 设置-实名认证-1

    private EditText et_rhMainCardNo;
    private EditText et_rhMainCardPassword;

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_set_account_certification_step1;
    }

    @Override
    public void afterInitContentLayout() {

        et_rhMainCardNo = (EditText) findViewById(R.id.et_rhMainCardNo);
        et_rhMainCardPassword = (EditText) findViewById(R.id.et_rhMainCardPassword);

        // The submit button is passed as a plain View from findViewById, with no cast.
        new AccountAction(getActivity()).initSetAccountCertificationStep1(
                et_rhMainCardNo
                , et_rhMainCardPassword
                , findViewById(R.id.bt_submit)
        );
    }
}
