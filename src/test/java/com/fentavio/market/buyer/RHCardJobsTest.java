/*
 * Tests the prepaid card flows of the buyer app: three-step certification, balance and subsidy
 * display, recharge through a bank page, withdrawal behind a password popup, and the recharge,
 * withdrawal and subsidy histories. Every test logs in through TestEnv, types into fields and
 * clicks views, then follows the intents each screen starts. Money is checked against buyer/info's
 * cardAmt, read before and after an action, so the tests need no fixed starting balance. Messages
 * come either from TestEnv.lastToast or, for screens that use the custom icon toast, from
 * iconToast, which reads the text out of that toast's own layout.
 */
package com.fentavio.market.buyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavio.market.buyer.activity.WebActivity;
import com.fentavio.market.buyer.activity.home.HomeActivity;
import com.fentavio.market.buyer.activity.rhCard.RHCardBalanceActivity;
import com.fentavio.market.buyer.activity.rhCard.RHCardRechargeActivity;
import com.fentavio.market.buyer.activity.rhCard.RHCardRechargeDescActivity;
import com.fentavio.market.buyer.activity.rhCard.RHCardSubsidyActivity;
import com.fentavio.market.buyer.activity.rhCard.RHCardSubsidyDescActivity;
import com.fentavio.market.buyer.activity.rhCard.RHCardWithdrawActivity;
import com.fentavio.market.buyer.activity.rhCard.RHCardWithdrawDescActivity;
import com.fentavio.market.buyer.activity.setting.SetAccountActivity;
import com.fentavio.market.buyer.activity.setting.SetAccountCertificationStep1Activity;
import com.fentavio.market.buyer.activity.setting.SetAccountCertificationStep2Activity;
import com.fentavio.market.buyer.activity.setting.SetAccountCertificationStep3Activity;
import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.view.RecyclerViewWithRefresh;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The prepaid card: certification, balance and subsidy, recharge, withdrawal, history. */
@RunWith(RobolectricTestRunner.class)
public class RHCardJobsTest {
    /**
     * Card number given as cardNo to the withdraw API when the history test seeds a withdrawal.
     */
    private static final String CARD = "6200000000000001";
    /**
     * Bank card number typed into the recharge and withdraw forms and sent as bankNo by the
     * seeding API calls; recharge must hand it on unchanged as the bankCardNo extra.
     */
    private static final String BANK_NO = "6228480000000000001";

    /**
     * Builds the request by hand from Config's auth code and person id and returns cardAmt as the
     * server's string; callers compare strings, so the server's formatting, such as "1000.00",
     * must match exactly.
     */
    private static String balance() throws Exception {
        return TestEnv.api("buyer/info", new JSONObject().put("authCode", Config.getAuthCode())
                .put("personId", Config.getPersonId())).getString("cardAmt");
    }

