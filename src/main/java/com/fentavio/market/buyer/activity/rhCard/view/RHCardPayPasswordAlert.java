/*
 * Slide-up dialog for entering a six-digit pay password into a hidden EditText. The typed
 * characters are mirrored by cells tagged password_0, password_1 and so on in the inflated layout.
 * A TextWatcher shows the cell at the insertion index when text is added and hides it when text is
 * removed. Whenever the text is exactly six characters long, the callback set through
 * setAfterPasswordCompletedAcceptor receives the password. The close button dismisses the dialog.
 */
package com.fentavio.market.buyer.activity.rhCard.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.fentavio.market.buyer.R;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.core.RHCAlert;
import com.fentavio.market.util.StringUtils;

/**
 * 输入支付密码弹框
 */
public class RHCardPayPasswordAlert extends RHCAlert {

    private EditText et_hidePassword;
    private RHCActivity rhcActivity;
    private RHCAcceptor.Acceptor1<String> afterPasswordCompletedAcceptor;

    public void setAfterPasswordCompletedAcceptor(RHCAcceptor.Acceptor1<String> afterPasswordCompletedAcceptor) {
        this.afterPasswordCompletedAcceptor = afterPasswordCompletedAcceptor;
    }

    public RHCardPayPasswordAlert(RHCActivity context) {
        super(context);
        this.rhcActivity = context;
    }

    @Override
    protected Techniques getShowAnimation() {
        return Techniques.SlideInUp;
    }

    @Override
    protected Techniques getDismissAnimation() {
        return Techniques.SlideOutDown;
    }

    @Override
    protected View onCreateContentView(@NonNull final Context context) {
        final View viewRoot = LayoutInflater.from(context).inflate(R.layout.alert_rhcard_pay_password, null);
        et_hidePassword = (EditText) viewRoot.findViewById(R.id.et_hidePassword);
        // Focus goes to the hidden field so that keystrokes land in it, not in the visible cells.
        et_hidePassword.requestFocus();
        viewRoot.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        et_hidePassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // An after value of 0 means characters starting at start are being removed.
                // Deleting the fourth digit gives start 3, so password_3 turns transparent.
                if (after == 0) {
                    TextView textView = (TextView) viewRoot.findViewWithTag("password_" + start);
                    textView.setTextColor(Color.TRANSPARENT);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A before value of 0 means a pure insertion. Typing the first digit gives start 0
                // and colors password_0 gray.
                if (before == 0) {
                    TextView textView = (TextView) viewRoot.findViewWithTag("password_" + start);
                    textView.setTextColor(ContextCompat.getColor(getContext(), R.color.rhc_textColorGrayLight));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String password = et_hidePassword.getText().toString();
                // This fires on every edit that leaves exactly six characters, so deleting and
                // retyping the last digit calls the acceptor again. With no acceptor set, nothing
                // happens.
                if (!StringUtils.isEmpty(password) && password.length() == 6 && afterPasswordCompletedAcceptor != null)
                    afterPasswordCompletedAcceptor.accept(password, true);
            }
        });
        return viewRoot;
    }

}
