/*
 * Drives the bank card screens under Robolectric as a logged-in buyer, mixing direct server calls
 * made through TestEnv.api with taps on the real views. Each test logs in first, because the list
 * loads the cards of whoever is logged in. Rows come from the RecyclerView inside
 * RecyclerViewWithRefresh. A card's modify and delete buttons live in a popup that opens when the
 * first row is tapped, so option() needs at least one row on screen, and a second option() call
 * must wait for the previous popup to close.
 */
package com.fentavio.market.buyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fentavio.market.buyer.activity.bankCard.BankCardAddActivity;
import com.fentavio.market.buyer.activity.bankCard.BankCardListActivity;
import com.fentavio.market.buyer.activity.bankCard.BankCardModifyActivity;
import com.fentavio.market.buyer.activity.home.HomeActivity;
import com.fentavio.market.buyer.view.RecyclerViewWithRefresh;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Bank cards: the list from Mine, the bank picker, adding a card, and a card's modify and delete. */
@RunWith(RobolectricTestRunner.class)
public class BankCardJobsTest {

    @Test
    public void anAddedCardShowsInTheListOnReturn() throws Exception {
        // A freshly registered buyer has no cards, which is why the empty placeholder is the first
        // thing expected.
        TestEnv.loginAs(TestEnv.registerBuyer("abc12345"), "abc12345");
        // A controller is built here instead of calling TestEnv.start, so that the same list
        // instance can be paused and resumed later to act as the return from the add screen.
        ActivityController<BankCardListActivity> controller = Robolectric.buildActivity(BankCardListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BankCardListActivity.class)).setup();
        BankCardListActivity list = controller.get();
        TestEnv.waitFor("the placeholder", () -> list.findViewById(R.id.layout_noContent).getVisibility() == View.VISIBLE);

        list.findViewById(R.id.bt_starNew).performClick();
        ListView banks = popupList();
        // The picker is expected to offer exactly one bank; its code and name are then checked as
        // extras on the add screen's intent.
        TestEnv.waitFor("the banks", () -> banks.getAdapter().getCount() == 1);
        // performItemClick needs a row view, and getView(0, null, banks) asks the adapter to build
        // one for item 0.
        banks.performItemClick(banks.getAdapter().getView(0, null, banks), 0, 0);
        Intent addIntent = TestEnv.waitForStarted(list);
        assertEquals(BankCardAddActivity.class.getName(), addIntent.getComponent().getClassName());
        assertEquals("ABC", addIntent.getStringExtra("bankCode"));
        assertEquals("中国农业银行", addIntent.getStringExtra("bankName"));

        BankCardAddActivity add = TestEnv.start(addIntent);
        EditText number = add.findViewById(R.id.tv_bankCardNo);
        // A number with only eight digits is refused with a toast, and the add screen must stay
        // open.
        number.setText("6228 4800");
        add.findViewById(R.id.bt_submit).performClick();
        TestEnv.waitFor("the refusal", () -> "银行卡号不正确！".equals(TestEnv.lastToast()));
        assertFalse(add.isFinishing());

        // The 19-digit number is padded with spaces; the test expects it to be accepted and the
        // add screen to finish.
        number.setText(" 6228480000000000123 ");
        add.findViewById(R.id.bt_submit).performClick();
        TestEnv.waitFor("the card added", add::isFinishing);
        assertEquals("添加成功！", TestEnv.lastToast());

