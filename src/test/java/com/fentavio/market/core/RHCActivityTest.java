/*
 * Drives RHCActivity's listener registry and its loading view through Robolectric lifecycles.
 * Listeners are stored under a string key and their listener type, and the activity calls them on
 * pause, resume, activity result, window attach and finish. A listener may unregister itself while
 * it is being called without stopping the others in the same dispatch. The second test makes a
 * screen's first load fail by routing the network through a dead proxy. It then restores the
 * network and checks that the retry button reloads the screen.
 */
package com.fentavio.market.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fentavio.market.R;
import com.fentavio.market.buyer.TestEnv;
import com.fentavio.market.buyer.activity.login.LoginActivity;
import com.fentavio.market.buyer.activity.order.OrderScannerPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.util.ArrayList;
import java.util.List;

/** RHCActivity's listener registry and its loading view, as the screens use them. */
@RunWith(RobolectricTestRunner.class)
public class RHCActivityTest {

    @Test
    public void listenersAreKeyedByTypeThenKeyAndMayRemoveThemselves() {
        // setup() takes the activity through create, start and resume, so its window is already
        // attached when the attach listener is registered below.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = controller.get();
        final List<String> calls = new ArrayList<>();

        // JPushUtils: one key, two types
        activity.registListener("push", (RHCActivity.OnResumeListener) a -> calls.add("resume"));
        // The same key "push" with a different type adds a second entry, so both the pause and the
        // resume listener fire.
        activity.registListener("push", (RHCActivity.OnPauseListener) a -> calls.add("pause"));
        controller.pause().resume();
        assertEquals("[pause, resume]", calls.toString());

        // registering again under a key and type replaces; unregistering one type keeps the other
        activity.registListener("push", (RHCActivity.OnResumeListener) a -> calls.add("resume2"));
        // Removal takes both the key and the type, so the resume listener under "push" survives.
        activity.unRegistListener("push", RHCActivity.OnPauseListener.class);
        calls.clear();
        controller.pause().resume();
        // Only "resume2" is recorded: the second resume registration replaced the first, and the
        // pause entry is gone.
        assertEquals("[resume2]", calls.toString());

        // OrderAction / ImagePickerUtils: a result listener removes itself while called
        activity.registListener("once", new RHCActivity.OnActivityResultListener() {
            @Override
            public void onActivityResult(RHCActivity rhcActivity, int requestCode, int resultCode, Intent data) {
                // The listener removes itself during the dispatch, yet "always7" is still
                // recorded, so the rest of the dispatch goes on.
                rhcActivity.unRegistListener("once", RHCActivity.OnActivityResultListener.class);
                calls.add("once" + requestCode);
            }
        });
        activity.registListener("always", (RHCActivity.OnActivityResultListener) (a, requestCode, resultCode, data) -> calls.add("always" + requestCode));
        calls.clear();
        // Request codes 7 and 8 each deliver one result. "once" fires only for 7, giving [once7,
        // always7, always8].
        for (int requestCode = 7; requestCode <= 8; requestCode++) {
            Intent pick = new Intent(activity, LoginActivity.class).setAction("pick" + requestCode);
            activity.startActivityForResult(pick, requestCode);
            shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, null);
        }
        assertEquals("[once7, always7, always8]", calls.toString());

        // LauncherPreActivity's retry registers after the window is attached: told at once
        calls.clear();
        // The window is already attached, so registering this listener calls it at once. That is
        // why "attached" comes before "finish".
        activity.registListener("attach", new RHCActivity.OnAttachedToWindowListener() {
            @Override
            public void onAttachedToWindow(RHCActivity rhcActivity) {
                rhcActivity.unRegistListener("attach", RHCActivity.OnAttachedToWindowListener.class);
                calls.add("attached");
            }
        });
        activity.registListener("alert", (RHCActivity.OnFinishListener) a -> calls.add("finish"));
        activity.finish();
        assertEquals("[attached, finish]", calls.toString());
    }

    @Test
    public void aFailedLoadOffersARetryThatReloads() throws Exception {
        TestEnv.loginAs(TestEnv.BUYER_PHONE, TestEnv.BUYER_PASSWORD);
        ProxySelector network = ProxySelector.getDefault();
        ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", 9)));
        final OrderScannerPayActivity pay;
        try {
            pay = TestEnv.start(new Intent(RuntimeEnvironment.getApplication(), OrderScannerPayActivity.class).putExtra("qrCode", "QR1013"));
            TestEnv.waitFor("the retry button", () -> pay.findViewById(R.id.rhc_loadingRetry).getVisibility() == View.VISIBLE);
        } finally {
            ProxySelector.setDefault(network);
        }
        assertEquals("请求失败！", text(pay, R.id.rhc_loadingText));

        // The network is back by now, so the retry reloads the offer and the shop name appears.
        pay.findViewById(R.id.rhc_loadingRetry).performClick();
        TestEnv.waitFor("the offer", () -> "绿源蔬菜".equals(text(pay, R.id.tv_shopName)));
        // The loading text's grandparent is the view that is hidden once loading succeeds.
        TestEnv.waitFor("the loading view gone", () -> ((View) pay.findViewById(R.id.rhc_loadingText).getParent().getParent()).getVisibility() == View.GONE);

        // For an expired code the server's own message replaces the generic failure text, and the
        // progress spinner is hidden.
        OrderScannerPayActivity expired = TestEnv.start(new Intent(RuntimeEnvironment.getApplication(), OrderScannerPayActivity.class).putExtra("qrCode", "QR9999"));
        TestEnv.waitFor("the error text", () -> expired.findViewById(R.id.rhc_loadingRetry).getVisibility() == View.VISIBLE);
        assertEquals("订单二维码失效，请卖家重新生成二维码！", text(expired, R.id.rhc_loadingText));
        assertEquals(View.GONE, expired.findViewById(R.id.rhc_loadingProgress).getVisibility());

        // screens without a loading view may still be told of a failure
        LoginActivity login = TestEnv.start(LoginActivity.class);
        // LoginActivity has no loading view, so these calls must not throw even though there is
        // nothing to update.
        login.failLoading("x");
        login.cancelLoading();
        TestEnv.waitFor("nothing", () -> true);
        assertNull(login.findViewById(R.id.rhc_loadingText));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
