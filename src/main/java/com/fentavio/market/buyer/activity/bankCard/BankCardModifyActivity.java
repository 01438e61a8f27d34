/*
 * Shows the bank card passed in the bankCardNo extra in an editable field, formatted by
 * StringUtils.toBackCardNo. Pressing submit trims the field, checks it with
 * StringUtils.isBankCardNo and shows a toast when the number does not pass.
 */
package com.fentavio.market.buyer.activity.bankCard;

import android.view.View;
import android.widget.EditText;

import com.fentavio.market.buyer.R;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.util.StringUtils;
import com.fentavio.market.util.ToastUtils;
import com.fentavio.market.view.Toolbar;

/**修改银行卡
 */
public class BankCardModifyActivity extends RHCActivity{
//    ====================布局文件名==========================
    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_bank_card_modify;
    }

//    ====================控件==========================
    private Toolbar toolbar;
    private EditText tv_bankCardNo;

//    ====================事件==========================
    @Override
    public void afterInitContentLayout() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tv_bankCardNo = (EditText) findViewById(R.id.tv_bankCardNo);

        // Without the extra the field starts empty. The formatted text is what later gets
        // validated, so an unedited number passes only if toBackCardNo's output itself passes
        // isBankCardNo.
        if (getIntent().hasExtra("bankCardNo")) {
            tv_bankCardNo.setText(StringUtils.toBackCardNo(getIntent().getStringExtra("bankCardNo")));
        }
        findViewById(R.id.bt_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String bankCardNo = tv_bankCardNo.getText().toString().trim();

                if (!StringUtils.isBankCardNo(bankCardNo)) {
                    ToastUtils.showShort(getContext(), "银行卡号不正确");
                }
            }
        });
    }
}
