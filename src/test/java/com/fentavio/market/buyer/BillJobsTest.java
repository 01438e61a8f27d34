/*
 * Drives the bill screens: each test first creates paid orders through the server API and then
 * checks the list, month and detail screens against figures from the same server. paidOrder()
 * scans a seller QR code, adds an order, confirms it with the buyer's prepaid card and PIN, and
 * returns the bill detail that later assertions use as expected values. Month sums come from
 * buyer/bill/month, with the current month formatted as yyyyMM, and the screens show them with a
 * leading minus. Month labels on screen read MM/yyyy, as built by thisMonth().
 */
package com.fentavio.market.buyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentavio.market.buyer.activity.bill.MyBillDescActivity;
import com.fentavio.market.buyer.activity.bill.MyBillListActivity;
import com.fentavio.market.buyer.activity.bill.MyBillMonthListActivity;
import com.fentavio.market.buyer.activity.bill.adapter.MyBillListAdapter;
import com.fentavio.market.buyer.activity.bill.view.MyBillListView;
import com.fentavio.market.buyer.activity.bill.view.MyBillMonthListView;
import com.fentavio.market.buyer.activity.home.HomeActivity;
import com.fentavio.market.buyer.activity.order.OrderQRCodeDescActivity;
import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.core.RHCRecyclerView;
import com.fentavio.market.buyer.net.request.bean.PayType;
import com.fentavio.market.buyer.net.response.bean.Order;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.function.IntFunction;

/** Bills: the list grouped by month, a month with its sum and drop-down, a bill's detail. */
@RunWith(RobolectricTestRunner.class)
public class BillJobsTest {
    /**
     * The buyer's prepaid card that pays every order; rows show it in full or by its last four
     * digits.
     */
    private static final String CARD = "6200000000000001";


    /** An order from the seller's QR code, paid with the buyer's prepaid card; its bill detail. */
    private static JSONObject paidOrder(String qr) throws Exception {
        // The code has to be fetched for this session before an order can be added against it.
        TestEnv.api("buyer/getcode", TestEnv.session().put("id", qr));
        String orderId = TestEnv.api("buyer/order/add", TestEnv.session().put("dcode", qr)).getString("orderId");
        JSONObject paid = TestEnv.api("buyer/order/confirm", TestEnv.session().put("orderId", orderId).put("cardNo", CARD).put("cardPwd", "123456"));
        // A respCode of "200" means the payment went through; otherwise the failure message prints
        // the whole reply.
        assertEquals(paid.toString(), "200", paid.getString("respCode"));
        // The returned detail carries amount, pName, payNo and orderId, which the tests compare
        // against what the screens show.
        return TestEnv.api("buyer/bill/detail", TestEnv.session().put("orderId", orderId));
    }

    private static RecyclerView rows(View list) {
        // Both list views wrap a RecyclerView, and this picks the matching getter by the view's
        // type.
        return list instanceof MyBillListView ? ((MyBillListView) list).getRecyclerView() : ((MyBillMonthListView) list).getRecyclerView();
    }

    private static String thisMonth() {
        // The pattern gives a two-digit month, a slash and a four-digit year, matching the
        // tv_month label.
        return new SimpleDateFormat("MM/yyyy").format(Calendar.getInstance().getTime());
    }

    @Test
    public void billsByMonthAndABillsDetail() throws Exception {
        TestEnv.loginAs(TestEnv.BUYER_PHONE, TestEnv.BUYER_PASSWORD);
        JSONObject bill = paidOrder("QR1001");

        // The "mine" extra opens Home on the Mine tab, where the bill list button lives.
        HomeActivity home = TestEnv.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("homePageFragment", "mine"));
        TestEnv.waitFor("the mine tab", () -> home.findViewById(R.id.bt_myBillList) != null);
        home.findViewById(R.id.bt_myBillList).performClick();
        MyBillListActivity list = TestEnv.start(TestEnv.waitForStarted(home));
        RecyclerView rows = rows(list.findViewById(R.id.lv_myBill));
        TestEnv.waitFor("the bill row", () -> rows.getChildCount() >= 1);
        String row = TestEnv.texts(rows.getChildAt(0));
        // The newest bill is expected in row 0 with its amount negated and the "本月" marker on its
        // month header.
        assertTrue(row, row.contains("-" + bill.getString("amount")) && row.contains(bill.getString("pName")) && row.contains("本月"));

