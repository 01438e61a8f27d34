/*
 * Message center with two tabs, market messages and the user's own messages, each backed by its
 * own list view. MessageAction sets up the two tab buttons, and ToggleViewUtils links each tab to
 * showing its list through one shared ToggleAnimationUtils. Both lists are initialised, then the
 * market tab is clicked so it is chosen at start. A static field remembers the latest instance, so
 * a new one finishes the one before it.
 */
package com.fentavio.market.buyer.activity.message;

import android.view.View;

import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.action.MessageAction;
import com.fentavio.market.buyer.activity.message.view.MarketMessageListView;
import com.fentavio.market.buyer.activity.message.view.MineMessageListView;
import com.fentavio.market.buyer.view.IndicatorSimpleTab;
import com.fentavio.market.buyer.view.MenuPopuWindow;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.util.ToggleAnimationUtils;
import com.fentavio.market.util.ToggleViewUtils;
import com.fentavio.market.view.Toolbar;

public class MessageCenterActivity extends RHCActivity {
    private IndicatorSimpleTab bt_marketMessage;
    private IndicatorSimpleTab bt_mineMessage;
    private MarketMessageListView listView_markrtMessage;
    private MineMessageListView listView_mineMessage;
    private Toolbar toolbar;
    /**
     * One instance serves both tabs, so every tab switch goes through the same
     * ToggleAnimationUtils.
     */
    private ToggleAnimationUtils toggleAnimationUtils = new ToggleAnimationUtils();

    /**
     * Static reference to the most recently set-up instance, used to keep older ones from piling
     * up. Cleared when that instance is destroyed.
     */
    private static MessageCenterActivity lastActivity = null;
    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_message_center;
    }

    @Override
    public void afterInitContentLayout() {
        // When a second instance sets up while the first is still running, the first is finished;
        // a repeated call on the same instance finishes nothing.
        if (lastActivity != null) {
            if (lastActivity != this && lastActivity.isRunning()) {
                lastActivity.finish();
            }
        }
        // Assigned after the check, so the comparison sees the previous instance rather than this
        // one.
        lastActivity=this;

        listView_markrtMessage = findViewById(R.id.listView_markrtMessage);
        listView_mineMessage = findViewById(R.id.listView_mineMessage);
        bt_marketMessage = findViewById(R.id.bt_marketMessage);
        bt_mineMessage = findViewById(R.id.bt_mineMessage);
        toolbar = findViewById(R.id.toolbar);

        new MessageAction(getActivity()).initMessageButton(bt_marketMessage, bt_mineMessage);

        new ToggleViewUtils<IndicatorSimpleTab>(null
                , new RHCAcceptor.Acceptor1<IndicatorSimpleTab>() {
            @Override
            public void accept(IndicatorSimpleTab indicatorTab, boolean isRunOnUiThread) {
                indicatorTab.reset();
            }
        }).process(new ToggleViewUtils.ToggleView<IndicatorSimpleTab>(bt_marketMessage, new RHCAcceptor.Acceptor2<IndicatorSimpleTab, IndicatorSimpleTab>() {
            @Override
            public void accept(IndicatorSimpleTab indicatorSimpleTab, IndicatorSimpleTab indicatorSimpleTab2, boolean isRunOnUiThread) {
                toggleAnimationUtils.showView(listView_markrtMessage);
            }
        }), new ToggleViewUtils.ToggleView<IndicatorSimpleTab>(bt_mineMessage, new RHCAcceptor.Acceptor2<IndicatorSimpleTab, IndicatorSimpleTab>() {
            @Override
            public void accept(IndicatorSimpleTab indicatorSimpleTab, IndicatorSimpleTab indicatorSimpleTab2, boolean isRunOnUiThread) {
                toggleAnimationUtils.showView(listView_mineMessage);
            }
        }));

        toolbar.getMoreBtnLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MenuPopuWindow(getActivity()).showAtToolbar(toolbar);
            }
        });

        // Both lists are initialised before performClick below, so the market list is ready when
        // its tab is first chosen.
        listView_markrtMessage.init(getActivity());
        listView_mineMessage.init(getActivity());

        // performClick stands in for a user tap, so the market tab is the first one chosen.
        bt_marketMessage.performClick();

        //初始化loadingview
        initLoadingView(toolbar, null, null, null, new RHCAcceptor.Acceptor() {
            @Override
            public void accept(boolean isRunOnUiThread) {
                // The loading view's retry refreshes only the market list, whichever tab is
                // showing.
                listView_markrtMessage.refresh();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Cleared only while it still points at this instance; if an older instance is destroyed
        // after a newer one took over, the newer reference stays.
        if (lastActivity == this) {
            lastActivity = null;
        }
        super.onDestroy();
    }
}
