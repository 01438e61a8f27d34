/*
 * Drives the buyer app's payment screens under Robolectric, creating orders through TestEnv's API
 * calls and then clicking through the activities that pay for them or show them. A test starts a
 * screen with TestEnv.start, clicks a view, takes the intent that screen launches from
 * TestEnv.waitForStarted, and often starts that intent to go on down the chain. Order state is
 * read back through buyer/order/detail, so the screen's outcome and the server's record are
 * checked together. The private helpers build the starting intents, wait for the detail screen to
 * load, search a view tree by type, and count the order-detail requests held in NetHelp's request
 * list.
 */
package com.fentavio.market.buyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentavio.market.buyer.activity.WebActivity;
import com.fentavio.market.buyer.activity.bankCard.BankCardListActivity;
import com.fentavio.market.buyer.activity.bankCard.view.BankCardListItem;
import com.fentavio.market.buyer.activity.home.ShopDescActivity;
import com.fentavio.market.buyer.activity.order.MyOrderListActivity;
import com.fentavio.market.buyer.activity.order.OrderActionDescActivity;
import com.fentavio.market.buyer.activity.order.OrderPayResultActivity;
import com.fentavio.market.buyer.activity.order.OrderQRCodeDescActivity;
import com.fentavio.market.buyer.activity.rhCard.RHCardPayActivity;
import com.fentavio.market.buyer.activity.setting.SetAccountCertificationStep1Activity;
import com.fentavio.market.buyer.net.NetHelp;
import com.fentavio.market.buyer.net.request.OrderDetailReq;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** Jobs 21 to 24: paying by prepaid or bank card, the order detail screens, the payment result. */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {
    /**
     * Card number given to the card payment screen as rhCardNo, and to buyer/order/confirm as
     * cardNo when an order is paid directly through the API.
     */
    private static final String CARD = "6200000000000001";

    @Test
    public void aRefusedCardPaymentShowsTheServersMessage() throws Exception {
        TestEnv.loginAs(TestEnv.BUYER_PHONE, TestEnv.BUYER_PASSWORD);
        // Each test makes its own order from a dcode, so the order id and its status belong to
        // this test alone.
        String orderId = addOrder("QR1005");

        RHCardPayActivity pay = cardPay(orderId);
        // An empty password field is refused on the client: the toast appears and the next
        // assertion checks that no screen was started.
        pay.findViewById(R.id.bt_submit).performClick();
        assertEquals("密码不能为空！", TestEnv.lastToast());
        assertNull(shadowOf(pay).getNextStartedActivity());

        ((TextView) pay.findViewById(R.id.tv_rhCardPassword)).setText("111111");
        // Password 111111 passes the client check, so the server's answer decides; the result
        // screen the pay screen launches is started here to inspect its layouts.
        pay.findViewById(R.id.bt_submit).performClick();
        OrderPayResultActivity result = TestEnv.start(TestEnv.waitForStarted(pay));
        // The latest dialog, shown during the payment call, must be dismissed once the refusal
        // arrives.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, result.findViewById(R.id.layout_fail).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.layout_success).getVisibility());
        assertEquals("卡密码错误", ((TextView) result.findViewById(R.id.txt_errorMessage)).getText().toString());

        // A new pay screen for the same order tries a second password; this time the message is
        // read from the errorMessage extra without starting the result screen.
        pay = cardPay(orderId);
        ((TextView) pay.findViewById(R.id.tv_rhCardPassword)).setText("123456");
        pay.findViewById(R.id.bt_submit).performClick();
        assertEquals("卡内余额不足", TestEnv.waitForStarted(pay).getStringExtra("errorMessage"));
        // Neither refused attempt changes the order: the server still reports status 40.
        assertEquals("40", order(orderId).getString("orderStatus"));
    }

    @Test
    public void anUncertifiedBuyerIsCertifiedBeforePayingByCard() throws Exception {
        // A freshly registered buyer has no certified card, so choosing card payment must lead to
        // certification step 1 with the order id carried along.
        TestEnv.loginAs(TestEnv.registerBuyer("abc12345"), "abc12345");
        String orderId = addOrder("QR1012");
        OrderQRCodeDescActivity detail = detail(orderId);
        detail.findViewById(R.id.bt_goPay).performClick();
        TestEnv.waitForPopup("the pay type choice").findViewById(R.id.bt_rhPay).performClick();
        Intent next = TestEnv.waitForStarted(detail);
        assertEquals(SetAccountCertificationStep1Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(orderId, next.getStringExtra("orderId"));
    }

    @Test
    public void aBankPaymentLeftUnpaidShowsTheUnpaidResult() throws Exception {
        TestEnv.loginAs(TestEnv.BUYER_PHONE, TestEnv.BUYER_PASSWORD);
        String orderId = addOrder("QR1011");
        OrderQRCodeDescActivity detail = detail(orderId);
        detail.findViewById(R.id.bt_goPay).performClick();
        TestEnv.waitForPopup("the pay type choice").findViewById(R.id.bt_nhPay).performClick();
        Intent cardsIntent = TestEnv.waitForStarted(detail);
        assertEquals(BankCardListActivity.class.getName(), cardsIntent.getComponent().getClassName());

        BankCardListActivity cards = TestEnv.start(cardsIntent);
        // The card rows arrive asynchronously, so the test polls until a BankCardListItem exists
        // anywhere in the window before clicking the first one find returns.
        TestEnv.waitFor("the bank cards", () -> find(cards.getWindow().getDecorView(), BankCardListItem.class) != null);
        find(cards.getWindow().getDecorView(), BankCardListItem.class).performClick();
        Intent web = TestEnv.waitForStarted(cards);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("webUri").endsWith("/app-market-api/bank/pay.htm"));
        // The web page gets the order id in the WEB_PAY_POST_PARAMS map, posted to the bank pay
        // page named in webUri.
        assertEquals(orderId, ((Map<?, ?>) web.getSerializableExtra("WEB_PAY_POST_PARAMS")).get("orderId"));

        WebActivity page = TestEnv.start(web);
        // Clicking close twice and then finding exactly one pending order-detail request checks
        // that the second click does not issue another query.
        page.findViewById(R.id.bt_close).performClick();
        page.findViewById(R.id.bt_close).performClick();
        assertEquals(1, orderQueries());
        Intent result = TestEnv.waitForStarted(page);
        assertEquals(OrderPayResultActivity.class.getName(), result.getComponent().getClassName());
        assertFalse(result.getBooleanExtra("isPaySuccess", true));
        assertTrue(page.isFinishing());
        assertEquals("40", order(orderId).getString("orderStatus"));

        // The saved list intent is started again to leave through the toolbar's back button, which
        // must cancel with a toast and finish the list.
        BankCardListActivity again = TestEnv.start(cardsIntent);
        ((com.fentavio.market.view.Toolbar) again.findViewById(R.id.toolbar)).getBackBtnLayout().performClick();
        assertEquals("取消支付！", TestEnv.lastToast());
        assertTrue(again.isFinishing());
    }

    @Test
    public void theDetailScreensFollowTheOrderStatus() throws Exception {
        TestEnv.loginAs(TestEnv.BUYER_PHONE, TestEnv.BUYER_PASSWORD);
        String unpaid = addOrder("QR1010");
        OrderQRCodeDescActivity qr = detail(unpaid);
        String shown = TestEnv.texts(qr.getWindow().getDecorView());
        // TestEnv.texts gives the window's text and is passed as the assertion message, so a
        // failure shows what was on screen.
        assertTrue(shown, shown.contains("带鱼") && shown.contains("待付款") && shown.contains("海鲜水产"));
        // An unpaid order keeps its action bar and hides the trade number; the paid order below
        // shows the opposite.
        assertEquals(View.VISIBLE, qr.findViewById(R.id.bottomBar).getVisibility());
        assertEquals(View.GONE, qr.findViewById(R.id.tv_tradeNo).getVisibility());
        qr.findViewById(R.id.bt_goShopDesc).performClick();
        Intent shop = TestEnv.waitForStarted(qr);
        assertEquals(ShopDescActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("90004", shop.getStringExtra("merchantId"));
        qr.findViewById(R.id.bt_callSeller).performClick();
        assertEquals("tel:13700000004", TestEnv.waitForStarted(qr).getDataString());
        // Cancelling closes the detail screen, and the server then reports status 60 for the
        // order.
        qr.findViewById(R.id.bt_cancelPay).performClick();
        TestEnv.waitFor("the cancelled order to close", qr::isFinishing);
        assertEquals("60", order(unpaid).getString("orderStatus"));

        // This order is made from activity A1 and paid through the API with card and password,
        // skipping the UI, so the action-order screen opens on a paid order.
        String paid = TestEnv.api("buyer/order/add", TestEnv.session().put("actId", "A1")).getString("orderId");
        TestEnv.api("buyer/order/confirm", TestEnv.session().put("orderId", paid).put("cardNo", CARD).put("cardPwd", "123456"));
        OrderActionDescActivity action = TestEnv.start(new Intent(RuntimeEnvironment.getApplication(), OrderActionDescActivity.class).putExtra("orderId", paid));
        TextView status = action.findViewById(R.id.tv_orderStatus);
        // The status text fills in only after the detail request answers, so the test waits for it
        // before reading the window.
        TestEnv.waitFor("the activity order", () -> status.length() > 0);
        shown = TestEnv.texts(action.getWindow().getDecorView());
        assertTrue(shown, shown.contains("交易完成") && shown.contains("活动订单") && shown.contains("放心肉铺"));
        assertEquals(View.GONE, action.findViewById(R.id.bottomBar).getVisibility());
        assertEquals(View.VISIBLE, action.findViewById(R.id.tv_tradeNo).getVisibility());
    }

    @Test
    public void thePaymentResultLeadsToTheOrderOrToTheList() {
        // Needs no login: the result screen is driven only by its extras; success with orderType 1
        // leads to OrderActionDescActivity with the same order id.
        OrderPayResultActivity paid = TestEnv.start(result().putExtra("isPaySuccess", true).putExtra("orderId", "42").putExtra("orderType", "1"));
        assertEquals(View.VISIBLE, paid.findViewById(R.id.layout_success).getVisibility());
        assertEquals(View.GONE, paid.findViewById(R.id.layout_fail).getVisibility());
        paid.findViewById(R.id.bt_submit).performClick();
        Intent next = TestEnv.waitForStarted(paid);
        assertEquals(OrderActionDescActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("42", next.getStringExtra("orderId"));
        assertTrue(paid.isFinishing());

        // With no extras at all the screen shows the fail layout, and its button leads to the
        // order list instead.
        OrderPayResultActivity failed = TestEnv.start(result());
        assertEquals(View.VISIBLE, failed.findViewById(R.id.layout_fail).getVisibility());
        failed.findViewById(R.id.bt_submit).performClick();
        assertEquals(MyOrderListActivity.class.getName(), TestEnv.waitForStarted(failed).getComponent().getClassName());
    }

    /**
     * Bare intent for the result screen; callers add whatever extras the case needs.
     */
    private static Intent result() {
        return new Intent(RuntimeEnvironment.getApplication(), OrderPayResultActivity.class);
    }

    private static RHCardPayActivity cardPay(String orderId) {
        return TestEnv.start(new Intent(RuntimeEnvironment.getApplication(), RHCardPayActivity.class)
                .putExtra("rhCardNo", CARD).putExtra("orderId", orderId).putExtra("orderType", "0"));
    }

    /**
     * Returns only once tv_orderStatus has text, which the test uses as the sign that the order's
     * detail has been loaded into the screen.
     */
    private static OrderQRCodeDescActivity detail(String orderId) {
        OrderQRCodeDescActivity detail = TestEnv.start(new Intent(RuntimeEnvironment.getApplication(), OrderQRCodeDescActivity.class).putExtra("orderId", orderId));
        TextView status = detail.findViewById(R.id.tv_orderStatus);
        TestEnv.waitFor("the order", () -> status.length() > 0);
        return detail;
    }


    /**
     * Depth-first, pre-order search that may match the root itself; returns the first view of the
     * type in child order, or null when the tree has none.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }


    /** The order-detail requests that wait for their answer (NetHelp's list of requests in flight). */
    private static long orderQueries() {
        // Counts by class only, so requests of any other type in the same list are ignored.
        return TestBootStrapApplication.list(NetHelp.class, "requestNPs").stream().filter(request -> request instanceof OrderDetailReq).count();
    }

    private static String addOrder(String code) throws Exception {
        // TestEnv.session() supplies the login fields, and dcode picks the product the order is
        // made for.
        return TestEnv.api("buyer/order/add", TestEnv.session().put("dcode", code)).getString("orderId");
    }

    private static JSONObject order(String orderId) throws Exception {
        // Returns the whole detail JSON; callers read fields such as orderStatus from it.
        return TestEnv.api("buyer/order/detail", TestEnv.session().put("orderId", orderId));
    }
}
