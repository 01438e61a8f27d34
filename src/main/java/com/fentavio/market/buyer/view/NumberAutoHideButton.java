/*
 * Image button that switches a linked TextView between masked and plain text and swaps its own
 * icon to match. Every constructor calls initAttrs, which resolves the two icons and an optional
 * text view id, looks that text view up in the hosting Activity and installs a click listener that
 * flips the selected state. setSelected is the single place that refreshes the icon and applies
 * the transformation method, so clicks and bindView both go through it.
 */
package com.fentavio.market.buyer.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.RequiresApi;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavio.market.R;
import com.fentavio.market.core.RHCViewParent;

@Deprecated
public class NumberAutoHideButton extends ImageView implements RHCViewParent
{
    /**
     * Icon drawn while unselected; tagIconClicked is drawn while selected. Both come from the RHC
     * styleable.
     */
    @DrawableRes private int tagIcon;
    @DrawableRes private int tagIconClicked;
    @IdRes private int editViewID;
    private TextView editText;

    public NumberAutoHideButton(Context context) { super(context); initAttrs(null); initViews(); }

    public NumberAutoHideButton(Context context, AttributeSet attrs) { super(context, attrs); initAttrs(attrs); initViews(); }

    public NumberAutoHideButton(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); initAttrs(attrs); initViews(); }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public NumberAutoHideButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) { super(context, attrs, defStyleAttr, defStyleRes); initAttrs(attrs); initViews(); }

    @Override
    public void initViews() { }

    @Override
    public void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RHC);
        if(typedArray != null){
            // Both icons fall back to the same drawable when unset.
            tagIcon = typedArray.getResourceId(R.styleable.RHC_tagIcon, com.fentavio.market.buyer.R.drawable.ic_rhc_lock_hint);
            tagIconClicked = typedArray.getResourceId(R.styleable.RHC_tagIconClicked, com.fentavio.market.buyer.R.drawable.ic_rhc_lock_hint);
            // -1 marks that no text view id was given in the attributes.
            editViewID = typedArray.getResourceId(R.styleable.RHC_textView, -1);
            typedArray.recycle();
        }
        // The lookup succeeds only when the context is an Activity whose hierarchy already holds
        // that id; otherwise editText stays null and the icon is not refreshed until the first
        // click or bindView.
        if(editViewID != -1 && getContext() instanceof Activity){
            Activity activity = (Activity) getContext();
            editText = (TextView) activity.findViewById(editViewID);
            if(editText != null)
                setSelected(false);
        }
        // A later setOnClickListener call replaces this toggle, since a View keeps only one click
        // listener.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelected(!isSelected());
            }
        });
    }

    /**
     * Links a text view after construction and resets it to masked text with the unselected icon.
     */
    public void bindView(TextView textView){
        this.editText = textView;
        setSelected(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void refreshIcon()
    {
        setImageResource(isSelected() ? tagIconClicked : tagIcon);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        refreshIcon();
        if(editText != null){
            // Selected shows the text plainly; unselected masks it as a password.
            TransformationMethod method = selected ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance();
            this.editText.setTransformationMethod(method);
        }
    }
}
