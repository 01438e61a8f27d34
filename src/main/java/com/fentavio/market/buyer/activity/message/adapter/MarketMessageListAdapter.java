/*
 * Binds each Notice to a MarketMessageListItem and wires its tap handling for the market message
 * list. A tap first reports the notice as read through MessageAction.readingMSG. Notice.autoOpen
 * then decides which of two callbacks runs: one opens MarketActionMessageDescActivity with the
 * notice id, the other opens WebActivity with the string it receives. createViewTemplate supplies
 * a fresh item view for each view holder.
 */
package com.fentavio.market.buyer.activity.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fentavio.market.buyer.action.MessageAction;
import com.fentavio.market.buyer.activity.WebActivity;
import com.fentavio.market.buyer.activity.message.MarketActionMessageDescActivity;
import com.fentavio.market.buyer.activity.message.view.MarketMessageListItem;
import com.fentavio.market.buyer.net.response.bean.Notice;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCRecyclerViewAdapter;
import com.fentavio.market.core.view.RHCViewHolder;

import java.util.HashMap;
import java.util.Map;

public class MarketMessageListAdapter extends RHCRecyclerViewAdapter<Notice, MarketMessageListItem> {
    private Map<Integer, Boolean> menuLayoutShown = new HashMap<>();

    public MarketMessageListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onUpdate(final Notice object, final MarketMessageListItem view, RHCViewHolder holder, int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read marking runs before autoOpen, whatever screen autoOpen leads to.
                MessageAction.readingMSG(getContext(), object.getNoticeId());
                object.autoOpen(getContext(), new RHCAcceptor.Acceptor() {
                    @Override
                    public void accept(boolean isRunOnUiThread) {
                        Intent intent = new Intent(getContext(), MarketActionMessageDescActivity.class);
                        intent.putExtra("noticeId", object.getNoticeId());
                        getContext().startActivity(intent);
                    }
                }, new RHCAcceptor.Acceptor1<String>() {
                    @Override
                    public void accept(String data, boolean isRunOnUiThread) {
                        Intent intent = new Intent(getContext(), WebActivity.class);
                        // The string handed over by autoOpen is passed unchanged under the webUri
                        // extra.
                        intent.putExtra("webUri", data);
                        getContext().startActivity(intent);
                    }
                });
            }
        });
        view.setNotice(object);
    }

    @Override
    protected MarketMessageListItem createViewTemplate(Context context, int viewType) {
        return new MarketMessageListItem(context);
    }
}
