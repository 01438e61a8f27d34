/*
 * Tests for favourite products and shops: the collect buttons on the detail pages, the two
 * favourite-list screens, deleting rows, and sharing. Each test first registers and logs in a
 * fresh buyer through newBuyer, so there are no favourites yet. The api helper posts to the server
 * with the current authCode and personId from Config, which lets a test seed the server's state or
 * read it and compare it with the screens. openProduct and openShop wait until the name field has
 * text before returning. ShadowToast.reset is called before clicks, so the toasts checked
 * afterwards come from those clicks.
 */
package com.fentavio.market.buyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.fentavio.market.buyer.activity.home.HomeActivity;
import com.fentavio.market.buyer.activity.home.ProductCollectListActivity;
import com.fentavio.market.buyer.activity.home.ProductDescActivity;
import com.fentavio.market.buyer.activity.home.ShopCollectListActivity;
import com.fentavio.market.buyer.activity.home.ShopDescActivity;
import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.view.RecyclerViewWithRefresh;
import com.fentavio.market.widget.ShareAlert;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/** Favourite products and shops: the detail pages' collect buttons and the favourite lists. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesJobsTest {

    @Test
    public void favouriteProductsShowInTheListAndDeletedRowsDrop() throws Exception {
        newBuyer();
        // Two products are favourited; the name check is skipped for the second one.
        collectProduct("P01", "小白菜");
        collectProduct("P02", null);

        Intent open = TestEnv.mineButton(R.id.bt_productCollectList);
        // The list's first load goes through a network that reaches no server; the retry reaches it.
        ProductCollectListActivity[] opened = new ProductCollectListActivity[1];
        // Inside through, every request throws NoConnectionError, so the list ends up showing its
        // retry view.
        TestEnv.through(request -> {
            throw new NoConnectionError();
        }, () -> {
            opened[0] = TestEnv.start(open);
            TestEnv.waitFor("the retry button", () -> opened[0].findViewById(R.id.rhc_loadingRetry).isShown());
        });
        ProductCollectListActivity list = opened[0];
        View retry = list.findViewById(R.id.rhc_loadingRetry);
        // Once through has returned, requests reach the server again, so retry loads both rows and
        // hides itself.
        retry.performClick();
        RecyclerView rows = ((RecyclerViewWithRefresh) list.findViewById(R.id.listView)).getRecyclerView();
        TestEnv.waitFor("two favourites", () -> rows.getChildCount() == 2 && !retry.isShown());
        // The product collected first sits in row 1.
        assertTrue(TestEnv.texts(rows.getChildAt(1)).contains("小白菜"));

        assertTrue(rows.getChildAt(0).findViewById(R.id.bt_delete).isShown());
        // A delete must show the success toast and drop the row on the screen.
        rows.getChildAt(0).findViewById(R.id.bt_delete).performClick();
        TestEnv.waitForToast("取消收藏成功！");
        TestEnv.waitFor("one row left", () -> rows.getChildCount() == 1);
        rows.getChildAt(0).findViewById(R.id.bt_delete).performClick();
        TestEnv.waitFor("no row left", () -> rows.getChildCount() == 0);

        // A fresh list after both deletions shows the empty placeholder; its button starts
        // HomeActivity and finishes this screen.
        Activity again = TestEnv.start(ProductCollectListActivity.class);
        TestEnv.waitFor("the placeholder", () -> again.findViewById(R.id.layout_noContent).isShown());
        again.findViewById(R.id.bt_starNew).performClick();
        assertEquals(HomeActivity.class.getName(), TestEnv.waitForStarted(again).getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void favouritingTwiceKeepsOneAndTheProductPageTakesItBack() throws Exception {
        newBuyer();
        // Two pages for the same product are opened before either click, so both show the
        // not-collected state and both send a collect; the server must still keep only one entry.
        View first = openProduct("P01").findViewById(R.id.bt_collect);
        View second = openProduct("P01").findViewById(R.id.bt_collect);
        for (View collect : new View[]{first, second}) {
            ShadowToast.reset();
            collect.performClick();
            TestEnv.waitForToast("收藏成功！");
        }
        // An empty body still carries authCode and personId, because api adds them.
        assertEquals(1, api("buyer/collectprd", new JSONObject()).getJSONArray("product").length());

        // A page opened after the collect shows the collected label, and clicking it takes the
        // product back.
        View collect = openProduct("P01").findViewById(R.id.bt_collect);
        assertTrue(TestEnv.texts(collect).contains("已收藏"));
        ShadowToast.reset();
        collect.performClick();
        TestEnv.waitForToast("取消收藏成功！");
        assertTrue(TestEnv.texts(collect).contains("加入收藏"));
        assertEquals(0, api("buyer/collectprd", new JSONObject()).getJSONArray("product").length());
    }

    @Test
    public void favouriteShopsShowInTheListAndDeletedRowsDrop() throws Exception {
        newBuyer();
        ShopDescActivity shop = openShop("90001");
        // The shop's collect control is a CompoundButton, whose checked state shows whether the
        // shop is a favourite.
        CompoundButton collect = shop.findViewById(R.id.bt_collect);
        assertFalse(collect.isChecked());
        collect.performClick();
        TestEnv.waitForToast("收藏成功！");

        ShopCollectListActivity list = TestEnv.start(TestEnv.mineButton(R.id.bt_shopCollectList));
        RecyclerView rows = ((RecyclerViewWithRefresh) list.findViewById(R.id.listView)).getRecyclerView();
        TestEnv.waitFor("the favourite shop", () -> rows.getChildCount() == 1);
        View row = rows.getChildAt(0);
        assertTrue(TestEnv.texts(row).contains("绿源蔬菜"));
        // Tapping the row opens the shop with its merchant id.
        row.performClick();
        assertEquals("90001", TestEnv.waitForStarted(list).getStringExtra("merchantId"));

        assertTrue(row.findViewById(R.id.bt_delete).isShown());
        ShadowToast.reset();
        row.findViewById(R.id.bt_delete).performClick();
        TestEnv.waitForToast("取消收藏成功！");
        TestEnv.waitFor("no row left", () -> rows.getChildCount() == 0);
        assertEquals(0, api("buyer/shop/collect", new JSONObject()).getJSONArray("shop").length());

        CompoundButton again = openShop("90001").findViewById(R.id.bt_collect);
        assertFalse(again.isChecked());
        again.performClick();
        TestEnv.waitForToast("收藏成功！");
        // A second click on the same button removes the favourite, with a different toast from the
        // one the list delete shows.
        again.performClick();
        TestEnv.waitForToast("已取消收藏！");
    }

    @Test
    public void aDeleteTappedTwiceDropsOneRow() throws Exception {
        newBuyer();
        for (String id : new String[]{"P01", "P02"}) {
            // Favourites are seeded through the api with action "0", the same action the tests use
            // to add follows.
            api("buyer/prd/edit", new JSONObject().put("id", id).put("action", "0"));
        }
        for (String id : new String[]{"S1", "S2"}) {
            api("buyer/shop/edit", new JSONObject().put("id", id).put("action", "0"));
        }
        // The same double-tap check runs on both list screens.
        for (Class<? extends Activity> type : new Class[]{ProductCollectListActivity.class, ShopCollectListActivity.class}) {
            Activity list = TestEnv.start(type);
            RecyclerView rows = ((RecyclerViewWithRefresh) list.findViewById(R.id.listView)).getRecyclerView();
            TestEnv.waitFor("two favourites", () -> rows.getChildCount() == 2);
            View delete = rows.getChildAt(0).findViewById(R.id.bt_delete);
            ShadowToast.reset();
            // The delete is tapped twice before any answer; both answers must give a toast, yet
            // only one row may drop.
            delete.performClick();
            delete.performClick();
            TestEnv.waitFor("both answers", () -> ShadowToast.shownToastCount() == 2);
            TestEnv.waitFor("one row left", () -> rows.getChildCount() == 1);
        }
    }

    @Test
    public void sharingAProductOrAShopHandsNameAndLinkToTheChooser() throws Exception {
        newBuyer();
        ProductDescActivity desc = openProduct("P01");
        desc.findViewById(R.id.bt_share).performClick();
        // Passing null accepts any showing popup, and it must be the share alert.
        PopupWindow alert = waitForPopup(null);
        assertTrue(alert instanceof ShareAlert);
        alert.getContentView().findViewById(R.id.view_rhc_shareCancel).performClick();
        TestEnv.waitFor("the alert to close", () -> !alert.isShowing());
        // Cancelling must not start any activity.
        assertNull(shadowOf(desc).getNextStartedActivity());

        desc.findViewById(R.id.bt_share).performClick();
        ShadowToast.reset();
        // Passing the old alert requires a new popup instance, because the closed one may still be
        // recorded as the latest.
        waitForPopup(alert).getContentView().findViewById(R.id.view_rhc_shareWeixin).performClick();
        Intent send = sent(desc);
        assertEquals("小白菜", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The (?s) flag lets .* cross line breaks; the text is the name, then whitespace, then an
        // https link to the picture.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).matches("(?s)小白菜\\s+https://.*/img/veg\\.png"));
        TestEnv.waitForToast("分享成功！");

        // openShop resets the toasts, so the next wait sees only the collect toast.
        openShop("90002").findViewById(R.id.bt_collect).performClick();
        TestEnv.waitForToast("收藏成功！");
        ShopCollectListActivity list = TestEnv.start(ShopCollectListActivity.class);
        RecyclerView rows = ((RecyclerViewWithRefresh) list.findViewById(R.id.listView)).getRecyclerView();
        TestEnv.waitFor("the favourite shop", () -> rows.getChildCount() == 1);
        rows.getChildAt(0).findViewById(R.id.bt_share).performClick();
        waitForPopup(alert).getContentView().findViewById(R.id.view_rhc_shareQQ).performClick();
        // Sharing from the shop row uses the shop's name as the subject.
        assertEquals("鲜果坊", sent(list).getStringExtra(Intent.EXTRA_SUBJECT));
    }

    private static void newBuyer() throws Exception {
        TestEnv.loginAs(TestEnv.registerBuyer("abc12345"), "abc12345");
    }

    private static ProductDescActivity openProduct(String productId) {
        ProductDescActivity desc = TestEnv.start(new Intent(RuntimeEnvironment.getApplication(), ProductDescActivity.class)
                .putExtra("productId", productId));
        TextView tv = desc.findViewById(R.id.tv_productName);
        TestEnv.waitFor("the product " + productId, () -> tv.length() > 0);
        return desc;
    }

    private static ShopDescActivity openShop(String merchantId) {
        ShopDescActivity shop = TestEnv.start(new Intent(RuntimeEnvironment.getApplication(), ShopDescActivity.class)
                .putExtra("merchantId", merchantId));
        TextView tv = shop.findViewById(R.id.tv_shopName);
        TestEnv.waitFor("the shop " + merchantId, () -> tv.length() > 0);
        ShadowToast.reset();
        return shop;
    }

    /** Waits for a popup other than the given one. */
    private static PopupWindow waitForPopup(PopupWindow old) {
        // A one-slot array lets the lambda keep the popup it saw.
        PopupWindow[] popup = new PopupWindow[1];
        TestEnv.waitFor("a popup", () -> {
            popup[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // The popup must be a different instance and must be showing, so an earlier alert
            // still recorded as the latest is skipped.
            return popup[0] != null && popup[0] != old && popup[0].isShowing();
        });
        return popup[0];
    }

    /** The share the activity handed to the chooser. */
    private static Intent sent(Activity activity) {
        Intent chooser = TestEnv.waitForStarted(activity);
        // The share goes out as a chooser that wraps an ACTION_SEND intent in EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    /** Posts to the server as the logged-in buyer. */
    private static JSONObject api(String path, JSONObject body) throws Exception {
        // The body is changed in place by put; any authCode or personId keys already in it are
        // replaced.
        return TestEnv.api(path, body.put("authCode", Config.getAuthCode()).put("personId", Config.getPersonId()));
    }

    /** Opens the product page and taps its collect button; name, when given, is checked first. */
    private static void collectProduct(String productId, String name) {
        ProductDescActivity desc = openProduct(productId);
        if (name != null) {
            // With a null name this check is skipped.
            assertEquals(name, ((TextView) desc.findViewById(R.id.tv_productName)).getText().toString());
        }
        View collect = desc.findViewById(R.id.bt_collect);
        // Precondition: the product is not collected yet; the label must change after the success
        // toast.
        assertTrue(TestEnv.texts(collect).contains("加入收藏"));
        ShadowToast.reset();
        collect.performClick();
        TestEnv.waitForToast("收藏成功！");
        assertTrue(TestEnv.texts(collect).contains("已收藏"));
    }


}
