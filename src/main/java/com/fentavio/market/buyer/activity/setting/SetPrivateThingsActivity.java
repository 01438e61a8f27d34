/*
 * Settings screen for the private matters section that only supplies its layout and adds no
 * behavior after it is set.
 */
package com.fentavio.market.buyer.activity.setting;

import com.fentavio.market.buyer.R;
import com.fentavio.market.core.RHCActivity;

/**
 * 我的私事的“设置”
 */
public class SetPrivateThingsActivity extends RHCActivity {

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_set_private_things;
    }

    @Override
    public void afterInitContentLayout() {
    }
}
