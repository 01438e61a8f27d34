/*
 * A tab view with a label and an indicator view, inflated from view_indicator_tab, with no message
 * badge. A click turns the label primary-coloured, shows the indicator and disables clicks before
 * it forwards to the stored listener. reset returns the gray label, hides the indicator and
 * re-enables clicks.
 */
package com.fentavio.market.buyer.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentavio.market.buyer.R;
import com.fentavio.market.core.RHCViewParent;

public class IndicatorTab extends LinearLayout implements RHCViewParent {

	private TextView textView;
	private View.OnClickListener onClickListener;
	private View tagView;

	public IndicatorTab(Context context) {
		super(context);
		// Without attributes only initViews runs, so the label keeps the layout's text until
		// setText.
		initViews();
	}

	public IndicatorTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
		initAttrs(attrs);
	}

	public IndicatorTab(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
		initAttrs(attrs);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public IndicatorTab(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initViews();
		initAttrs(attrs);
	}

	@Override
	public void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_indicator_tab, this, true);
		textView = (TextView) findViewById(R.id.textView);
		tagView = findViewById(R.id.tagView);

		// Registered on super so that the overriding setOnClickListener, which only stores the
		// outside listener, never replaces this state-changing one.
		super.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				setClickable(false);
				textView.setTextColor(ContextCompat.getColor(getContext(), R.color.rhc_colorPrimary));
				tagView.setVisibility(VISIBLE);
				if (onClickListener != null) {
					onClickListener.onClick(view);
				}
			}
		});
	}

	@Override
	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	public void reset() {
		setClickable(true);
		textView.setTextColor(ContextCompat.getColor(getContext(), R.color.rhc_textColorGray));
		tagView.setVisibility(INVISIBLE);
	}

	public void setText(String text){
		textView.setText(text);
	}

	@Override
	public void initAttrs(AttributeSet attrs) {
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RHC);
		// Runs after initViews because it sets textView, and recycle frees the TypedArray after
		// its single read.
		if (typedArray != null) {
			textView.setText(typedArray.getText(R.styleable.RHC_text));
			typedArray.recycle();
		}
	}
}
