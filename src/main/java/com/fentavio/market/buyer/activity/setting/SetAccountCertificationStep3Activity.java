/*
 * Third real-name certification step, showing the phone, main card number, user name and the
 * tv_freeManID field. AccountAction fills the four views and gets the submit button. This happens
 * on every onResume and whenever the loading view's acceptor fires. The views are assigned in
 * afterInitContentLayout, which must come before onResume calls refresh.
 */
package com.fentavio.market.buyer.activity.setting;

import android.widget.TextView;

import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.action.AccountAction;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCActivity;

public class SetAccountCertificationStep3Activity extends RHCActivity {

    // 设置-实名认证-3

    private TextView tv_phone;
    private TextView tv_rhMainCardNo;
    private TextView tv_userName;
    private TextView tv_freeManID;

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_set_account_certification_step3;
    }

    @Override
    public void afterInitContentLayout() {
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_rhMainCardNo = (TextView) findViewById(R.id.tv_rhMainCardNo);
        tv_userName = (TextView) findViewById(R.id.tv_userName);
        tv_freeManID = (TextView) findViewById(R.id.tv_freeManID);

        // Enables the step-three view; nothing else in this class changes view state directly.
        findViewById(R.id.tv_step3).setEnabled(true);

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

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * Each call builds a new AccountAction and hands it the submit button again, so the setup runs
     * once per refresh.
     */
    private void refresh() {

        new AccountAction(getActivity()).initSetAccountCertificationStep3(
                tv_phone
                , tv_rhMainCardNo
                , tv_userName
                , tv_freeManID
                , findViewById(R.id.bt_submit)
        );
    }
}
