/*
 * Inflates its own layout into itself and fills it from XML attributes. Every constructor runs
 * initViews before initAttrs, because initAttrs writes into the views that initViews looks up. The
 * one-argument constructor has no attributes and skips initAttrs, so the label and icon stay as
 * the layout gives them. The badge is driven later through setMessageCount.
 */
package com.fentavio.market.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentavio.market.R;
import com.fentavio.market.core.RHCViewParent;

/**
 * Menu entry: icon, label and the unread-count badge. Attributes of R.styleable.RHC: text = label,
 * tagIcon = icon.
 */
public class MenuItemView extends LinearLayout implements RHCViewParent {

    private ImageView iconView;
    private TextView textView;
    private TextView messageCount;

    public MenuItemView(Context context) {
        super(context);
        initViews();
    }

    public MenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        initAttrs(attrs);
    }

    public MenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        initAttrs(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MenuItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
        initAttrs(attrs);
    }

    @Override
    public void initViews() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        // With attachToRoot true, the layout's views sit directly under this row.
        LayoutInflater.from(getContext()).inflate(R.layout.view_rhc_menu_item_view, this, true);
        iconView = (ImageView) findViewById(R.id.view_rhc_menuIcon);
        textView = (TextView) findViewById(R.id.view_rhc_menuText);
        messageCount = (TextView) findViewById(R.id.view_rhc_menuBadge);
    }

    @Override
    public void initAttrs(AttributeSet attrs) {
        // The TypedArray is recycled right after the last read, before any view is changed.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RHC);
        // A missing text attribute gives null, which clears the label.
        textView.setText(typedArray.getText(R.styleable.RHC_text));
        int icon = typedArray.getResourceId(R.styleable.RHC_tagIcon, 0);
        typedArray.recycle();
        // An id of 0 means there is no tagIcon attribute, and the icon keeps whatever visibility
        // the layout gives it.
        if (icon != 0) {
            iconView.setImageResource(icon);
            iconView.setVisibility(VISIBLE);
        }
    }

    /**
     * Unread-count badge; zero or less hides it.
     */
    public void setMessageCount(int count) {
        messageCount.setVisibility(count > 0 ? VISIBLE : GONE);
        // The text is set even when hidden: 3 shows "3", while 0 hides the badge and still writes
        // "0".
        messageCount.setText(count + "");
    }
}
