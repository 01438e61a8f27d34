/*
 * A tab whose selected state drives its look and is reported outward. initViews installs an
 * internal click listener on the superclass that flips the state through setSelected. The
 * overridden setSelected redraws icon and title colour through refreshLook and then calls the
 * selection acceptor. Only after that does the internal listener pass the click on to the caller's
 * listener, so the caller sees the new state. Constructors run initViews before initAttrs, which
 * reads the two icon ids and applies them; the one-argument constructor skips initAttrs, so both
 * ids stay 0.
 */
package com.fentavio.market.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentavio.market.R;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCViewParent;

/**
 * Tab with an icon over a title. A click toggles the selected state, which tells the selection
 * acceptor, and then calls the click listener; an unclickable tab ignores clicks. Attributes of
 * R.styleable.RHC: text = title, tagIcon = icon, tagIconClicked = icon when selected.
 */
public class TabItem extends LinearLayout implements RHCViewParent {

    private ImageView iconView;
    private TextView titleText;
    /**
     * Icon resource ids, where 0 means none and hides the icon.
     */
    private int tagIcon;
    private int tagIconClicked;
    /**
     * The caller's listener, called after the toggle and kept apart from the View's own click
     * listener.
     */
    private OnClickListener onClickListener;
    private RHCAcceptor.Acceptor2<Boolean, TabItem> onSelectedChangeAcceptor;

    public TabItem(Context context) {
        super(context);
        initViews();
    }

    public TabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        initAttrs(attrs);
    }

    public TabItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        initAttrs(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TabItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
        initAttrs(attrs);
    }

    @Override
    public void initViews() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(getContext()).inflate(R.layout.view_rhc_tab_item, this, true);
        iconView = (ImageView) findViewById(R.id.view_rhc_tabIcon);
        titleText = (TextView) findViewById(R.id.view_rhc_tabTitle);

        // super, because setOnClickListener below only keeps the caller's listener.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // After setClickable(false), a click that still reaches this listener, such as one
                // through performClick, changes nothing.
                if (!isClickable()) {
                    return;
                }
                setSelected(!isSelected());
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
    }

    @Override
    public void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RHC);
        titleText.setText(typedArray.getText(R.styleable.RHC_text));
        tagIcon = typedArray.getResourceId(R.styleable.RHC_tagIcon, 0);
        // Without tagIconClicked, the selected state reuses tagIcon, so only the title colour
        // changes.
        tagIconClicked = typedArray.getResourceId(R.styleable.RHC_tagIconClicked, tagIcon);
        typedArray.recycle();
        refreshLook();
    }

    private void refreshLook() {
        // Returns while titleText is still unset, which covers any setSelected call made before
        // initViews has run.
        if (titleText == null) {
            return;
        }
        // When the chosen id is 0, the icon is hidden rather than left showing its previous image.
        int icon = isSelected() ? tagIconClicked : tagIcon;
        iconView.setVisibility(icon != 0 ? VISIBLE : GONE);
        if (icon != 0) {
            iconView.setImageResource(icon);
        }
        // The title is primary-coloured when selected and grey otherwise.
        titleText.setTextColor(ContextCompat.getColor(getContext(),
                isSelected() ? R.color.rhc_colorPrimary : R.color.rhc_textColorGray));
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        // Only stores the listener, and the internal toggle listener stays installed. Passing null
        // therefore keeps the toggling but drops the callback.
        this.onClickListener = onClickListener;
    }

    public void setOnSelectedChangeAcceptor(RHCAcceptor.Acceptor2<Boolean, TabItem> onSelectedChangeAcceptor) {
        this.onSelectedChangeAcceptor = onSelectedChangeAcceptor;
    }

    /**
     * Also tells the selection acceptor, on every call.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        refreshLook();
        if (onSelectedChangeAcceptor != null) {
            // Runs on every setSelected call, including when the state does not change and when
            // the state is set from code rather than by a click.
            onSelectedChangeAcceptor.accept(selected, this, true);
        }
    }

    public void setTagText(String text) {
        titleText.setText(text);
    }

    public TextView getTitleText() {
        return titleText;
    }
}
