/*
 * Builds the login screen: it sets up push with this activity, hands the phone and password fields
 * to AccountAction.login from the submit button, and opens the password-recovery or registration
 * screen from the other two buttons. The fields are then filled from the phone and password stored
 * in Config. An update check runs, and clearOtherActivities is called last.
 */
package com.fentavio.market.buyer.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.action.AccountAction;
import com.fentavio.market.buyer.activity.regist.RegistActivity;
import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.util.JPushUtils;
import com.fentavio.market.core.RHCActivity;

public class LoginActivity extends RHCActivity {
    private TextView bt_submit;
    private EditText et_password;
    private EditText et_phonenumber;

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_login;
    }

    @Override
    public void afterInitContentLayout() {
        //初始化极光推送
        JPushUtils.init(getActivity());

        bt_submit = findViewById(R.id.bt_submit);
        et_password = findViewById(R.id.et_password);
        et_phonenumber = findViewById(R.id.et_phonenumber);

        //提交登录
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a new AccountAction and passes the view objects themselves, so
                // login receives whatever is typed when the button is pressed, along with the
                // button.
                new AccountAction(getActivity()).login(et_phonenumber, et_password, bt_submit);
            }
        });

        //跳转找回密码
        findViewById(R.id.bt_forgetPassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(Login_FindPassWord1_Activity.class);
            }
        });

        //跳转注册页面
        findViewById(R.id.bt_goRegister).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(RegistActivity.class);
            }
        });


        // The fields are filled after the listeners are set, using the values Config holds at this
        // point.
        et_password.setText(Config.getLoginPassWord());
        et_phonenumber.setText(Config.getPhone());
        Config.checkUpdate(getActivity());

        clearOtherActivities();
    }
}
