/*
 * Setup contract; views here call initAttrs before initViews when given attributes.
 */
package com.fentavio.market.core;

import android.util.AttributeSet;

/**
 * View接口父类.
 * 做初始化工作..
 */
public interface RHCViewParent {

    void initViews();

    void initAttrs(AttributeSet attrs);
}
