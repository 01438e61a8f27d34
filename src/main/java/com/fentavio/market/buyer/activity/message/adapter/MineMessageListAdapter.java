/*
 * Binds each Notice to a MineMessageListItem and routes taps by the event kind the item stored
 * while showing that notice. setNotice runs on every bind and sets the item's MessageEvent from
 * the notice's message type, and the click handler reads it back at tap time, so the two stay in
 * step across view recycling. A hot-activity notice opens MarketActionMessageDescActivity with its
 * id. A product notice opens ProductDescActivity with the notice content as productId. Any other
 * notice is only marked as read.
 */
package com.fentavio.market.buyer.activity.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fentavio.market.buyer.action.MessageAction;
import com.fentavio.market.buyer.activity.home.ProductDescActivity;
import com.fentavio.market.buyer.activity.message.MarketActionMessageDescActivity;
import com.fentavio.market.buyer.activity.message.view.MineMessageListItem;
import com.fentavio.market.buyer.net.response.bean.Notice;
import com.fentavio.market.core.RHCRecyclerViewAdapter;
import com.fentavio.market.core.view.RHCViewHolder;

public class MineMessageListAdapter extends RHCRecyclerViewAdapter<Notice, MineMessageListItem> {

    public MineMessageListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onUpdate(final Notice object, final MineMessageListItem view, RHCViewHolder holder, int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageAction.readingMSG(getContext(), object.getNoticeId());
                Intent intent = new Intent();
                // The event is read at click time, not at bind time; setNotice below has set it
                // before any tap can happen.
                if (view.getMessageEvent() == MineMessageListItem.MessageEvent.hotActivity) {
                    intent.putExtra("noticeId", object.getNoticeId());
                    intent.setClass(getContext(), MarketActionMessageDescActivity.class);
                } else if (view.getMessageEvent() == MineMessageListItem.MessageEvent.product) {
                    intent.putExtra("productId", object.getContent());
                    intent.setClass(getContext(), ProductDescActivity.class);
                } else {
                    // For normal messages no screen opens, but readingMSG above has already run.
                    return;
                }
                getContext().startActivity(intent);
            }
        });
        view.setNotice(object);
    }

    @Override
    protected MineMessageListItem createViewTemplate(Context context, int viewType) {
        return new MineMessageListItem(context);
    }
}