    /**
     * Reads the text out of the custom toast layout's view_rhc_toastText; returns null while no
     * toast has been shown.
     */
    private static String iconToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.view_rhc_toastText)).getText().toString();
    }


    /**
     * Casts to EditText, so it throws ClassCastException for an id that names any other kind of
     * view.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Opens HomeActivity on its mine tab through the homePageFragment extra and returns only after
     * the tab's balance button exists in the view tree.
     */
    private static HomeActivity mineTab() {
        HomeActivity home = TestEnv.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("homePageFragment", "mine"));
        TestEnv.waitFor("the mine tab", () -> home.findViewById(R.id.bt_rhcard_balance) != null);
        return home;
    }

    /**
     * The amount field counts as loaded once it starts with the currency sign the screen puts in
     * front of the value.
     */
    private static RHCardBalanceActivity balanceScreen() {
        RHCardBalanceActivity screen = TestEnv.start(RHCardBalanceActivity.class);
        TextView amount = screen.findViewById(R.id.tv_cardAMT);
        TestEnv.waitFor("the balance", () -> amount.getText().toString().startsWith("¥"));
        return screen;
    }

    @Test
    public void certificationBindsTheCardInThreeSteps() throws Exception {
        TestEnv.loginAs(TestEnv.registerBuyer("abc12345"), "abc12345");
        SetAccountActivity account = TestEnv.start(SetAccountActivity.class);
        TextView label = account.findViewById(R.id.tv_certificationInfo);
        // A freshly registered account shows the uncertified label once the account screen has
        // loaded.
        TestEnv.waitFor("the certification label", () -> "未认证".equals(label.getText().toString()));
        account.findViewById(R.id.bt_setAccountCertification).performClick();
        SetAccountCertificationStep1Activity step1 = TestEnv.start(TestEnv.waitForStarted(account));

        // With both fields empty, the main card number is the first thing checked.
        step1.findViewById(R.id.bt_submit).performClick();
        assertEquals("主卡号不能为空！", TestEnv.lastToast());
        type(step1, R.id.et_rhMainCardNo, "6200000000000002");
        type(step1, R.id.et_rhMainCardPassword, "123456");
        step1.findViewById(R.id.bt_submit).performClick();
        Intent next = TestEnv.waitForStarted(step1);
        assertEquals(SetAccountCertificationStep2Activity.class.getName(), next.getComponent().getClassName());
        // Step 1 finishes once it hands off to step 2.
        assertTrue(step1.isFinishing());

        SetAccountCertificationStep2Activity step2 = TestEnv.start(next);
        TextView phone = step2.findViewById(R.id.tv_show_phonenumber);
        // Step 2 loads the phone bound to the card and shows it masked; the SMS code below is read
        // for the full number behind that mask.
        TestEnv.waitFor("the card's phone", () -> "139****0002".equals(phone.getText().toString()));
        type(step2, R.id.et_sms_code, TestEnv.smsCode("13900000002"));
        step2.findViewById(R.id.bt_submit).performClick();
        next = TestEnv.waitForStarted(step2);
        assertEquals(SetAccountCertificationStep3Activity.class.getName(), next.getComponent().getClassName());

        SetAccountCertificationStep3Activity step3 = TestEnv.start(next);
        TextView name = step3.findViewById(R.id.tv_userName);
        TestEnv.waitFor("the holder's details", () -> name.length() > 0);
        String shown = TestEnv.texts(step3.getWindow().getDecorView());
        // Step 3 shows the card number, the holder's ID number and the masked phone together
        // before the buyer confirms.
        assertTrue(shown, shown.contains("6200000000000002") && shown.contains("510100199202022345") && shown.contains("139****0002"));
        step3.findViewById(R.id.bt_submit).performClick();
        assertTrue(step3.isFinishing());
        // Once certification is confirmed, buyer/info reports the new card's 1000.00 as the
        // account's cardAmt.
        assertEquals("1000.00", balance());
    }

    @Test
    public void aWrongCardPasswordOrAnEmptyCodeIsRefused() throws Exception {
        TestEnv.loginAs(TestEnv.registerBuyer("abc12345"), "abc12345");
        // Step 2 is started directly with a card and a wrong password as extras, skipping step 1;
        // the card check runs when step 2 starts, not on submit.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetAccountCertificationStep2Activity.class)
                .putExtra("rhCardNo", "6200000000000003").putExtra("rhCardPassword", "111111");
        SetAccountCertificationStep2Activity step2 = TestEnv.start(intent);
        TextView resend = step2.findViewById(R.id.tv_send_sms_code_rpw);
        TestEnv.waitFor("the refusal", () -> "卡密码错误".equals(iconToast()));
        // After the refusal the resend link is enabled and labelled for sending again, so the
        // buyer can ask for a new code.
        assertTrue(resend.isEnabled());
        assertEquals("重新发送", resend.getText().toString());

        // An empty SMS code is refused on the client with the icon toast, and no next step is
        // started.
        step2.findViewById(R.id.bt_submit).performClick();
        assertEquals("验证码不正确！", iconToast());
        assertTrue(shadowOf(step2).getNextStartedActivity() == null);
    }

    @Test
    public void aCertifiedBuyerSeesBalanceAndSubsidy() throws Exception {
        TestEnv.loginAs(TestEnv.BUYER_PHONE, TestEnv.BUYER_PASSWORD);
        // The balance is read first so the screen check below does not hard-code an amount.
        String cardAmt = balance();
        HomeActivity home = mineTab();
        TextView tip = home.findViewById(R.id.tv_yu_e_tip);
        // A certified buyer's wallet tip starts with the card number's prefix in parentheses.
        TestEnv.waitFor("the wallet", () -> tip.getText().toString().startsWith("(620"));

        home.findViewById(R.id.bt_rhcard_balance).performClick();
        RHCardBalanceActivity balance = TestEnv.start(TestEnv.waitForStarted(home));
        TextView amount = balance.findViewById(R.id.tv_cardAMT);
        // The balance screen shows the server's cardAmt string after a currency sign, unchanged.
        TestEnv.waitFor("the balance", () -> ("¥" + cardAmt).equals(amount.getText().toString()));
        assertEquals("139****0001", ((TextView) balance.findViewById(R.id.tv_cardPhone)).getText().toString());

        // Home is still usable after opening the balance screen, so the subsidy button is clicked
        // on the same instance.
        home.findViewById(R.id.bt_rhcard_subsidy).performClick();
        RHCardSubsidyActivity subsidy = TestEnv.start(TestEnv.waitForStarted(home));
        TextView used = subsidy.findViewById(R.id.tv_usedAmt);
        // Used, card and audit amounts are the test account's subsidy values as the server formats
        // them.
        TestEnv.waitFor("the subsidy", () -> "¥5.00".equals(used.getText().toString()));
        assertEquals("¥20.00", ((TextView) subsidy.findViewById(R.id.tv_cardAMT)).getText().toString());
        assertEquals("¥10.00", ((TextView) subsidy.findViewById(R.id.tv_auditAmt)).getText().toString());
    }

    @Test
    public void anUncertifiedBuyerIsLedToCertification() throws Exception {
        TestEnv.loginAs(TestEnv.registerBuyer("abc12345"), "abc12345");
        HomeActivity home = mineTab();
        TextView tip = home.findViewById(R.id.tv_yu_e_tip);
        TestEnv.waitFor("the wallet tip", () -> "(未实名)".equals(tip.getText().toString()));
        // The first-login prompt appears on its own and is dismissed with No, so the next popup
        // found is the confirm raised by the balance button.
        TestEnv.waitFor("the first-login prompt", () -> TestEnv.popup() != null && TestEnv.texts(TestEnv.popup().getContentView()).contains("首次登录"));
        TestEnv.popup().getContentView().findViewById(R.id.view_rhc_confirmNo).performClick();
        home.findViewById(R.id.bt_rhcard_balance).performClick();
        TestEnv.waitFor("the confirm", () -> TestEnv.popup() != null && TestEnv.popup().isShowing());
        assertTrue(TestEnv.texts(TestEnv.popup().getContentView()).contains("实名认证"));
        TestEnv.popup().getContentView().findViewById(R.id.view_rhc_confirmYes).performClick();
        assertEquals(SetAccountCertificationStep1Activity.class.getName(), TestEnv.waitForStarted(home).getComponent().getClassName());

        // Started directly, the balance screen shows a placeholder in place of the phone, and
        // withdrawing redirects to certification with a toast.
        RHCardBalanceActivity balance = TestEnv.start(RHCardBalanceActivity.class);
        TextView phone = balance.findViewById(R.id.tv_cardPhone);
        TestEnv.waitFor("the placeholder", () -> "未实名".equals(phone.getText().toString()));
        balance.findViewById(R.id.bt_rhCardWithdraw).performClick();
        assertEquals("请先进行实名认证！", TestEnv.lastToast());
        assertEquals(SetAccountCertificationStep1Activity.class.getName(), TestEnv.waitForStarted(balance).getComponent().getClassName());
    }

    @Test
    public void rechargeOpensTheBankPageAndLeavesTheBalance() throws Exception {
        TestEnv.loginAs(TestEnv.BUYER_PHONE, TestEnv.BUYER_PASSWORD);
        String before = balance();
        RHCardBalanceActivity balance = balanceScreen();
        balance.findViewById(R.id.bt_rhCardRecharge).performClick();
        RHCardRechargeActivity recharge = TestEnv.start(TestEnv.waitForStarted(balance));
        // Typed as 50.5 here; the web page's URL carries it as 50.50.
        type(recharge, R.id.et_recharge_money, "50.5");
        type(recharge, R.id.et_bankNo, BANK_NO);
        recharge.findViewById(R.id.bt_submit).performClick();
        // Submit is disabled at once on click, before the bank selector arrives.
        assertFalse(recharge.findViewById(R.id.bt_submit).isEnabled());

        // Waits until the selector popup's list holds exactly one bank before choosing it.
        TestEnv.waitFor("the bank selector", () -> TestEnv.popup() != null
                && ((ListView) TestEnv.popup().getContentView().findViewById(R.id.view_rhc_selectorList)).getCount() == 1);
        ListView banks = TestEnv.popup().getContentView().findViewById(R.id.view_rhc_selectorList);
        banks.performItemClick(banks.getAdapter().getView(0, null, banks), 0, 0);
        Intent web = TestEnv.waitForStarted(recharge);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("webUri"), web.getStringExtra("webUri").contains("amount=50.50"));
        assertEquals(BANK_NO, web.getStringExtra("bankCardNo"));
        // The recharge screen finishes on handing off to the bank page, and the balance is
        // unchanged because that page is never completed.
        assertTrue(recharge.isFinishing());
        assertEquals(before, balance());
        // The newest recharge record's payType comes from the bank chosen in the selector.
        assertEquals("ABC", TestEnv.api("buyer/recharge/list", TestEnv.session()).getJSONArray("order").getJSONObject(0).getString("payType"));
    }

    @Test
    public void theMoneyInputAndAmountRulesRefuseBadAmounts() throws Exception {
        TestEnv.loginAs(TestEnv.BUYER_PHONE, TestEnv.BUYER_PASSWORD);
        RHCardRechargeActivity recharge = TestEnv.start(RHCardRechargeActivity.class);
        EditText money = recharge.findViewById(R.id.et_recharge_money);
        View submit = recharge.findViewById(R.id.bt_submit);
        // The input filter drops the letter and keeps the digits: 12.3, then 4, then x gives
        // 12.34.
        money.append("12.3");
        money.append("4");
        money.append("x");
        assertEquals("12.34", money.getText().toString());

        // Pairs of typed amount and expected toast; 3 is a valid amount, so it fails on the empty
        // bank number instead.
        String[][] refused = {{"", "请输入完整的金额！"}, {".5", "请输入完整的金额！"}, {"0.00", "金额必须大于0！"}, {"3", "请输入完整的银行卡号！"}};
        for (String[] c : refused) {
            money.setText(c[0]);
            submit.performClick();
            // The typed amount is the assertion message, naming the case that failed.
            assertEquals(c[0], c[1], TestEnv.lastToast());
        }
        // Refusals on the client leave submit enabled, unlike the recharge path, which disables it
        // while it waits.
        assertTrue(submit.isEnabled());
    }

    @Test
    public void withdrawDebitsTheCard() throws Exception {
        TestEnv.loginAs(TestEnv.BUYER_PHONE, TestEnv.BUYER_PASSWORD);
        String before = balance();
        RHCardBalanceActivity balance = balanceScreen();
        balance.findViewById(R.id.bt_rhCardWithdraw).performClick();
        Intent intent = TestEnv.waitForStarted(balance);
        // The balance screen hands its balance to the withdraw screen as the money extra.
        assertEquals(before, intent.getStringExtra("money"));
        RHCardWithdrawActivity withdraw = TestEnv.start(intent);
        TextView remainder = withdraw.findViewById(R.id.tv_remainder);
        // The submit listener is set only after the screen is ready, so a click before that would
        // do nothing.
        TestEnv.waitFor("the form armed", () -> withdraw.findViewById(R.id.bt_submit).hasOnClickListeners());
        assertEquals(before, remainder.getText().toString());

        type(withdraw, R.id.et_recharge_money, "100");
        type(withdraw, R.id.et_bankNo, BANK_NO);
        withdraw.findViewById(R.id.bt_submit).performClick();
        TestEnv.waitFor("the password alert", () -> TestEnv.popup() != null && TestEnv.popup().isShowing());
        ((EditText) TestEnv.popup().getContentView().findViewById(R.id.et_hidePassword)).setText("123456");
        TestEnv.waitFor("the withdrawal", () -> "提现申请提交成功！".equals(TestEnv.lastToast()));
        assertTrue(withdraw.isFinishing());
        // BigDecimal keeps the server's two decimals: 1000.00 minus 100 gives 900.00, matching the
        // string buyer/info returns.
        assertEquals(new java.math.BigDecimal(before).subtract(new java.math.BigDecimal("100")).toPlainString(), balance());
    }

    @Test
    public void aWithdrawalAboveTheBalanceOrWithAWrongPasswordIsRefused() throws Exception {
        TestEnv.loginAs(TestEnv.BUYER_PHONE, TestEnv.BUYER_PASSWORD);
        String before = balance();
        RHCardWithdrawActivity withdraw = TestEnv.start(new Intent(RuntimeEnvironment.getApplication(), RHCardWithdrawActivity.class).putExtra("money", before));
        TextView remainder = withdraw.findViewById(R.id.tv_remainder);
        TestEnv.waitFor("the form armed", () -> withdraw.findViewById(R.id.bt_submit).hasOnClickListeners());
        assertEquals(before, remainder.getText().toString());
        type(withdraw, R.id.et_bankNo, BANK_NO);
        // One cent above the balance, for example 900.00 becomes 900.01, which the form refuses
        // without calling the server.
        type(withdraw, R.id.et_recharge_money, new java.math.BigDecimal(before).add(new java.math.BigDecimal("0.01")).toPlainString());
        withdraw.findViewById(R.id.bt_submit).performClick();
        assertEquals("提现金额不能大于余额！", TestEnv.lastToast());

        type(withdraw, R.id.et_recharge_money, "1");
        withdraw.findViewById(R.id.bt_submit).performClick();
        TestEnv.waitFor("the password alert", () -> TestEnv.popup() != null && TestEnv.popup().isShowing());
        // The closed popup is kept so the next wait can tell the popup of the second submit from
        // it.
        PopupWindow closed = TestEnv.popup();
        closed.getContentView().findViewById(R.id.bt_close).performClick();
        TestEnv.waitFor("the alert closed", () -> !closed.isShowing());
        withdraw.findViewById(R.id.bt_submit).performClick();
        TestEnv.waitFor("the password alert again", () -> TestEnv.popup() != closed && TestEnv.popup().isShowing());
        ((EditText) TestEnv.popup().getContentView().findViewById(R.id.et_hidePassword)).setText("654321");
        TestEnv.waitFor("the refusal", () -> "卡密码错误".equals(TestEnv.lastToast()));
        assertFalse(withdraw.isFinishing());
        assertEquals(before, balance());
    }

    @Test
    public void theThreeHistoriesAndTheirRecords() throws Exception {
        TestEnv.loginAs(TestEnv.BUYER_PHONE, TestEnv.BUYER_PASSWORD);
        // Seeds one recharge of 7.77 and one withdrawal of 12.30 through the API, so each
        // history's first row is a known record.
        TestEnv.api("buyer/recharge", new JSONObject().put("authCode", Config.getAuthCode()).put("personId", Config.getPersonId())
                .put("amount", "7.77").put("bankNo", BANK_NO));
        TestEnv.api("buyer/withdraw", new JSONObject().put("authCode", Config.getAuthCode()).put("personId", Config.getPersonId())
                .put("cardNo", CARD).put("cardPwd", "123456").put("amount", "12.30").put("bankNo", BANK_NO).put("payType", "10"));

        RHCardRechargeActivity recharge = TestEnv.start(RHCardRechargeActivity.class);
        String record = openFirstRecord(recharge, R.id.bt_recharge_history_list, RHCardRechargeDescActivity.class);
        // The recharge row shows the amount as a credit, the bank card masked to its last four
        // digits, and the unpaid status.
        assertTrue(record, record.contains("+7.77") && record.contains("**** **** **** 0001") && record.contains("未支付"));

        RHCardWithdrawActivity withdraw = TestEnv.start(new Intent(RuntimeEnvironment.getApplication(), RHCardWithdrawActivity.class).putExtra("money", "1"));
        record = openFirstRecord(withdraw, R.id.bt_recharge_history_list, RHCardWithdrawDescActivity.class);
        // The withdrawal row shows the amount as a debit and the success status.
        assertTrue(record, record.contains("-12.30") && record.contains("提现成功"));

        RHCardSubsidyActivity subsidy = TestEnv.start(RHCardSubsidyActivity.class);
        record = openFirstRecord(subsidy, R.id.bt_subsidy_history_list, RHCardSubsidyDescActivity.class);
        // The subsidy record shows the prepaid card masked in the middle.
        assertTrue(record, record.contains("620**********001"));
    }

    /** Opens the screen's history, checks its first row, opens that record; returns the row's texts. */
    private static String openFirstRecord(Activity screen, int historyButton, Class<?> descType) {
        screen.findViewById(historyButton).performClick();
        Activity history = TestEnv.start(TestEnv.waitForStarted(screen));
        // The history list is a RecyclerViewWithRefresh, so rows are read from its inner
        // RecyclerView.
        RecyclerView rows = ((RecyclerViewWithRefresh) history.findViewById(R.id.listView)).getRecyclerView();
        TestEnv.waitFor("the history rows", () -> rows.getChildCount() > 0);
        String row = TestEnv.texts(rows.getChildAt(0));
        // The click goes to the row's contentPanel, not to the row itself.
        rows.getChildAt(0).findViewById(R.id.contentPanel).performClick();
        Intent desc = TestEnv.waitForStarted(history);
        assertEquals(descType.getName(), desc.getComponent().getClassName());
        Activity detail = TestEnv.start(desc);
        String shown = TestEnv.texts(detail.getWindow().getDecorView());
        // Row and detail texts are joined with a bar, so one contains check can match text from
        // either screen.
        return row + "|" + shown;
    }
}
