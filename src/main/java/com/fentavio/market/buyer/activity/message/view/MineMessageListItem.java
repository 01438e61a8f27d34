/*
 * Row view for the user's own message list: it inflates view_mine_message_list_item into itself,
 * fills the creator avatar, title, remark and time from a Notice, and records a MessageEvent for
 * the row. setNotice derives the event from the notice's MsgType. MineMessageListAdapter reads it
 * through getMessageEvent when the row is tapped, to choose the screen to open. Constructors that
 * take an AttributeSet call the empty initAttrs before initViews; the one-argument constructor
 * calls only initViews.
 */
package com.fentavio.market.buyer.activity.message.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.net.response.bean.MsgType;
import com.fentavio.market.buyer.net.response.bean.Notice;
import com.fentavio.market.core.RHCViewParent;
import com.fentavio.market.util.StringUtils;
import com.fentavio.market.view.CircleImageView;

public class MineMessageListItem extends LinearLayout implements RHCViewParent {
    private TextView layoutHotEvent;
    private View layoutProductEvent;
    private CircleImageView img_creatorHeader;
    private TextView tv_title;
    private TextView tv_price;
    private TextView tv_createdTime;

    /**
     * Reflects the current notice only after setNotice has run; before that it holds the default,
     * normal.
     */
    public MessageEvent getMessageEvent() {
        return messageEvent;
    }

    public void setMessageEvent(MessageEvent messageEvent) {
        this.messageEvent = messageEvent;
    }

    /**
     * Tapping a hotActivity or product row opens a detail screen; tapping a normal row opens
     * nothing.
     */
    public enum MessageEvent {
        hotActivity, normal, product
    }

    /**
     * Starts as normal, so a row that has never received a notice does not navigate when tapped.
     */
    private MessageEvent messageEvent = MessageEvent.normal;

    public MineMessageListItem(Context context) {
        super(context);
        initViews();
    }

    public MineMessageListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
        initViews();
    }

    public MineMessageListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        initViews();
    }

    @TargetApi(21)
    public MineMessageListItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(attrs);
        initViews();
    }

    @Override
    public void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_mine_message_list_item, this, true);

        layoutHotEvent = (TextView) findViewById(R.id.layoutHotEvent);
        layoutProductEvent = findViewById(R.id.layoutProductEvent);
        img_creatorHeader = (CircleImageView) findViewById(R.id.img_creatorHeader);
        tv_title = (TextView) findViewById(R.id.tv_msgTitle);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_createdTime = (TextView) findViewById(R.id.tv_createdTime);

        // Re-applies the current event, which is still normal at construction time.
        setMessageEvent(messageEvent);
    }

    @Override
    public void initAttrs(AttributeSet attrs) {

    }

    public void setNotice(Notice notice) {
        Glide.with(getContext()).load(notice.getCreateImg())
                .error(R.drawable.ic_rhc_loading_error)
                .into(img_creatorHeader);

        tv_title.setText(notice.getTitle());

        // The remark goes into the layoutHotEvent text view for every message type, not only for
        // hot activities.
        layoutHotEvent.setText(notice.getRemark());
        // Every call sets an event, so a recycled row never keeps the event of the notice it
        // showed before: MsgType._3 maps to product, MsgType._2 maps to hotActivity, and any other
        // value maps to normal.
        MsgType msgType = MsgType.getMsgType(notice.getMsgType());
        if (msgType == MsgType._3) {
            setMessageEvent(MessageEvent.product);
        } else if (msgType == MsgType._2) {
            setMessageEvent(MessageEvent.hotActivity);
        } else {
            setMessageEvent(MessageEvent.normal);
        }

        tv_createdTime.setText(StringUtils.toLocalMessageTimeFormat(notice.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
    }

}
