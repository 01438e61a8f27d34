/*
 * Robolectric tests follow a buyer's order flows through the real screens and check the results
 * against the backend through TestEnv.api. One test scans a code, takes the offer and pays by
 * prepaid card; others cover refused scans, promotions reached from the message centre, promotions
 * that can no longer be bought, and the My Orders tabs with a row cancel. read feeds text into the
 * scanner's private listener and scanned starts the pay screen directly. row searches view trees
 * for rows by type and text, and orders and order read order state back from the API.
 */
package com.fentavio.market.buyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.fentavio.market.buyer.activity.bill.MyBillDescActivity;
import com.fentavio.market.buyer.activity.home.HomeActivity;
import com.fentavio.market.buyer.activity.message.MarketActionMessageDescActivity;
import com.fentavio.market.buyer.activity.message.MessageCenterActivity;
import com.fentavio.market.buyer.activity.message.view.MarketMessageListItem;
import com.fentavio.market.buyer.activity.order.MyOrderListActivity;
import com.fentavio.market.buyer.activity.order.OrderActionDescActivity;
import com.fentavio.market.buyer.activity.order.OrderQRCodeDescActivity;
import com.fentavio.market.buyer.activity.order.OrderScannerPayActivity;
import com.fentavio.market.buyer.activity.order.view.OrderListItemView;
import com.fentavio.market.buyer.activity.rhCard.RHCardPayActivity;
import com.fentavio.market.buyer.core.Config;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.math.BigDecimal;

