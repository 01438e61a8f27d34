/*
 * A frame holding an icon, a text and a badge, inflated from its own layout. The constructors call
 * initViews first so that initAttrs can write into the views it found. The one-argument
 * constructor skips initAttrs and keeps the layout's defaults. An icon attribute switches the
 * button from text to icon, and setMessageCount drives the badge afterwards.
 */
package com.fentavio.market.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavio.market.R;
import com.fentavio.market.core.RHCViewParent;

/**
 * Button to the messages, with the unread-count badge at its top right. Attributes of
 * R.styleable.RHC: tagIcon = icon; without one it shows its text ("消息" unless text is given).
 */
public class MessageButton extends FrameLayout implements RHCViewParent {

    private ImageView iconView;
    private TextView textView;
    private TextView messageCount;

    public MessageButton(Context context) {
        super(context);
        initViews();
    }

    public MessageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        initAttrs(attrs);
    }

    public MessageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        initAttrs(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MessageButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
        initAttrs(attrs);
    }

    @Override
    public void initViews() {
        // Makes the frame itself receive touches and clicks.
        setClickable(true);
        // With attachToRoot true, the views sit directly in this frame.
        LayoutInflater.from(getContext()).inflate(R.layout.view_rhc_message_button, this, true);
        iconView = (ImageView) findViewById(R.id.view_rhc_messageIcon);
        textView = (TextView) findViewById(R.id.view_rhc_messageText);
        messageCount = (TextView) findViewById(R.id.view_rhc_messageBadge);
    }

    @Override
    public void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RHC);
        CharSequence text = typedArray.getText(R.styleable.RHC_text);
        int icon = typedArray.getResourceId(R.styleable.RHC_tagIcon, 0);
        // Both values are read and the TypedArray recycled before any view changes.
        typedArray.recycle();
        // Without a text attribute, the layout's own text stays.
        if (text != null) {
            textView.setText(text);
        }
        // An icon replaces the text: the icon shows, and the text is taken out of the layout with
        // GONE.
        if (icon != 0) {
            iconView.setImageResource(icon);
            iconView.setVisibility(VISIBLE);
            textView.setVisibility(GONE);
        }
    }

    /**
     * Unread-count badge; zero or less hides it.
     */
    public void setMessageCount(int count) {
        messageCount.setVisibility(count > 0 ? VISIBLE : GONE);
        // The count is written even while the badge is hidden: 5 shows "5", while 0 or -1 hides
        // the badge.
        messageCount.setText(count + "");
    }
}
