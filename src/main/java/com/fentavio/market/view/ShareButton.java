/*
 * A TextView that sets its own defaults and then lets XML attributes override them. The
 * constructors run initViews, which makes it clickable, centres the content, sets the default word
 * and applies an even padding from a dimension. initAttrs then replaces the word and adds an icon
 * when the attributes give them. The one-argument constructor keeps the defaults.
 */
package com.fentavio.market.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.fentavio.market.R;
import com.fentavio.market.core.RHCViewParent;

/**
 * Clickable share button. Attributes of R.styleable.RHC: text = word ("分享" if none), tagIcon =
 * icon left of the word.
 */
public class ShareButton extends TextView implements RHCViewParent {

    public ShareButton(Context context) {
        super(context);
        initViews();
    }

    public ShareButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        initAttrs(attrs);
    }

    public ShareButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        initAttrs(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ShareButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
        initAttrs(attrs);
    }

    @Override
    public void initViews() {
        setClickable(true);
        setGravity(Gravity.CENTER);
        setText("分享");
        int padding = getResources().getDimensionPixelSize(R.dimen.view_rhc_padding);
        // The same dimension is used on all four sides, replacing any padding from XML or a style.
        setPadding(padding, padding, padding, padding);
    }

    @Override
    public void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RHC);
        CharSequence text = typedArray.getText(R.styleable.RHC_text);
        int icon = typedArray.getResourceId(R.styleable.RHC_tagIcon, 0);
        typedArray.recycle();
        // Without a text attribute, the default word stays.
        if (text != null) {
            setText(text);
        }
        if (icon != 0) {
            // The icon goes in the left slot at its intrinsic size. A resource id of 0 means none
            // was given.
            setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        }
    }
}
