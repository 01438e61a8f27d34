package com.fentavio.market.buyer.action;

import android.content.Context;
import android.view.View;

import com.fentavio.market.buyer.activity.message.MessageCenterActivity;
import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.NetHelp;
import com.fentavio.market.buyer.net.RequestTag;
import com.fentavio.market.buyer.net.request.JiguangRegisterReq;
import com.fentavio.market.buyer.net.request.MsgUpdateReq;
import com.fentavio.market.buyer.net.request.NoticeCountReq;
import com.fentavio.market.buyer.net.response.NoticeCountRes;
import com.fentavio.market.buyer.view.IndicatorSimpleTab;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCAction;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.core.RHCThread;
import com.fentavio.market.util.StringUtils;
import com.fentavio.market.view.MenuItemView;
import com.fentavio.market.view.MessageButton;
import com.fentavio.market.view.SearchView;
import com.fentavio.market.view.Toolbar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Push binding and the unread message count. Every view passed to an initMessageButton overload
 * shows the count kept in Config, and refreshMessageCount updates all of them.
 */
public class MessageAction extends RHCAction {
    /**
     * Weak, so registered views do not keep their screens alive.
     */
    private static final List<WeakReference<View>> messageButtons = new ArrayList<>();

    public MessageAction(RHCActivity rhcActivity) {
        super(rhcActivity);
    }

    /**
     * Sends the JPush registration id, only when logged in and the id is known.
     */
    public static void bindJPushID(Context context) {
        if (Config.isInLogin() && !StringUtils.isEmpty(Config.getRegistrationID())) {
            new NetHelp(context).request(RequestTag.jiguangRegister, new JiguangRegisterReq(), null, null);
        }
    }

    /**
     * Marks the message read, then refreshes the unread count.
     */
    public static void readingMSG(final Context context, String noticeId) {
        MsgUpdateReq msgUpdateReq = new MsgUpdateReq();
        msgUpdateReq.setId(noticeId);
        new NetHelp(context).request(RequestTag.msgUpdate, msgUpdateReq, new RHCAcceptor.Acceptor1<JSONObject>() {
            @Override
            public void accept(JSONObject jsonObject, boolean isRunOnUiThread) {
                refreshMessageCount(context);
            }
        }, null);
    }

    /**
     * Asks noticeCount, keeps the count in Config and shows it on every registered view.
     */
    public static void refreshMessageCount(final Context context) {
        if (!Config.isInLogin()) {
            return;
        }
        new NetHelp(context).request(RequestTag.noticeCount, new NoticeCountReq(), new RHCAcceptor.Acceptor1<JSONObject>() {
            @Override
            public void accept(JSONObject jsonObject, boolean isRunOnUiThread) {
                NoticeCountRes.convertJSONObjectToData(jsonObject, new RHCAcceptor.Acceptor1<NoticeCountRes>() {
                    @Override
                    public void accept(NoticeCountRes noticeCountRes, boolean isRunOnUiThread) {
                        int count = 0;
                        try {
                            count = Integer.parseInt(noticeCountRes.getCount());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        Config.setMessageCount(count);
                        initMessageConfig(context);
                    }
                });
            }
        }, null);
    }

    public void initMessageConfig() {
        initMessageConfig(getRhcActivity());
    }

    /**
     * Shows the count kept in Config on every registered view, on the UI thread.
     */
    public static void initMessageConfig(Context context) {
        new RHCThread.UIThread(context) {
            @Override
            public void run(Context context) {
                int count = Config.getMessageCount();
                synchronized (messageButtons) {
                    Iterator<WeakReference<View>> iterator = messageButtons.iterator();
                    while (iterator.hasNext()) {
                        View view = iterator.next().get();
                        if (view == null) {
                            iterator.remove();
                        } else {
                            showMessageCount(view, count);
                        }
                    }
                }
            }
        }.start();
    }

    private static void showMessageCount(View view, int count) {
        if (view instanceof SearchView) {
            ((SearchView) view).setMessageCount(count);
        } else if (view instanceof MessageButton) {
            ((MessageButton) view).setMessageCount(count);
        } else if (view instanceof Toolbar) {
            ((Toolbar) view).setMessageCount(count);
        } else if (view instanceof MenuItemView) {
            ((MenuItemView) view).setMessageCount(count);
        } else if (view instanceof IndicatorSimpleTab) {
            ((IndicatorSimpleTab) view).setMessageCount(count);
        }
    }

    public void initMessageButton(SearchView searchView) {
        addMessageButton(searchView);
    }

    public void initMessageButton(MessageButton messageButton) {
        addMessageButton(messageButton);
    }

    public void initMessageButton(Toolbar toolbar) {
        addMessageButton(toolbar);
    }

    public void initMessageButton(MenuItemView menuItemView) {
        addMessageButton(menuItemView);
    }

    /**
     * Both message-center tabs show the same total unread count.
     */
    public void initMessageButton(IndicatorSimpleTab marketMessageTab, IndicatorSimpleTab mineMessageTab) {
        addMessageButton(marketMessageTab);
        addMessageButton(mineMessageTab);
    }

    /**
     * Registers the view once, shows the kept count at once and asks the server for a fresh one.
     */
    private void addMessageButton(View view) {
        synchronized (messageButtons) {
            boolean isRegistered = false;
            for (WeakReference<View> reference : messageButtons) {
                if (reference.get() == view) {
                    isRegistered = true;
                }
            }
            if (!isRegistered) {
                messageButtons.add(new WeakReference<>(view));
            }
        }
        showMessageCount(view, Config.getMessageCount());
        refreshMessageCount(getRhcActivity());
    }

    public void goMessageCenter() {
        getRhcActivity().startActivity(MessageCenterActivity.class);
    }
}