        // The month header button on a row opens the month list for that row's month.
        rows.getChildAt(0).findViewById(R.id.bt_dateSelector_head).performClick();
        Intent monthIntent = TestEnv.waitForStarted(list);
        assertEquals(MyBillMonthListActivity.class.getName(), monthIntent.getComponent().getClassName());
        MyBillMonthListActivity month = TestEnv.start(monthIntent);
        TextView total = month.findViewById(R.id.tv_totalAmount);
        // The sum is asked from the server for the current month so that the screen's total can be
        // compared with it, minus sign included.
        String monthSum = "-" + TestEnv.api("buyer/bill/month", TestEnv.session().put("time", new SimpleDateFormat("yyyyMM").format(Calendar.getInstance().getTime()))).getString("sum");
        TestEnv.waitFor("the month's sum", () -> monthSum.equals(total.getText().toString()));
        assertEquals(thisMonth(), ((TextView) month.findViewById(R.id.tv_month)).getText().toString());

        // Tapping the row body instead of its header opens the bill detail, keyed by orderId.
        rows.getChildAt(0).findViewById(R.id.contentPanel).performClick();
        Intent descIntent = TestEnv.waitForStarted(list);
        assertEquals(bill.getString("orderId"), descIntent.getStringExtra("orderId"));
        MyBillDescActivity desc = TestEnv.start(descIntent);
        TextView tradeNo = desc.findViewById(R.id.tv_tradeNo);
        String orderId = bill.getString("orderId");
        TestEnv.waitFor("the bill detail", () -> orderId.equals(tradeNo.getText().toString()));
        String shown = TestEnv.texts(desc.getWindow().getDecorView());
        // The detail must show the payment number, product name and the buyer's phone alongside
        // the trade number.
        assertTrue(shown, shown.contains(bill.getString("payNo")) && shown.contains(bill.getString("pName")) && shown.contains(TestEnv.BUYER_PHONE));
        desc.findViewById(R.id.bt_goOrderDesc).performClick();
        Intent order = TestEnv.waitForStarted(desc);
        assertEquals(OrderQRCodeDescActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(bill.getString("orderId"), order.getStringExtra("orderId"));
    }

    @Test
    public void theListsMonthButtonOpensThisMonthAndTheDropDownSwitchesMonths() throws Exception {
        TestEnv.loginAs(TestEnv.BUYER_PHONE, TestEnv.BUYER_PASSWORD);
        JSONObject bill = paidOrder("QR1002");
        // The server's sum is read after the new order is paid, so it already includes that order.
        JSONObject sum = TestEnv.api("buyer/bill/month", TestEnv.session().put("time", new SimpleDateFormat("yyyyMM").format(Calendar.getInstance().getTime())));

        MyBillListActivity list = TestEnv.start(MyBillListActivity.class);
        list.findViewById(R.id.bt_dateSelector).performClick();
        MyBillMonthListActivity month = TestEnv.start(TestEnv.waitForStarted(list));
        TextView total = month.findViewById(R.id.tv_totalAmount);
        String monthSum = "-" + sum.getString("sum");
        TestEnv.waitFor("this month's sum", () -> monthSum.equals(total.getText().toString()));
        assertEquals(thisMonth(), ((TextView) month.findViewById(R.id.tv_month)).getText().toString());
        RecyclerView rows = rows(month.findViewById(R.id.lv_myBillMonth));
        // A row's text has the card number on one line and the negated amount on the next.
        assertTrue(TestEnv.texts(rows), TestEnv.texts(rows).contains(CARD + "\n-" + bill.getString("amount")));

        month.findViewById(R.id.bt_monthSelector).performClick();
        PopupWindow dropDown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The drop-down is expected to offer five months, one label per text line.
        TestEnv.waitFor("the five months", () -> TestEnv.texts(dropDown.getContentView()).split("\n").length == 5);
        Calendar before = Calendar.getInstance();
        // Calendar.add rolls back across a year, so from January it gives December of the previous
        // year.
        before.add(Calendar.MONTH, -1);
        String lastMonth = new SimpleDateFormat("MM/yyyy").format(before.getTime());
        clickText(dropDown.getContentView(), lastMonth);
        assertEquals(lastMonth, ((TextView) month.findViewById(R.id.tv_month)).getText().toString());
        // Last month is expected to hold no bills for this buyer, so the list empties and the
        // total reads "-0.00".
        TestEnv.waitFor("last month's empty list", () -> rows.getAdapter().getItemCount() == 0 && "-0.00".equals(total.getText().toString()));
    }

