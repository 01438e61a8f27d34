package com.fentavio.market.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentavio.market.R;
import com.fentavio.market.buyer.TestEnv;
import com.fentavio.market.buyer.activity.home.HomeActivity;
import com.fentavio.market.buyer.activity.home.fragment.HomeFragment;
import com.fentavio.market.buyer.activity.home.fragment.MineFragment;
import com.fentavio.market.buyer.activity.setting.SetUserInfoActivity;
import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.view.TabItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tab bar, a selector and Confirm, as the screens use them. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    @Test
    public void aTabTapMovesTheSelectionAndASelectedTabIgnoresTaps() throws Exception {
        TestEnv.loginAs(TestEnv.BUYER_PHONE, TestEnv.BUYER_PASSWORD);
        HomeActivity home = TestEnv.start(HomeActivity.class);
        TabItem homeTab = home.findViewById(R.id.bt_home);
        TabItem mineTab = home.findViewById(R.id.bt_mine);
        TestEnv.waitFor("the home tab", () -> shown(home) instanceof HomeFragment);
        assertTrue(homeTab.isSelected());
        assertFalse(homeTab.isClickable());

        mineTab.performClick();
        TestEnv.waitFor("the mine tab", () -> shown(home) instanceof MineFragment);
        Fragment mine = shown(home);
        assertFalse(homeTab.isSelected());
        assertTrue(homeTab.isClickable());
        assertEquals(ContextCompat.getColor(home, R.color.rhc_colorPrimary), mineTab.getTitleText().getCurrentTextColor());
        assertEquals(ContextCompat.getColor(home, R.color.rhc_textColorGray), homeTab.getTitleText().getCurrentTextColor());

        mineTab.performClick();
        TestEnv.waitFor("the tap to settle", () -> true);
        assertTrue(mineTab.isSelected());
        assertSame(mine, shown(home));
    }

    @Test
    public void theSexSelectorHandsBackTheChosenItem() throws Exception {
        TestEnv.loginAs(TestEnv.registerBuyer("abc12345"), "abc12345");
        SetUserInfoActivity info = TestEnv.start(SetUserInfoActivity.class);
        TextView sex = info.findViewById(R.id.tv_sex);

        info.findViewById(R.id.bt_setSex).performClick();
        ListView rows = rows(2);
        assertEquals("女", text(rows, 0));
        assertEquals("男", text(rows, 1));
        TestEnv.popup().getContentView().findViewById(R.id.view_rhc_selectorCancel).performClick();
        TestEnv.waitFor("the selector closed", () -> !TestEnv.popup().isShowing());
        assertEquals("", sex.getText().toString());

        info.findViewById(R.id.bt_setSex).performClick();
        rows = rows(2);
        PopupWindow selector = TestEnv.popup();
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        TestEnv.waitFor("the sex shown", () -> "男".equals(sex.getText().toString()) && !selector.isShowing());
        JSONObject session = new JSONObject().put("authCode", Config.getAuthCode()).put("personId", Config.getPersonId());
        assertEquals("M", TestEnv.api("buyer/info", session).getString("sex"));
    }

    @Test
    public void theFirstLoginConfirmSaysNoOrLeadsToTheProfile() throws Exception {
        TestEnv.loginAs(TestEnv.registerBuyer("abc12345"), "abc12345");
        HomeActivity home = TestEnv.start(HomeActivity.class);
        Confirm no = waitForConfirm();
        no.getContentView().findViewById(R.id.view_rhc_confirmNo).performClick();
        TestEnv.waitFor("the confirm closed", () -> !no.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());

        // asked once per phone: another new buyer
        TestEnv.loginAs(TestEnv.registerBuyer("abc12345"), "abc12345");
        HomeActivity again = TestEnv.start(HomeActivity.class);
        Confirm yes = waitForConfirm();
        assertTrue(TestEnv.texts(yes.getContentView()).contains("首次登录，请先设置您的个人资料"));
        yes.getContentView().findViewById(R.id.view_rhc_confirmYes).performClick();
        assertEquals(SetUserInfoActivity.class.getName(), TestEnv.waitForStarted(again).getComponent().getClassName());
        assertFalse(yes.getContentView().findViewById(R.id.view_rhc_confirmYes).isEnabled());
    }

    private static Fragment shown(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.contentContainer);
    }


    private static Confirm waitForConfirm() {
        TestEnv.waitFor("a confirm", () -> TestEnv.popup() instanceof Confirm && TestEnv.popup().isShowing());
        return (Confirm) TestEnv.popup();
    }

    private static ListView rows(int count) {
        TestEnv.waitFor(count + " rows", () -> TestEnv.popup() instanceof ListViewSelector && TestEnv.popup().isShowing()
                && ((ListView) TestEnv.popup().getContentView().findViewById(R.id.view_rhc_selectorList)).getAdapter().getCount() == count);
        return TestEnv.popup().getContentView().findViewById(R.id.view_rhc_selectorList);
    }

    private static String text(ListView rows, int position) {
        return ((TextView) rows.getAdapter().getView(position, null, rows)).getText().toString();
    }
}
