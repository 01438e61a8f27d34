/*
 * Row view for the market message list: it inflates view_market_message_list_item into itself,
 * keeps references to its image and text children, and fills them from a Notice in setNotice.
 * Every constructor calls initViews after the LinearLayout constructor, so the child fields exist
 * before any setter runs; constructors that take an AttributeSet call the empty initAttrs first.
 * Click listeners given to this view are forwarded to the bt_desc child, which is how the
 * adapter's tap handling reaches the row.
 */
package com.fentavio.market.buyer.activity.message.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.UiThread;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.net.response.bean.Notice;
import com.fentavio.market.core.RHCViewParent;
import com.fentavio.market.util.StringUtils;
import com.fentavio.market.view.CircleImageView;

public class MarketMessageListItem extends LinearLayout implements RHCViewParent {

    private ImageView messagePic;
    private CircleImageView img_messageHeader;
    private TextView tv_creatorName;
    private TextView tv_createdTime;
    private TextView tv_content;
    private TextView tv_readTimes;

    public MarketMessageListItem(Context context) {
        super(context);
        initViews();
    }

    public MarketMessageListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
        initViews();
    }

    public MarketMessageListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        initViews();
    }

    @TargetApi(21)
    public MarketMessageListItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(attrs);
        initViews();
    }

    @Override
    public void initViews() {
        // attachToRoot is true, so the inflated children become children of this layout and the
        // findViewById calls below resolve against them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_market_message_list_item, this, true);

        messagePic = (ImageView) findViewById(R.id.messagePic);
        img_messageHeader = (CircleImageView) findViewById(R.id.img_messageHeader);
        tv_creatorName = (TextView) findViewById(R.id.tv_creatorName);
        tv_createdTime = (TextView) findViewById(R.id.tv_createdTime);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_readTimes = (TextView) findViewById(R.id.tv_readTimes);
        findViewById(R.id.bt_desc).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Exposes the main notice image view to callers outside the row.
     */
    public ImageView getMessagePic() {
        return messagePic;
    }

    @Override
    public void initAttrs(AttributeSet attrs) {

    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        findViewById(R.id.bt_desc).setOnClickListener(l);
    }

    @UiThread
    public void setNotice(Notice notice) {
        Glide.with(getContext()).load(notice.getImage())
                .error(R.drawable.ic_rhc_loading_error)
                .into(messagePic);

        Glide.with(getContext()).load(notice.getCreateImg())
                .error(R.drawable.ic_rhc_loading_error)
                .into(img_messageHeader);

        tv_creatorName.setText(notice.getCreateBy());
        tv_createdTime.setText(StringUtils.toLocalMessageTimeFormat(notice.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
        tv_content.setText(notice.getRemark());
        tv_readTimes.setText(notice.getReadCount());
    }
}
