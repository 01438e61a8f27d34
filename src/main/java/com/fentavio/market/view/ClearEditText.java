/*
 * Swaps a clear icon into the right compound-drawable slot whenever the text or focus changes. A
 * touch released over that icon empties the field. refreshClearButton is the one place that
 * decides whether the icon shows, and init, the text watcher and focus changes all call it.
 * onTouchEvent recognises the icon by identity with clearDrawable.
 */
package com.fentavio.market.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.fentavio.market.R;

/**
 * EditText with a clear button at its right end, shown while it has focus and text. A tap on the
 * button empties the text.
 */
public class ClearEditText extends AppCompatEditText {
    private Drawable clearDrawable;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        clearDrawable = ContextCompat.getDrawable(getContext(), R.drawable.view_rhc_clear);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set here, once,
        // to its intrinsic size.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refreshClearButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        refreshClearButton();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        refreshClearButton();
    }

    private void refreshClearButton() {
        // Makes any call that comes before init has loaded the drawable do nothing.
        if (clearDrawable == null) {
            return;
        }
        // The left, top and bottom drawables are kept; only the right one, at index 2, is swapped.
        Drawable[] drawables = getCompoundDrawables();
        boolean shown = hasFocus() && getText() != null && getText().length() > 0;
        setCompoundDrawables(drawables[0], drawables[1], shown ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release is consumed, and only while the icon is showing and the touch falls
        // within the icon's width left of the right padding. With width 600, right padding 20 and
        // an icon 40 wide, that is x from 540.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == clearDrawable
                && event.getX() >= getWidth() - getPaddingRight() - clearDrawable.getBounds().width()) {
            // Clearing the text fires onTextChanged, which hides the icon again.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
