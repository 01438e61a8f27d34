/*
 * Shows the buyer account's phone, email and certification status, with buttons that open each
 * edit screen. AccountAction fills the three text views both on every onResume and when the
 * loading view's acceptor fires. Because of this, values changed on an edit screen appear on
 * return. The certification button reads the displayed status text to choose between the first
 * certification step and the result step. onResume relies on afterInitContentLayout having
 * assigned the text views first.
 */
package com.fentavio.market.buyer.activity.setting;

import android.view.View;
import android.widget.TextView;

import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.action.AccountAction;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.util.StringUtils;

public class SetAccountActivity extends RHCActivity {

    // 设置

    private TextView tv_email;
    private TextView tv_phone;
    private TextView tv_certificationInfo;

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_set_account;
    }

    @Override
    public void afterInitContentLayout() {

        tv_email = (TextView) findViewById(R.id.tv_email);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_certificationInfo = (TextView) findViewById(R.id.tv_certificationInfo);

        findViewById(R.id.bt_setLoginPassWord)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(SetAccountLoginPassWordActivity.class);
                    }
                });

        findViewById(R.id.bt_setEmail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SetAccountEmailActivity.class);
            }
        });

        findViewById(R.id.bt_setPhone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SetAccountPhoneActivity.class);
            }
        });

        findViewById(R.id.bt_setAccountCertification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The branch depends on text that refresh has written. An empty status or "未认证"
                // opens step 1, and any other text opens step 3, e.g. "" → step 1, "未认证" → step 1.
                if (StringUtils.isEmpty(tv_certificationInfo.getText().toString()) ||
                        "未认证".equals(tv_certificationInfo.getText().toString())) {
                    startActivity(SetAccountCertificationStep1Activity.class);
                } else {
                    startActivity(SetAccountCertificationStep3Activity.class);
                }

            }
        });

        // The acceptor handed to the loading view reloads the account through refresh.
        initLoadingView(
                findViewById(R.id.toolbar), null, null, null,
                new RHCAcceptor.Acceptor() {
                    @Override
                    public void accept(boolean isRunOnUiThread) {
                        refresh();
                    }
                }
        );
    }

    /**
     * Builds a new AccountAction each time and lets it write phone, email and certification info
     * into the given views.
     */
    private void refresh() {
        new AccountAction(this).initLoadBuyerAccount(tv_phone, tv_email, tv_certificationInfo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume lets values edited on the screens started above show up on
        // return.
        refresh();
    }

}
