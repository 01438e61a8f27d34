/*
 * A custom title bar. initViews inflates the bar's layout into this RelativeLayout and caches its
 * child views, then the constructors that take an AttributeSet pass it to initAttrs, which fills
 * the title and the sub button. The getters drive the visibility of the sub and more buttons, so
 * asking for a button's view is enough to show it. setSubButtonShowable can hide the sub button
 * again afterwards. The back listener finds the hosting Activity by unwrapping the context chain.
 */
package com.fentavio.market.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavio.market.R;
import com.fentavio.market.core.RHCViewParent;

/**
 * Title bar: back button, title, sub button and "more" button with the unread-count badge.
 * Attributes of R.styleable.RHC: text = title, textSub = word of the sub button, tagIcon = icon of
 * the sub button. The back button calls the activity's onBackPressed until another listener is
 * set. The sub button shows when it has a word or an icon or when it is used (getSubBtnLayout,
 * setSubBtnListener); the more button shows once getMoreBtnLayout is called.
 */
public class Toolbar extends RelativeLayout implements RHCViewParent {

    private TextView backBtn;
    private TextView titleText;
    private View subBtnLayout;
    private ImageView subBtnIcon;
    private TextView subBtnText;
    private View moreBtnLayout;
    private TextView messageCount;

    /**
     * Without attributes nothing runs initAttrs, so the title and sub button stay as the inflated
     * layout leaves them.
     */
    public Toolbar(Context context) {
        super(context);
        initViews();
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        initAttrs(attrs);
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        initAttrs(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Toolbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
        initAttrs(attrs);
    }

    @Override
    public void initViews() {
        // Attaches the inflated layout to this view, so the findViewById calls below search the
        // new children; the methods below use these fields without null checks, so initViews must
        // run first in every constructor.
        LayoutInflater.from(getContext()).inflate(R.layout.view_rhc_toolbar, this, true);
        backBtn = (TextView) findViewById(R.id.view_rhc_toolbarBack);
        titleText = (TextView) findViewById(R.id.view_rhc_toolbarTitle);
        subBtnLayout = findViewById(R.id.view_rhc_toolbarSub);
        subBtnIcon = (ImageView) findViewById(R.id.view_rhc_toolbarSubIcon);
        subBtnText = (TextView) findViewById(R.id.view_rhc_toolbarSubText);
        moreBtnLayout = findViewById(R.id.view_rhc_toolbarMore);
        messageCount = (TextView) findViewById(R.id.view_rhc_toolbarBadge);
        // A background given in XML is already applied by the View constructor and wins; only a
        // view with none gets the primary colour.
        if (getBackground() == null) {
            setBackgroundResource(R.color.rhc_colorPrimary);
        }
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.view_rhc_toolbar_height));

        // Default back: the activity's own back handling, which RHCActivity.setBackable can stop.
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
    }

    @Override
    public void initAttrs(AttributeSet attrs) {
        // Both values are read out before recycle frees the TypedArray; the CharSequence and the
        // resource id stay usable after it.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RHC);
        titleText.setText(typedArray.getText(R.styleable.RHC_text));
        CharSequence subText = typedArray.getText(R.styleable.RHC_textSub);
        int subIcon = typedArray.getResourceId(R.styleable.RHC_tagIcon, 0);
        typedArray.recycle();
        subBtnText.setText(subText);
        // getResourceId returns 0 when tagIcon is absent, so the icon view keeps its layout
        // visibility unless an icon was given.
        if (subIcon != 0) {
            subBtnIcon.setImageResource(subIcon);
            subBtnIcon.setVisibility(VISIBLE);
        }
        // Shown for an icon, a non-empty word or both; an empty word with no icon leaves the
        // layout's visibility alone.
        if (subIcon != 0 || (subText != null && subText.length() > 0)) {
            subBtnLayout.setVisibility(VISIBLE);
        }
    }

    private Activity getActivity() {
        Context context = getContext();
        // Walks down through wrapper contexts until one is an Activity; a context that is neither
        // ends the loop and yields null, and then the back tap does nothing.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public View getBackBtnLayout() {
        return backBtn;
    }

    public View getSubBtnLayout() {
        subBtnLayout.setVisibility(VISIBLE);
        return subBtnLayout;
    }

    public View getMoreBtnLayout() {
        moreBtnLayout.setVisibility(VISIBLE);
        return moreBtnLayout;
    }

    /**
     * Going through getSubBtnLayout makes the button visible as a side effect of setting its
     * listener.
     */
    public void setSubBtnListener(OnClickListener onClickListener) {
        getSubBtnLayout().setOnClickListener(onClickListener);
    }

    public void setSubButtonShowable(boolean showable) {
        subBtnLayout.setVisibility(showable ? VISIBLE : GONE);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * Unread-count badge; zero or less hides it.
     */
    public void setMessageCount(int count) {
        // The text is set even when the badge is hidden: 0 hides it but leaves it reading "0", and
        // 12 shows "12".
        messageCount.setVisibility(count > 0 ? VISIBLE : GONE);
        messageCount.setText(count + "");
    }
}
