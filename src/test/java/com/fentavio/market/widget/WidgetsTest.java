/*
 * Checks Confirm as the home screen shows it to a freshly registered buyer, and
 * NumberAutoHideButton when it is created in code. Answering No on the confirm must close it
 * without starting another screen. The button must mask the number it is bound to, unmask it on a
 * click and still have an icon when built without XML attributes.
 */
package com.fentavio.market.widget;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.TextView;

import com.fentavio.market.R;
import com.fentavio.market.buyer.TestEnv;
import com.fentavio.market.buyer.activity.home.HomeActivity;
import com.fentavio.market.buyer.view.NumberAutoHideButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Confirm, as the screens use it, and the button that masks a number. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    @Test
    public void theFirstLoginConfirmSaysNo() throws Exception {
        // A newly registered buyer is logged in so that the home screen treats this as a first
        // login and shows the confirm.
        TestEnv.loginAs(TestEnv.registerBuyer("abc12345"), "abc12345");
        HomeActivity home = TestEnv.start(HomeActivity.class);
        TestEnv.waitFor("a confirm", () -> TestEnv.popup() instanceof Confirm && TestEnv.popup().isShowing());
        Confirm no = (Confirm) TestEnv.popup();
        // Clicking No closes the popup, and no activity is started.
        no.getContentView().findViewById(R.id.view_rhc_confirmNo).performClick();
        TestEnv.waitFor("the confirm closed", () -> !no.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aMaskButtonMadeInCodeShowsAndHidesItsNumber() {
        TextView number = new TextView(RuntimeEnvironment.getApplication());
        NumberAutoHideButton button = new NumberAutoHideButton(RuntimeEnvironment.getApplication());
        // Binding masks the number straight away. A click then switches it to plain text.
        button.bindView(number);
        assertTrue(number.getTransformationMethod() instanceof PasswordTransformationMethod);
        button.performClick();
        assertTrue(number.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        // The icon is set even though the button was built without layout attributes.
        assertNotNull(button.getDrawable());
    }
}
