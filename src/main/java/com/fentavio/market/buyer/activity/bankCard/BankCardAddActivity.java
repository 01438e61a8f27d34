/*
 * Lets the user add a bank card. The submit button reads the typed number and checks it with
 * StringUtils.isBankCardNo. Only a passing number is sent, as a BanknoReq under RequestTag.bankno,
 * together with the bankName and bankCode extras that the caller put in the intent. A success
 * toast closes the screen, while a failed request shows the exception's message and leaves the
 * screen open for another try.
 */
package com.fentavio.market.buyer.activity.bankCard;

import android.view.View;
import android.widget.EditText;

import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.net.NetHelp;
import com.fentavio.market.buyer.net.RequestTag;
import com.fentavio.market.buyer.net.request.BanknoReq;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.util.StringUtils;
import com.fentavio.market.util.ToastUtils;
import com.fentavio.market.view.Toolbar;

import org.json.JSONObject;

/**添加银行卡
 */
public class BankCardAddActivity extends RHCActivity{
//    ====================布局文件名==========================
    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_bank_card_add;
    }


//    ====================控件==========================
    private Toolbar toolbar;
    private EditText tv_bankCardNo;

//    ====================事件==========================
    @Override
    public void afterInitContentLayout() {
        tv_bankCardNo = (EditText) findViewById(R.id.tv_bankCardNo);

        findViewById(R.id.bt_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the ends are trimmed, so stray spaces before or after the number do not
                // fail the check, while spaces inside it are passed on as typed.
                String bankCardNo = tv_bankCardNo.getText().toString().trim();

                if (StringUtils.isBankCardNo(bankCardNo)) {
                    BanknoReq banknoReq = new BanknoReq();
                    // Both extras come from BankCardListActivity's bank picker; if the screen is
                    // opened without them, getStringExtra yields null and the request carries null
                    // for that field.
                    banknoReq.setBankName(getIntent().getStringExtra("bankName"));
                    banknoReq.setBankCode(getIntent().getStringExtra("bankCode"));
                    banknoReq.setBankNo(bankCardNo);

                    new NetHelp(getContext())
                            .request(RequestTag.bankno, banknoReq, new RHCAcceptor.Acceptor1<JSONObject>() {
                                @Override
                                public void accept(JSONObject jsonObject, boolean isRunOnUiThread) {
                                    ToastUtils.showShort(getContext(),"添加成功！");
                                    BankCardAddActivity.this.finish();
                                }
                            }, new RHCAcceptor.Acceptor1<Exception>() {
                                @Override
                                public void accept(Exception e, boolean isRunOnUiThread) {
                                    ToastUtils.showShort(getContext(), e.getLocalizedMessage());
                                }
                            });
                } else {
                    ToastUtils.showShort(getContext(),"银行卡号不正确！");
                }
            }
        });
    }
}
