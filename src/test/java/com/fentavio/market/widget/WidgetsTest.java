package com.fentavio.market.widget;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.fentavio.market.R;
import com.fentavio.market.buyer.TestEnv;
import com.fentavio.market.buyer.activity.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Confirm, as the screens use it. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    @Test
    public void theFirstLoginConfirmSaysNo() throws Exception {
        TestEnv.loginAs(TestEnv.registerBuyer("abc12345"), "abc12345");
        HomeActivity home = TestEnv.start(HomeActivity.class);
        TestEnv.waitFor("a confirm", () -> TestEnv.popup() instanceof Confirm && TestEnv.popup().isShowing());
        Confirm no = (Confirm) TestEnv.popup();
        no.getContentView().findViewById(R.id.view_rhc_confirmNo).performClick();
        TestEnv.waitFor("the confirm closed", () -> !no.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