/** Jobs 19 and 22: a seller's QR code scanned, its order created and paid by prepaid card. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    @Test
    public void aScannedCodeIsOrderedAndPaidByPrepaidCard() throws Exception {
        TestEnv.loginAs(TestEnv.BUYER_PHONE, TestEnv.BUYER_PASSWORD);
        // The shadow package manager reports a camera before Home starts the scanner.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        HomeActivity home = TestEnv.start(HomeActivity.class);
        home.findViewById(R.id.bt_scanner).performClick();
        TestEnv.waitFor("the scanner tab", () -> home.findViewById(R.id.scannerView) != null);
        // Pushes the code in through the scanner's listener, as if the camera had decoded it.
        read(home, "QR1007");
        Intent next = TestEnv.waitForStarted(home);
        assertEquals(OrderScannerPayActivity.class.getName(), next.getComponent().getClassName());

        OrderScannerPayActivity offer = TestEnv.start(next);
        TextView realPay = offer.findViewById(R.id.tv_realPay);
        TestEnv.waitFor("the offer", () -> realPay.length() > 0);
        String shown = TestEnv.texts(offer.getWindow().getDecorView());
        // The page text is passed as the failure message, so a failing check shows what was on
        // screen.
        assertTrue(shown, shown.contains("36.00") && shown.contains("35.50") && shown.contains("放心肉铺"));

        offer.findViewById(R.id.bt_submit).performClick();
        View alert = TestEnv.waitForPopup("the pay type choice");
        // Picks the prepaid-card option in the pay-type popup.
        alert.findViewById(R.id.bt_rhPay).performClick();
        next = TestEnv.waitForStarted(offer);
        assertEquals(RHCardPayActivity.class.getName(), next.getComponent().getClassName());
        String orderId = next.getStringExtra("orderId");
        // The order already exists before payment, with status "40"; after payment it reads "10"
        // (checked below).
        assertEquals("40", order(orderId).getString("orderStatus"));

        RHCardPayActivity pay = TestEnv.start(next);
        TextView balance = pay.findViewById(R.id.tv_yu_e);
        TestEnv.waitFor("the card balance", () -> balance.length() > 0);
        BigDecimal before = new BigDecimal(balance.getText().toString());
        ((TextView) pay.findViewById(R.id.tv_rhCardPassword)).setText("123456");
        pay.findViewById(R.id.bt_submit).performClick();
        next = TestEnv.waitForStarted(pay);
        assertEquals(MyBillDescActivity.class.getName(), next.getComponent().getClassName());
        // The dialog shown during payment is closed by the time the bill screen is started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(orderId, next.getStringExtra("orderId"));
        assertEquals("10", order(orderId).getString("orderStatus"));
        // BigDecimal.equals also compares scale, so a balance of 100.00 must come back as exactly
        // "64.50"; "64.5" would fail.
        assertEquals(before.subtract(new BigDecimal("35.50")), new BigDecimal(TestEnv.api("buyer/balance", TestEnv.session().put("cardNo", "6200000000000001")).getString("amount")));
    }

    @Test
    public void aUsedCodeOrTheSellersOwnGoodsAreRefused() throws Exception {
        TestEnv.loginAs(TestEnv.BUYER_PHONE, TestEnv.BUYER_PASSWORD);
        // Orders QR1008 through the API first, so the screen below sees a code that has already
        // been used.
        TestEnv.api("buyer/order/add", TestEnv.session().put("dcode", "QR1008"));
        OrderScannerPayActivity used = TestEnv.start(scanned("QR1008"));
        TestEnv.waitFor("the refusal", () -> "订单二维码失效，请卖家重新生成二维码！".equals(TestEnv.lastToast()));
        // A refused code leaves the payable amount empty.
        assertEquals("", ((TextView) used.findViewById(R.id.tv_realPay)).getText().toString());

        // Logs in as the account that sells QR1006's goods.
        TestEnv.loginAs("13700000001", "abc12345");
        OrderScannerPayActivity own = TestEnv.start(scanned("QR1006"));
        TextView realPay = own.findViewById(R.id.tv_realPay);
        TestEnv.waitFor("the offer", () -> realPay.length() > 0);
        View submit = own.findViewById(R.id.bt_submit);
        submit.performClick();
        // The toast is checked straight after the click, without any wait, and the button stays
        // usable.
        assertEquals("商户无法购买商户自己的商品！", TestEnv.lastToast());
        assertTrue(submit.isEnabled());
        // Waits a little and then confirms that the refused click left no unpaid order behind.
        TestEnv.waitFor("a while", () -> true);
        assertEquals("0", TestEnv.api("buyer/order/list", TestEnv.session().put("status", "0")).getString("total"));
    }

    @Test
    public void aPromotionFromTheMessageCentreIsOrderedAsOneUnit() throws Exception {
        TestEnv.loginAs(TestEnv.BUYER_PHONE, TestEnv.BUYER_PASSWORD);
        // The company id is set before the message centre loads its notices.
        Config.setCompanyId("1");
        MessageCenterActivity centre = TestEnv.start(MessageCenterActivity.class);
        View list = centre.findViewById(R.id.listView_markrtMessage);
        TestEnv.waitFor("the market notices", () -> row(list, MarketMessageListItem.class, "每人限购一份") != null);
        row(list, MarketMessageListItem.class, "每人限购一份").findViewById(R.id.bt_desc).performClick();
        Intent next = TestEnv.waitForStarted(centre);
        assertEquals(MarketActionMessageDescActivity.class.getName(), next.getComponent().getClassName());

        MarketActionMessageDescActivity promotion = TestEnv.start(next);
        TextView submit = promotion.findViewById(R.id.bt_submit);
        // Waits for both the label and a click listener, because the test clicks the button and
        // the label alone does not show that it works.
        TestEnv.waitFor("the promotion", () -> submit.hasOnClickListeners() && "确认付款".equals(submit.getText().toString()));
        assertTrue(submit.isEnabled());
        assertEquals("19.90", ((TextView) promotion.findViewById(R.id.tv_realPay)).getText().toString());
        // The count is taken with pageSize 50, so it covers up to 50 unpaid orders.
        int before = orders("0").length();
        submit.performClick();
        // Cancelling the pay-type popup still leaves the new unpaid order in place.
        TestEnv.waitForPopup("the pay type choice").findViewById(R.id.bt_cancel).performClick();
        // The first entry is taken to be the order just created.
        JSONObject order = orders("0").getJSONObject(0);
        assertEquals(before + 1, orders("0").length());
        assertEquals("1", order.getString("orderType"));
        // A promotion is ordered as a single unit at the promotion price.
        assertEquals("1", order.getString("quantity"));
        assertEquals("19.90", order.getString("realPay"));
        assertTrue(submit.isEnabled());
    }

    @Test
    public void anEndedOrSoldOutPromotionKeepsTheButtonOff() throws Exception {
        TestEnv.loginAs(TestEnv.BUYER_PHONE, TestEnv.BUYER_PASSWORD);
        TextView ended = promotion("N3").findViewById(R.id.bt_submit);
        TestEnv.waitFor("the ended promotion", () -> "活动已结束".equals(ended.getText().toString()));
        assertFalse(ended.isEnabled());

        java.util.List<String> bought = new java.util.ArrayList<>();
        JSONObject res;
        // Keeps buying A1 until a reply has no orderId, which uses up the promotion.
        while ((res = TestEnv.api("buyer/order/add", TestEnv.session().put("actId", "A1"))).has("orderId")) {
            bought.add(res.getString("orderId"));
        }
        try {
            TextView soldOut = promotion("N1").findViewById(R.id.bt_submit);
            TestEnv.waitFor("the sold-out promotion", () -> "已售完".equals(soldOut.getText().toString()));
            assertFalse(soldOut.isEnabled());
        } finally {
            for (String id : bought) {
                TestEnv.api("buyer/order/cancel", TestEnv.session().put("orderId", id));
            }
        }
    }

    @Test
    public void myOrdersListByStatusAndARowCancels() throws Exception {
        TestEnv.loginAs(TestEnv.BUYER_PHONE, TestEnv.BUYER_PASSWORD);
        // One unpaid scanned order and one paid promotion order, so both the unpaid and the paid
        // tabs have a row.
        String unpaid = TestEnv.api("buyer/order/add", TestEnv.session().put("dcode", "QR1009")).getString("orderId");
        String paid = TestEnv.api("buyer/order/add", TestEnv.session().put("actId", "A1")).getString("orderId");
        TestEnv.api("buyer/order/confirm", TestEnv.session().put("orderId", paid).put("cardNo", "6200000000000001").put("cardPwd", "123456"));
        HomeActivity home = TestEnv.start(HomeActivity.class);
        home.findViewById(R.id.bt_mine).performClick();
        TestEnv.waitFor("the mine tab", () -> home.findViewById(R.id.bt_goMyOrderList) != null);
        home.findViewById(R.id.bt_goMyOrderList).performClick();
        MyOrderListActivity orders = TestEnv.start(TestEnv.waitForStarted(home));

        View all = orders.findViewById(R.id.listView_all);
        TestEnv.waitFor("the orders", () -> row(all, OrderListItemView.class, "土鸡蛋") != null);
        OrderListItemView paidRow = row(all, OrderListItemView.class, "土鸡蛋");
        assertNotNull(paidRow);
        assertTrue(TestEnv.texts(paidRow).contains("交易完成"));
        // A completed row keeps its pay button but disables it, and hides cancel.
        assertFalse(paidRow.findViewById(R.id.bt_goPay).isEnabled());
        assertEquals(View.GONE, paidRow.findViewById(R.id.bt_cancelPay).getVisibility());

        orders.findViewById(R.id.bt_orderNoPay).performClick();
        View waitPay = orders.findViewById(R.id.listView_waitPay);
        TestEnv.waitFor("the unpaid orders", () -> row(waitPay, OrderListItemView.class, "沃柑") != null);
        // The unpaid tab must not list the completed order.
        assertNull(row(waitPay, OrderListItemView.class, "交易完成"));
        OrderListItemView unpaidRow = row(waitPay, OrderListItemView.class, "沃柑");
        unpaidRow.findViewById(R.id.bt_cancelPay).performClick();
        // The row's text changes in place once the cancel is done.
        TestEnv.waitFor("the row cancelled", () -> TestEnv.texts(unpaidRow).contains("交易取消"));
        assertEquals(View.GONE, unpaidRow.findViewById(R.id.layout_buttons).getVisibility());
        // The backend then gives the cancelled order status "60".
        assertEquals("60", order(unpaid).getString("orderStatus"));

        orders.findViewById(R.id.bt_orderClose).performClick();
        View closed = orders.findViewById(R.id.listView_payClosed);
        TestEnv.waitFor("the cancelled orders", () -> row(closed, OrderListItemView.class, "沃柑") != null);
        // The detail of a scanned order opens the QR-code detail screen, while the paid promotion
        // order below opens the promotion-order detail.
        row(closed, OrderListItemView.class, "沃柑").findViewById(R.id.bt_orderDesc).performClick();
        assertEquals(OrderQRCodeDescActivity.class.getName(), TestEnv.waitForStarted(orders).getComponent().getClassName());
        orders.findViewById(R.id.bt_orderSuccess).performClick();
        View success = orders.findViewById(R.id.listView_paySuccessed);
        TestEnv.waitFor("the paid orders", () -> row(success, OrderListItemView.class, "土鸡蛋") != null);
        row(success, OrderListItemView.class, "土鸡蛋").findViewById(R.id.bt_orderDesc).performClick();
        assertEquals(OrderActionDescActivity.class.getName(), TestEnv.waitForStarted(orders).getComponent().getClassName());
    }

    /** Feeds decoded text to the scanner's read listener, as the camera does. */
    private static void read(Activity activity, String text) throws Exception {
        // The listener is a private field of QRCodeReaderView, so it is read by reflection from
        // the scanner view on screen; the points argument is passed as null.
        Field listener = QRCodeReaderView.class.getDeclaredField("mOnQRCodeReadListener");
        listener.setAccessible(true);
        ((QRCodeReaderView.OnQRCodeReadListener) listener.get(activity.findViewById(R.id.scannerView))).onQRCodeRead(text, null);
    }


    private static Intent scanned(String code) {
        // Starts the pay screen straight from a code, skipping the camera.
        return new Intent(RuntimeEnvironment.getApplication(), OrderScannerPayActivity.class).putExtra("qrCode", code);
    }

    private static MarketActionMessageDescActivity promotion(String noticeId) {
        return TestEnv.start(new Intent(RuntimeEnvironment.getApplication(), MarketActionMessageDescActivity.class).putExtra("noticeId", noticeId));
    }

    /** The first row of the type under root that shows the text. */
    private static <T extends View> T row(View root, Class<T> type, String text) {
        // The search is depth-first and checks a view before its children, so an outer match is
        // returned before an inner one. The text only has to be contained, so "每人限购一份" finds a
        // longer notice, and null means no match.
        if (type.isInstance(root) && TestEnv.texts(root).contains(text)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = row(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static org.json.JSONArray orders(String status) throws Exception {
        // Returns the "order" array for the given status, up to 50 entries.
        return TestEnv.api("buyer/order/list", TestEnv.session().put("status", status).put("pageSize", "50")).getJSONArray("order");
    }


    private static JSONObject order(String orderId) throws Exception {
        return TestEnv.api("buyer/order/detail", TestEnv.session().put("orderId", orderId));
    }
}
