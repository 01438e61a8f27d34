/*
 * Reuses the find-password verification-code step to change the buyer's phone number. Only the
 * title, the code type and the result handling differ. The superclass supplies the phone and code
 * field to getAcceptorSendRes. When the acceptor is told true, the phone and typed code are sent
 * as a buyerAccount request. Success opens setAccountPhoneSuccessActivity and closes this screen.
 * A network failure, or a false result, shows an error instead.
 */
package com.fentavio.market.buyer.activity.setting;

import android.widget.EditText;

import com.fentavio.market.buyer.activity.login.Login_FindPassWord2_Activity;
import com.fentavio.market.buyer.net.NetHelp;
import com.fentavio.market.buyer.net.RequestTag;
import com.fentavio.market.buyer.net.request.BuyerAccountReq;
import com.fentavio.market.buyer.net.request.bean.VerificationCodeType;
import com.fentavio.market.buyer.util.ExceptionUtils;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.util.ToastUtils;
import com.fentavio.market.widget.ToastWithIcon;

import org.json.JSONObject;

/**
 * 设置——修改手机号
 */
public class setAccountPhoneCheckVerificationCodeActivity extends Login_FindPassWord2_Activity {

    @Override
    public void afterInitContentLayout() {
        super.afterInitContentLayout();
        // Set after super.afterInitContentLayout() so that it replaces whatever title the parent
        // set.
        getMToolbar().setTitle("修改手机号");
    }

    @Override
    protected RHCAcceptor.Acceptor2<Boolean, String> getAcceptorSendRes(final String phone,final EditText verificationCode) {
        return new RHCAcceptor.Acceptor2<Boolean, String>() {
            @Override
            public void accept(Boolean aBoolean, String s, boolean isRunOnUiThread) {
                if (aBoolean) {
                    BuyerAccountReq buyerAccountReq=new BuyerAccountReq();
                    buyerAccountReq.setPhone(phone);
                    // The code is read from the EditText when the acceptor fires, not when it was
                    // created, so it reflects what the user typed last.
                    buyerAccountReq.setCode(verificationCode.getText().toString());
                    new NetHelp(getContext()).request(RequestTag.buyerAccount,buyerAccountReq, new RHCAcceptor.Acceptor1<JSONObject>() {
                        @Override
                        public void accept(JSONObject jsonObject, boolean isRunOnUiThread) {
                            ToastUtils.showShort(getContext(),"手机号修改成功！");
                            startActivity(setAccountPhoneSuccessActivity.class);
                            // Closing this screen after starting the success screen keeps Back
                            // from landing on the code entry again.
                            finish();
                        }
                    }, new RHCAcceptor.Acceptor1<Exception>() {
                        @Override
                        public void accept(Exception e, boolean isRunOnUiThread) {
                            // ExceptionUtils picks the message from the exception, with the given
                            // text as the fallback.
                            ToastUtils.showShort(getContext(),ExceptionUtils.convertLocationMessage(e,"手机号修改失败！"));
                        }
                    });
                } else {
                    // On a false result, the string from the superclass is shown as-is with a
                    // wrong icon, and no request is made.
                    ToastWithIcon.init(getContext()).setContentText(s).setWrongIcon().showAtActivity(getActivity());
                }
            }
        };
    }

    @Override
    protected VerificationCodeType getVerificationCodeType() {
        return VerificationCodeType._0;
    }
}
