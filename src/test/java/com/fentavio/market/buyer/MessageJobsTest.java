/*
 * Robolectric tests drive the buyer app's message centre and push receivers end to end. Each test
 * logs in through TestEnv, starts activities or sends push broadcasts, polls with waitFor, and
 * then checks the intents started, the unread badges, the notifications posted or the requests
 * sent. badge and rows read the screens. sentRequests hooks a listener onto NetHelp's request
 * queue, and binds filters what it records down to registration binds. sentRequests has to be
 * called before the login whose requests it should see.
 */
package com.fentavio.market.buyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.fentavio.market.buyer.activity.home.HomeActivity;
import com.fentavio.market.buyer.activity.home.ProductDescActivity;
import com.fentavio.market.buyer.activity.message.MarketActionMessageDescActivity;
import com.fentavio.market.buyer.activity.message.MessageCenterActivity;
import com.fentavio.market.buyer.activity.order.OrderPayResultActivity;
import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.NetHelp;
import com.fentavio.market.buyer.view.RecyclerViewWithRefresh;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.jpush.android.api.JPushInterface;

/** Market notices and personal messages in the message centre, and the push broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

    @Test
    public void readingANoticeOpensThePromotionAndLowersTheBadge() throws Exception {
        // Registers a new buyer each time, so the counts below come from that account's own
        // messages and not from a shared one.
        TestEnv.loginAs(TestEnv.registerBuyer("abc12345"), "abc12345");
        // The extra opens Home on the Mine tab, where the message-centre button lives.
        HomeActivity home = TestEnv.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("homePageFragment", HomeActivity.FragmentMode.mine.toString()));
        // The button is looked up again on each poll because it may not exist, or may not be shown
        // yet, when Home starts.
        TestEnv.waitFor("the Mine tab", () -> home.findViewById(R.id.bt_messageCenter) != null && home.findViewById(R.id.bt_messageCenter).isShown());
        home.findViewById(R.id.bt_messageCenter).performClick();
        // waitForStarted gives the intent Home fired, and starting that intent gives the real
        // message-centre activity to work with.
        MessageCenterActivity center = TestEnv.start(TestEnv.waitForStarted(home));
        View marketTab = center.findViewById(R.id.bt_marketMessage);
        // badge returns "" while the count view is hidden, so this waits for a visible "7", not
        // just any text.
        TestEnv.waitFor("7 unread", () -> badge(marketTab).equals("7"));

        RecyclerView rows = rows(center, R.id.listView_markrtMessage);
        // Both parts are needed: the adapter may already hold 4 items before any row is laid out,
        // and getChildAt(0) needs a laid-out row.
        TestEnv.waitFor("the notices", () -> rows.getAdapter().getItemCount() == 4 && rows.getChildCount() > 0);
        assertTrue(TestEnv.texts(rows.getChildAt(0)).contains("每人限购一份，售完即止"));
        rows.getChildAt(0).findViewById(R.id.bt_desc).performClick();
        Intent open = TestEnv.waitForStarted(center);
        assertEquals(MarketActionMessageDescActivity.class.getName(), open.getComponent().getClassName());
        // The notice id in the extra is what the detail screen loads by.
        assertEquals("N1", open.getStringExtra("noticeId"));
        // After one notice is read, both tab badges show 6, that is 7 minus 1.
        TestEnv.waitFor("6 unread", () -> badge(marketTab).equals("6") && badge(center.findViewById(R.id.bt_mineMessage)).equals("6"));

        MarketActionMessageDescActivity desc = TestEnv.start(open);
        TextView title = desc.findViewById(R.id.tv_msgTitle);
        // The title is filled in after the promotion loads, so an empty title means it has not
        // arrived yet.
        TestEnv.waitFor("the promotion", () -> title.length() > 0);
        assertEquals("土鸡蛋限时特价", title.getText().toString());
        assertEquals("确认付款", ((TextView) desc.findViewById(R.id.bt_submit)).getText().toString());
    }

    @Test
    public void personalMessagesOpenByTheirType() throws Exception {
        TestEnv.loginAs(TestEnv.registerBuyer("abc12345"), "abc12345");
        MessageCenterActivity center = TestEnv.start(MessageCenterActivity.class);
        // Switches to the personal tab so that its list is the one laid out.
        center.findViewById(R.id.bt_mineMessage).performClick();
        RecyclerView rows = rows(center, R.id.listView_mineMessage);
        TestEnv.waitFor("the messages", () -> rows.getChildCount() == 3);
        assertTrue(TestEnv.texts(rows.getChildAt(0)).contains("欢迎使用"));

        // The second row carries a product, so clicking it opens that product's page with its id.
        rows.getChildAt(1).performClick();
        Intent product = TestEnv.waitForStarted(center);
        assertEquals(ProductDescActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("P19", product.getStringExtra("productId"));

        // The third row points at a promotion and opens the promotion detail screen.
        rows.getChildAt(2).performClick();
        Intent promotion = TestEnv.waitForStarted(center);
        assertEquals(MarketActionMessageDescActivity.class.getName(), promotion.getComponent().getClassName());
        MarketActionMessageDescActivity desc = TestEnv.start(promotion);
        TextView title = desc.findViewById(R.id.tv_msgTitle);
        TestEnv.waitFor("the promotion it points to", () -> title.length() > 0);
        assertEquals("土鸡蛋限时特价", title.getText().toString());

        // The welcome row opens nothing, but clicking it still marks it read.
        rows.getChildAt(0).performClick();
        View tab = center.findViewById(R.id.bt_mineMessage);
        // Once all three rows have been opened, the personal badge is expected to show 4.
        TestEnv.waitFor("all three read", () -> badge(tab).equals("4"));
        // The two launches before this were already taken by waitForStarted, so an intent left
        // over here would have come from the welcome row.
        assertNull(shadowOf(center).getNextStartedActivity());
    }

    @Test
    public void theRegistrationIdIsBoundToTheLoggedInBuyer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Hooked before login so that the bind the login itself sends is recorded.
        List<String> sent = sentRequests();
        TestEnv.loginAs(TestEnv.BUYER_PHONE, TestEnv.BUYER_PASSWORD);
        String id = JPushInterface.getRegistrationID(app);
        TestEnv.waitFor("the first bind", () -> !binds(sent, id).isEmpty());
        // Cleared so that only the bind caused by the broadcast below is counted.
        sent.clear();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_REGISTRATION_ID).putExtra(JPushInterface.EXTRA_REGISTRATION_ID, id));
        // Exactly one bind is expected from re-sending the same registration id.
        TestEnv.waitFor("the bind", () -> binds(sent, id).size() == 1);
        // The bind carries the personId of the logged-in buyer.
        assertEquals("10001", binds(sent, id).get(0).getString("personId"));

        // With the session cleared, a registration broadcast must not bind anything.
        Config.setPersonId("");
        Config.setAuthCode("");
        app.sendBroadcast(new Intent(JPushInterface.ACTION_REGISTRATION_ID));
        long until = System.currentTimeMillis() + 1000;
        // The condition depends only on the clock, so this waits one full second for any late
        // request.
        TestEnv.waitFor("a second", () -> System.currentTimeMillis() > until);
        assertEquals(1, binds(sent, id).size());
    }

    @Test
    public void anOrderMessageRaisesANotificationThatOpensThePaymentResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A custom message whose extras name an order of type "0" with status "1", which is
        // expected to become an order notification.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE,
                new JSONObject().put("msg_content", "您的订单已支付成功").put("extras", new JSONObject().put("type", "0")
                        .put("status", "1").put("orderid", "O77").put("from", "seller").put("ordertype", "1")).toString()));
        TestEnv.waitFor("the notification", () -> shadowOf(manager).getAllNotifications().size() == 1);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("订单提醒", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("您的订单已支付成功", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification's content intent holds a back stack, with Home first and the payment
        // result on top.
        Intent[] opens = shadowOf(notification.contentIntent).getSavedIntents();
        assertEquals(HomeActivity.class.getName(), opens[0].getComponent().getClassName());
        assertEquals(OrderPayResultActivity.class.getName(), opens[1].getComponent().getClassName());
        // Status "1" in the extras is expected to show as a successful payment.
        assertTrue(opens[1].getBooleanExtra("isPaySuccess", false));
        assertEquals("O77", opens[1].getStringExtra("orderId"));
        assertEquals("1", opens[1].getStringExtra("orderType"));

        // A message with no extras object must not add a second notification.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE,
                new JSONObject().put("msg_content", "没有附加字段").toString()));
        TestEnv.waitFor("a while", () -> true);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void aMessageOfAnotherTypeRaisesANotificationThatOpensTheMessageCentre() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE,
                new JSONObject().put("msg_content", "市场有新的活动").put("extras", new JSONObject().put("type", "1")).toString()));
        TestEnv.waitFor("the notification", () -> shadowOf(manager).getAllNotifications().size() == 1);
        Intent[] opens = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntents();
        // Only the last intent, the one shown on top, is checked; whatever comes before it in the
        // stack is left open.
        assertEquals(new ComponentName(app, MessageCenterActivity.class), opens[opens.length - 1].getComponent());
    }

    @Test
    public void aNotificationRefreshesTheCountAndOpeningOneShowsTheMessageCentre() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnv.loginAs(TestEnv.registerBuyer("abc12345"), "abc12345");
        MessageCenterActivity center = TestEnv.start(MessageCenterActivity.class);
        View tab = center.findViewById(R.id.bt_marketMessage);
        TestEnv.waitFor("7 unread", () -> badge(tab).equals("7"));
        // Marks N2 read through the API behind the app's back, so the screen keeps showing 7 until
        // something makes it refresh.
        TestEnv.api("msg/update", new JSONObject().put("authCode", Config.getAuthCode()).put("personId", Config.getPersonId()).put("id", "N2"));

        // The notification-received broadcast alone makes the badge and the saved message count
        // refresh to 6.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).putExtra(JPushInterface.EXTRA_TITLE, "市场通知"));
        TestEnv.waitFor("6 unread", () -> badge(tab).equals("6"));
        assertEquals(6, Config.getMessageCount());

        // Clears earlier launches so the peek below sees only the launch caused by the opened
        // notification.
        shadowOf(app).clearNextStartedActivities();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_TITLE, "市场通知"));
        TestEnv.waitFor("the message centre", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageCenterActivity.class.getName(), open.getComponent().getClassName());
        // The launch comes from a receiver and not from an activity, so it has to carry
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        TestEnv.start(open);
        // Starting a second message centre finishes the one already open.
        assertTrue(center.isFinishing());
    }

    private static String badge(View tab) {
        TextView count = tab.findViewById(R.id.messageCount);
        // Gives "" while the count is hidden, so a hidden badge never equals a number.
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
    }

    private static RecyclerView rows(MessageCenterActivity center, int list) {
        // The list id names a RecyclerViewWithRefresh wrapper, and the rows sit in the
        // RecyclerView inside it.
        return ((RecyclerViewWithRefresh) center.findViewById(list)).getRecyclerView();
    }

    /** The bodies of the sent jiguang/register requests that carry the registration id (each test has its own). */
    private static List<JSONObject> binds(List<String> sent, String registerId) {
        List<JSONObject> binds = new ArrayList<>();
        for (String request : sent) {
            // The trailing space matches the whole path in the "path body" form that sentRequests
            // writes.
            if (request.startsWith("jiguang/register ")) {
                try {
                    // The body is everything after the first space.
                    JSONObject body = new JSONObject(request.substring(request.indexOf(' ') + 1));
                    // optString gives "" when registerId is missing, so such a body is never
                    // counted as a bind.
                    if (registerId.equals(body.optString("registerId"))) {
                        binds.add(body);
                    }
                } catch (JSONException e) {
                    // A body that is not JSON fails the test and shows the raw request.
                    throw new AssertionError(request, e);
                }
            }
        }
        return binds;
    }

    /** Every request the app's queue finishes from now on, as "path body". */
    private static List<String> sentRequests() throws Exception {
        // A NetHelp is built with the application before the static requestQueue is read;
        // get(null) below reads it as a static field.
        new NetHelp(RuntimeEnvironment.getApplication());
        Field field = NetHelp.class.getDeclaredField("requestQueue");
        field.setAccessible(true);
        // The test reads and clears this list while the listener adds to it, so a copy-on-write
        // list lets binds iterate without clashing with new adds.
        List<String> sent = new CopyOnWriteArrayList<>();
        ((RequestQueue) field.get(null)).addRequestFinishedListener(request -> {
            try {
                String url = request.getUrl();
                // Keeps the part after "/v1/", so ".../v1/jiguang/register" with body {"a":1} is
                // recorded as "jiguang/register {"a":1}".
                sent.add(url.substring(url.indexOf("/v1/") + 4) + " " + new String(request.getBody(), "UTF-8"));
            } catch (Exception e) {
                // If there is no body, new String(null) throws, and the entry is then the full URL
                // plus the exception, so the request still shows up.
                sent.add(request.getUrl() + " " + e);
            }
        });
        return sent;
    }
}
