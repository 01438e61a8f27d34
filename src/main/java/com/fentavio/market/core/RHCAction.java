/*
 * Base class for helpers that act on one RHCActivity, which is fixed at construction and read back
 * through getRhcActivity.
 */
package com.fentavio.market.core;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Acitivity的操作类
 */
public abstract class RHCAction {
    private RHCActivity rhcActivity;

    public RHCActivity getRhcActivity() {
        return rhcActivity;
    }

    public RHCAction(RHCActivity rhcActivity ) {
        this.rhcActivity = rhcActivity;
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyBoard(){
        // HIDE_NOT_ALWAYS hides the keyboard unless it was shown explicitly. The token comes from
        // the activity's content view, so this only has effect once that view is attached to a
        // window.
        InputMethodManager imm = (InputMethodManager) getRhcActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(
                getRhcActivity().getContentView()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