    @Test
    public void aMonthSumsTheBillsOfTheChosenBranchOnly() throws Exception {
        TestEnv.loginAs(TestEnv.BUYER_PHONE, TestEnv.BUYER_PASSWORD);
        // Choosing branch "1" on the app and asking the server for that same companyId means the
        // screen total must equal the branch's sum, not the buyer's sum across all branches.
        Config.setCompanyId("1");
        paidOrder("QR1014");
        String monthSum = "-" + TestEnv.api("buyer/bill/month", TestEnv.session().put("companyId", "1")
                .put("time", new SimpleDateFormat("yyyyMM").format(Calendar.getInstance().getTime()))).getString("sum");

        MyBillMonthListActivity month = TestEnv.start(MyBillMonthListActivity.class);
        TextView total = month.findViewById(R.id.tv_totalAmount);
        TestEnv.waitFor("the branch's sum " + monthSum, () -> monthSum.equals(total.getText().toString()));
    }

    @Test
    public void rowsOfAMonthShareOneHeaderAndShowCardAndTime() throws Exception {
        TestEnv.loginAs(TestEnv.BUYER_PHONE, TestEnv.BUYER_PASSWORD);
        // Two bills are paid in the same month, so only the first row should carry the month
        // header.
        paidOrder("QR1003");
        paidOrder("QR1004");
        MyBillListActivity list = TestEnv.start(MyBillListActivity.class);
        RecyclerView rows = rows(list.findViewById(R.id.lv_myBill));
        TestEnv.waitFor("the bill rows", () -> rows.getChildCount() >= 2);
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.bt_dateSelector_head).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.bt_dateSelector_head).getVisibility());
        // The card label is the pay type's value plus the last four digits: CARD.substring(12) of
        // the 16-digit number gives "0001".
        assertEquals(PayType.PayType_RH._10.toValue() + "(" + CARD.substring(12) + ")",
                ((TextView) rows.getChildAt(0).findViewById(R.id.tv_bankCardNo)).getText().toString());
        // A bill from today shows "今天" as its date and a HH:mm time.
        assertEquals("今天", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_date)).getText().toString());
        assertTrue(((TextView) rows.getChildAt(0).findViewById(R.id.tv_time)).getText().toString().matches("\\d\\d:\\d\\d"));

        // a load that shows a bill of this month over one of an earlier month, then a refresh that
        // brings a newer bill on top: each month's header moves to the month's first row
        List<Order> bills = ((RHCRecyclerView) rows).getListData(MyBillListAdapter.class);
        // The adapter's own list is edited in place, so notifyDataSetChanged is needed after each
        // change for the rows to rebind.
        Order newer = bills.get(0);
        Order older = bills.get(1);
        // Its fixed create time falls in an earlier month, so it must get a header of its own.
        Order earlier = new Order();
        earlier.setCreateTime("2024-04-20 10:00:00");
        bills.clear();
        bills.add(older);
        bills.add(earlier);
        ((RHCRecyclerView) rows).notifyDataSetChanged();
        TestEnv.waitFor("two months", () -> rows.getChildCount() == 2 && TestEnv.texts(rows).contains("2024年4月"));
        // Inserting at the top pushes the older bill to position 1, so its header has to hide and
        // the new top row's header has to show.
        bills.add(0, newer);
        ((RHCRecyclerView) rows).notifyDataSetChanged();
        IntFunction<View> header = position -> rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.bt_dateSelector_head);
        // Waiting until position 1 shows today's date confirms the rows were rebound after the
        // insert.
        TestEnv.waitFor("the newer bill on top", () -> rows.findViewHolderForAdapterPosition(1) != null
                && "今天".equals(((TextView) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_date)).getText().toString()));
        assertEquals(View.VISIBLE, header.apply(0).getVisibility());
        assertEquals(View.GONE, header.apply(1).getVisibility());
        // Position 2 may lie below the visible area and be unbound, so it is scrolled into view
        // before its holder is looked up.
        rows.scrollToPosition(2);
        TestEnv.waitFor("the earlier month's row", () -> rows.findViewHolderForAdapterPosition(2) != null);
        assertEquals(View.VISIBLE, header.apply(2).getVisibility());
    }

    @Test
    public void aBuyerWithoutBillsSeesTheEmptyState() throws Exception {
        // A freshly registered buyer has no bills, so the list should fall back to the empty
        // state.
        TestEnv.loginAs(TestEnv.registerBuyer("abc12345"), "abc12345");
        MyBillListActivity list = TestEnv.start(MyBillListActivity.class);
        TestEnv.waitFor("the empty state", () -> list.findViewById(R.id.layout_noContent).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.findViewById(R.id.lv_myBill).getVisibility());
        list.findViewById(R.id.bt_starNew).performClick();
        // The empty state's button opens Home and also finishes the bill list.
        assertEquals(HomeActivity.class.getName(), TestEnv.waitForStarted(list).getComponent().getClassName());
        assertTrue(list.isFinishing());
    }

    private static void clickText(View view, String text) {
        // Walks the whole view tree and clicks every TextView whose text matches; the search does
        // not stop at the first match.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
