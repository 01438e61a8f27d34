/*
 * Checks where LauncherPreActivity sends the user after its branch lookup: on a first run to the
 * three-page pager and then login, with a stored login to Home on its home tab, and on a failed
 * lookup to a retry dialog. Each test starts screens with TestEnv.start, follows them with
 * TestEnv.waitForStarted, and judges the lookup by the branch id it stores in Config.
 */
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

import java.net.InetSocketAddress;
import java.net.ProxySelector;

/** The start: LauncherPreActivity routes after the branch lookup. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunShowsThePagerThenLogin() {
        LauncherPreActivity pre = TestEnv.start(LauncherPreActivity.class);
        Intent next = TestEnv.waitForStarted(pre);
        assertEquals(LauncherActivity.class.getName(), next.getComponent().getClassName());
        // The id comes from the lookup's answer, so the test waits for it rather than reading it
        // once.
        TestEnv.waitFor("the first branch stored", () -> "1".equals(Config.getCompanyId()));
        assertTrue(pre.isFinishing());

        LauncherActivity pager = TestEnv.start(next);
        ViewPager pages = pager.findViewById(R.id.viewImgLayout);
        assertEquals(3, pages.getAdapter().getCount());
        pages.setCurrentItem(2);
        // clickablePage finds the page that has a click listener. Tapping it on the last page must
        // lead to login and clear the first-open flag.
        TestEnv.clickablePage(pages).performClick();
        assertEquals(LoginActivity.class.getName(), TestEnv.waitForStarted(pager).getComponent().getClassName());
        assertFalse(Config.isFistOpenUse());
    }

    @Test
    public void aStoredLoginGoesHomeWithItsHomeTab() throws Exception {
        TestEnv.loginAs(TestEnv.BUYER_PHONE, TestEnv.BUYER_PASSWORD);
        // Marks the app as opened before, so the launcher is expected to skip the pager and go
        // Home.
        Config.startOpenUseAPP();
        LauncherPreActivity pre = TestEnv.start(LauncherPreActivity.class);
        Intent next = TestEnv.waitForStarted(pre);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        HomeActivity home = TestEnv.start(next);
        TestEnv.waitFor("the home tab", () -> home.getSupportFragmentManager().findFragmentById(R.id.contentContainer) instanceof HomeFragment);
    }

    @Test
    public void aFailedBranchLookupOffersARetry() throws Exception {
        // A cached branch list would answer without the network, so the cache is emptied first.
        TestEnv.clearRequestCache();
        // a dead network: every connection goes to a proxy that nothing answers
        ProxySelector network = ProxySelector.getDefault();
        // Nothing listens on port 9 on localhost, so every connection fails. The finally block
        // restores the default, so the retry below reaches the server.
        ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", 9)));
        AlertDialog dialog;
        try {
            TestEnv.start(LauncherPreActivity.class);
            TestEnv.waitFor("the failure dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(TestEnv.texts(dialog.getWindow().getDecorView()).contains("服务器异常"));
        } finally {
            ProxySelector.setDefault(network);
        }
        // The positive button reruns the lookup, now on the restored network, which must store the
        // branch id.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestEnv.waitFor("the retried lookup to store a branch", () -> "1".equals(Config.getCompanyId()));
    }
}
