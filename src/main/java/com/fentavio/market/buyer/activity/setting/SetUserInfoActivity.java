/*
 * Shows the buyer's profile (header image, nickname, sex, contact name and phone) and lets each
 * item be edited. Header image and sex are edited in place through AccountAction. Nickname,
 * contact name and phone each open their own editing screen. Every time the screen resumes, and
 * whenever the toolbar's loading view asks for data, refresh() has AccountAction fill all five
 * views again, so edits made elsewhere appear on return.
 */
package com.fentavio.market.buyer.activity.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.action.AccountAction;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCActivity;

/**
 * 买家个人信息 修改
 */
public class SetUserInfoActivity extends RHCActivity {

    private ImageView img_userHeader;
    private TextView tv_nick;
    private TextView tv_sex;
    private TextView tv_name;
    private TextView tv_phone;

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_set_userinfo;
    }

    @Override
    public void afterInitContentLayout() {
        img_userHeader = (ImageView) findViewById(R.id.img_userHeader);
        tv_nick = (TextView) findViewById(R.id.tv_nick);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        // Each control gets its own new AccountAction, which is given both the display view and
        // its trigger button. What a tap does is decided there, not in this class.
        new AccountAction(this).initSetHeaderImage(img_userHeader, findViewById(R.id.bt_setHeaderImage));
        new AccountAction(this).initSetBuyerSex(tv_sex, findViewById(R.id.bt_setSex));
        // These three screens do their own editing. Their results show up here only because
        // onResume calls refresh().
        findViewById(R.id.bt_setNickName).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SetNickNameActivity.class);
            }
        });
        findViewById(R.id.bt_setContactName).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SetContactNameActivity.class);
            }
        });
        findViewById(R.id.bt_setContactPhone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SetContactPhoneActivity.class);
            }
        });
        // The loading view is attached to the toolbar. Its acceptor ignores isRunOnUiThread and
        // just reloads the profile.
        initLoadingView(findViewById(R.id.toolbar), null, null, null, new RHCAcceptor.Acceptor() {
            @Override
            public void accept(boolean isRunOnUiThread) {
                refresh();
            }
        });
    }

    /**
     * A fresh AccountAction is built on every call. It is handed all five views, so the fields
     * must already be bound by afterInitContentLayout before this first runs.
     */
    private void refresh() {
        new AccountAction(this).initLoadBuyerInfo(img_userHeader, tv_nick, tv_sex, tv_name, tv_phone);
    }

    @Override
    protected void onResume() {
        // This runs on every resume, including the first one after creation, and before
        // super.onResume. Returning from any editing screen therefore reloads the profile.
        refresh();
        super.onResume();
    }
}