        // Pausing and then resuming stands in for coming back from the add screen, and the list is
        // expected to reload and show the new card.
        controller.pause().resume();
        RecyclerView rows = rows(list);
        TestEnv.waitFor("the new card", () -> rows.getChildCount() == 1);
        String row = TestEnv.texts(rows.getChildAt(0));
        // Only the last four digits show, so a number ending 0123 appears as "**** **** ****
        // 0123".
        assertTrue(row, row.contains("中国农业银行") && row.contains("**** **** **** 0123"));
        assertEquals(View.GONE, list.findViewById(R.id.layout_noContent).getVisibility());
    }

    @Test
    public void aCardOffersModifyAndDeleteDropsItsRow() throws Exception {
        // The shared fixture buyer is expected to have exactly one bound card, ending 0001.
        TestEnv.loginAs(TestEnv.BUYER_PHONE, TestEnv.BUYER_PASSWORD);
        Intent listIntent = TestEnv.mineButton(R.id.bt_bankCard);
        assertEquals(BankCardListActivity.class.getName(), listIntent.getComponent().getClassName());
        BankCardListActivity list = TestEnv.start(listIntent);
        RecyclerView rows = rows(list);
        TestEnv.waitFor("the bound card", () -> rows.getChildCount() == 1);

        option(rows, R.id.bt_repair).performClick();
        Intent modifyIntent = TestEnv.waitForStarted(list);
        assertEquals(BankCardModifyActivity.class.getName(), modifyIntent.getComponent().getClassName());
        assertEquals("6228480000000000001", modifyIntent.getStringExtra("bankCardNo"));
        BankCardModifyActivity modify = TestEnv.start(modifyIntent);
        EditText number = modify.findViewById(R.id.tv_bankCardNo);
        assertTrue(number.getText().toString().replace(" ", "").endsWith("0001"));
        // "12" is too short, and the toast is read without any waiting, so the refusal must be
        // shown at once.
        number.setText("12");
        modify.findViewById(R.id.bt_submit).performClick();
        assertEquals("银行卡号不正确", TestEnv.lastToast());

        TestEnv.waitFor("the options closed", () -> !TestEnv.popup().isShowing());
        View delete = option(rows, R.id.bt_delete);
        // Clearing toasts here lets lastToast report the outcome of the delete, not the earlier
        // refusal.
        ShadowToast.reset();
        delete.performClick();
        TestEnv.waitFor("the row dropped", () -> rows.getChildCount() == 0);
        assertEquals("删除成功！", TestEnv.lastToast());
    }

    @Test
    public void deletingACardThenTheOneBelowDropsBothRows() throws Exception {
        TestEnv.loginAs(TestEnv.registerBuyer("abc12345"), "abc12345");
        // Two cards are bound straight through the API. The list is expected to show 0201 on top,
        // because after the top row is deleted the remaining row must read 0202.
        for (String bankNo : new String[]{"6228480000000000201", "6228480000000000202"}) {
            TestEnv.api("buyer/bankno", TestEnv.session().put("bankCode", "ABC").put("bankNo", bankNo));
        }
        BankCardListActivity list = TestEnv.start(BankCardListActivity.class);
        RecyclerView rows = rows(list);
        TestEnv.waitFor("the two cards", () -> rows.getChildCount() == 2);
        option(rows, R.id.bt_delete).performClick();
        TestEnv.waitFor("the first row dropped", () -> rows.getChildCount() == 1);
        assertTrue(TestEnv.texts(rows).contains("**** **** **** 0202"));

        // The popup from the first delete has to be gone before the next tap, so that option()
        // picks up the newly opened one.
        TestEnv.waitFor("the options closed", () -> !TestEnv.popup().isShowing());
        option(rows, R.id.bt_delete).performClick();
        TestEnv.waitFor("the second row dropped", () -> rows.getChildCount() == 0);
    }

    private static RecyclerView rows(BankCardListActivity list) {
        // The refresh wrapper holds the RecyclerView whose children are the card rows.
        return ((RecyclerViewWithRefresh) list.findViewById(R.id.listView)).getRecyclerView();
    }

    /** Taps the first row and returns the option button of the popup it opens, once shown. */
    private static View option(RecyclerView rows, int id) {
        // Only the first row is ever tapped, so with several cards each call acts on the card that
        // is currently on top.
        rows.getChildAt(0).performClick();
        View option = TestEnv.popup().getContentView().findViewById(id);
        TestEnv.waitFor("the options", () -> option.isShown());
        return option;
    }


    private static ListView popupList() {
        // Waits for any popup to be showing; the bank list inside it is view_rhc_selectorList.
        TestEnv.waitFor("a picker", () -> TestEnv.popup() != null && TestEnv.popup().isShowing());
        return TestEnv.popup().getContentView().findViewById(R.id.view_rhc_selectorList);
    }

}
