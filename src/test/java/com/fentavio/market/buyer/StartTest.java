package com.fentavio.market.buyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.fentavio.market.buyer.activity.home.HomeActivity;
import com.fentavio.market.buyer.activity.home.fragment.HomeFragment;
import com.fentavio.market.buyer.activity.login.LoginActivity;
import com.fentavio.market.buyer.core.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The start: LauncherPreActivity routes after the branch lookup. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunShowsThePagerThenLogin() {
        LauncherPreActivity pre = TestEnv.start(LauncherPreActivity.class);
        Intent next = TestEnv.waitForStarted(pre);
        assertEquals(LauncherActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", Config.getCompanyId());
        assertTrue(pre.isFinishing());

        LauncherActivity pager = TestEnv.start(next);
        ViewPager pages = pager.findViewById(R.id.viewImgLayout);
        assertEquals(3, pages.getAdapter().getCount());
        pages.setCurrentItem(2);
        View third = (View) pages.getAdapter().instantiateItem(pages, 2);
        third.performClick();
        assertEquals(LoginActivity.class.getName(), TestEnv.waitForStarted(pager).getComponent().getClassName());
        assertFalse(Config.isFistOpenUse());
    }

    @Test
    public void aStoredLoginGoesHomeWithItsHomeTab() throws Exception {
        TestEnv.loginAs(TestEnv.BUYER_PHONE, TestEnv.BUYER_PASSWORD);
        Config.startOpenUseAPP();
        LauncherPreActivity pre = TestEnv.start(LauncherPreActivity.class);
        Intent next = TestEnv.waitForStarted(pre);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        HomeActivity home = TestEnv.start(next);
        TestEnv.waitFor("the home tab", () -> home.getSupportFragmentManager().getFragments().size() > 0
                && home.getSupportFragmentManager().getFragments().get(0) instanceof HomeFragment);
    }

    @Test
    public void aFailedBranchLookupOffersARetry() {
        // no server answers there: the lookup fails as on a dead network
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "9");
        System.setProperty("http.nonProxyHosts", "none");
        AlertDialog dialog;
        try {
            LauncherPreActivity pre = TestEnv.start(LauncherPreActivity.class);
            TestEnv.waitFor("the failure dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(TestEnv.texts(dialog.getWindow().getDecorView()).contains("服务器异常"));
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            System.clearProperty("http.nonProxyHosts");
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestEnv.waitFor("the retried lookup to store a branch", () -> "1".equals(Config.getCompanyId()));
    }
}
