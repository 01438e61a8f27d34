/*
 * A tab view with a label, an indicator view and a message-count badge, inflated from
 * view_indicator_simple_tab. A click marks the tab active before it forwards to any listener set
 * through setOnClickListener: the label turns primary-coloured, the indicator shows and the tab
 * stops being clickable. A clicked tab stays unclickable until reset restores the inactive state.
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

public class IndicatorSimpleTab extends LinearLayout implements RHCViewParent {

	private TextView textView;
	private View.OnClickListener onClickListener;
	private View tagView;
	private TextView messageCount;

	public IndicatorSimpleTab(Context context) {
		super(context);
		initViews();
	}

	public IndicatorSimpleTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
		// initAttrs writes to textView, so it must run after initViews.
		initAttrs(attrs);
	}

	public IndicatorSimpleTab(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
		initAttrs(attrs);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public IndicatorSimpleTab(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initViews();
		initAttrs(attrs);
	}

	public void setMessageCount(int count) {
		// INVISIBLE keeps the badge's space, and the text is set even when it is hidden. So 0 or
		// -2 hide a badge reading "0" or "-2", while 5 shows "5".
		messageCount.setVisibility(count > 0 ? VISIBLE : INVISIBLE);
		messageCount.setText(count + "");
	}

	public TextView getMessageCount() {
		return messageCount;
	}

	@Override
	public void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_indicator_simple_tab, this, true);
		textView = (TextView) findViewById(R.id.textView);
		messageCount = (TextView) findViewById(R.id.messageCount);
		tagView = findViewById(R.id.tagView);

		// The internal listener goes to super so the overridden setOnClickListener cannot replace
		// it. Outside listeners are only stored and are called after the state change.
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

		// Starts with the badge hidden.
		setMessageCount(0);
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
		// A missing text attribute passes null to setText, and the TypedArray is recycled after
		// its one read.
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RHC);
		if (typedArray != null) {
			textView.setText(typedArray.getText(R.styleable.RHC_text));
			typedArray.recycle();
		}
	}
}
