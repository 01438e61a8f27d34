/*
 * Tests for followed categories on the stars screens, the home focus strip that depends on them,
 * and the history of viewed products. Each test logs in a newly registered buyer. The api helper
 * adds that buyer's authCode and personId to each request. followed reads back from the server the
 * level-2 followed categories under a kind, as ids joined by commas, so that what is done on
 * screen can be checked against the server. In the first test MyStarsActivity is built through an
 * ActivityController, so that pause().resume() can be driven and the screen is then expected to
 * show changes made on another screen.
 */
package com.fentavio.market.buyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavio.market.buyer.activity.home.HistoryProductListActivity;
import com.fentavio.market.buyer.activity.home.HomeActivity;
import com.fentavio.market.buyer.activity.home.ProductDescActivity;
import com.fentavio.market.buyer.activity.star.MyStarsActivity;
import com.fentavio.market.buyer.activity.star.MyStarsAddNewActivity;
import com.fentavio.market.buyer.activity.star.adapter.MyStarListAdapter;
import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.core.RHCRecyclerRefreshLayout;
import com.fentavio.market.buyer.view.RecyclerViewWithRefresh;
import com.fentavio.market.view.Toolbar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Followed categories (my stars) and the browsing history. */
@RunWith(RobolectricTestRunner.class)
public class FollowJobsTest {

    @Test
    public void followCategoriesOnTheAddScreenAndUnfollowThemOnMyStars() throws Exception {
        newBuyer();
        Intent mine = TestEnv.mineButton(R.id.bt_myStars);
        // setup() takes the activity through to resumed; the controller is kept for the later
        // pause().resume() calls.
        ActivityController<MyStarsActivity> controller = Robolectric.buildActivity(MyStarsActivity.class, mine).setup();
        MyStarsActivity stars = controller.get();
        TestEnv.waitFor("the empty follows", () -> stars.findViewById(R.id.layout_noContent).isShown());

        stars.findViewById(R.id.bt_starNew).performClick();
        MyStarsAddNewActivity add = TestEnv.start(TestEnv.waitForStarted(stars));
        RecyclerView kinds = add.findViewById(R.id.lv_starKind);
        RecyclerView cells = add.findViewById(R.id.lv_star);
        // The expected strings show that texts ends each row with a newline.
        TestEnv.waitFor("the vegetable cells", () -> "叶菜类\n根茎类\n".equals(TestEnv.texts(cells)));
        assertEquals("蔬菜\n水果\n肉禽蛋\n水产\n", TestEnv.texts(kinds));
        // Tapping a cell follows it, after which the server lists "101" under kind "1".
        cells.getChildAt(0).performClick();
        TestEnv.waitFor("叶菜类 followed", () -> "101".equals(followed("1")));
        kinds.getChildAt(1).performClick();
        TestEnv.waitFor("the fruit cells", () -> "苹果梨\n柑橘类\n".equals(TestEnv.texts(cells)));
        // Star-all follows every cell of the current kind, which here gives "201,202".
        add.findViewById(R.id.bt_starAll).performClick();
        TestEnv.waitForToast("全部关注成功！");
        assertEquals("201,202", followed("2"));

        // Pausing and resuming must make the stars screen show the follows made on the add screen.
        controller.pause().resume();
        RecyclerView myKinds = stars.findViewById(R.id.lv_starKind);
        RecyclerView myCells = stars.findViewById(R.id.lv_star);
        TestEnv.waitFor("my cells", () -> "蔬菜\n水果\n".equals(TestEnv.texts(myKinds)) && "叶菜类\n".equals(TestEnv.texts(myCells)));
        assertTrue(stars.findViewById(R.id.layout_hasContent).isShown());
        // Tapping a followed cell unfollows it; the row stays on screen with isStar false, while
        // the server's list for the kind becomes empty.
        myCells.getChildAt(0).performClick();
        TestEnv.waitFor("叶菜类 unfollowed", () -> !((MyStarListAdapter) myCells.getAdapter()).getList().get(0).isStar());
        assertEquals("", followed("1"));

        myKinds.getChildAt(1).performClick();
        TestEnv.waitFor("my fruit cells", () -> "苹果梨\n柑橘类\n".equals(TestEnv.texts(myCells)));
        stars.findViewById(R.id.bt_unStarAll).performClick();
        // The negative button must leave the follows as they were.
        confirm(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("201,202", followed("2"));
        stars.findViewById(R.id.bt_unStarAll).performClick();
        // The toasts are reset before the positive click, so the toast waited for next comes from
        // that click.
        ShadowToast.reset();
        confirm(DialogInterface.BUTTON_POSITIVE);
        TestEnv.waitForToast("已取消关注！");
        assertEquals("", followed("2"));
        TestEnv.waitFor("the grid emptied", () -> myCells.getChildCount() == 0);

        // With nothing followed, resuming shows the placeholder; its button and the toolbar's sub
        // button must both open the add screen.
        controller.pause().resume();
        TestEnv.waitFor("the empty follows again", () -> stars.findViewById(R.id.layout_noContent).isShown());
        stars.findViewById(R.id.bt_starNew).performClick();
        assertEquals(MyStarsAddNewActivity.class.getName(), TestEnv.waitForStarted(stars).getComponent().getClassName());
        ((Toolbar) stars.findViewById(R.id.toolbar)).getSubBtnLayout().performClick();
        assertEquals(MyStarsAddNewActivity.class.getName(), TestEnv.waitForStarted(stars).getComponent().getClassName());
    }

    @Test
    public void theHomeFocusStripReloadsAfterTheAddScreen() throws Exception {
        newBuyer();
        HomeActivity home = TestEnv.start(HomeActivity.class);
        TextView addFocus = home.findViewById(R.id.bt_goToAddFocus);
        TestEnv.waitFor("the focus placeholder", () -> addFocus.isShown());
        addFocus.performClick();
        // The add screen is started for a result, which the test delivers by hand below.
        ShadowActivity.IntentForResult next = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MyStarsAddNewActivity.class.getName(), next.intent.getComponent().getClassName());

        // The follow is set on the server while the add screen counts as open; even a
        // RESULT_CANCELED result must make the strip reload and show the followed product.
        api("buyer/focus/edit", new JSONObject().put("category", "301").put("action", "0"));
        shadowOf(home).receiveResult(next.intent, Activity.RESULT_CANCELED, null);
        TestEnv.waitFor("the followed pork in the strip", () -> home.findViewById(R.id.listHeaderView).isShown()
                && TestEnv.texts(home.findViewById(R.id.listHeaderView)).contains("猪五花肉"));
    }

    @Test
    public void historyListsViewedProductsNewestFirstAndClears() throws Exception {
        newBuyer();
        // Each detail page is waited on until its name is filled in, so the view has been recorded
        // before the history is opened.
        for (String id : new String[]{"P01", "P05"}) {
            ProductDescActivity desc = TestEnv.start(new Intent(RuntimeEnvironment.getApplication(), ProductDescActivity.class)
                    .putExtra("productId", id));
            TextView name = desc.findViewById(R.id.tv_productName);
            TestEnv.waitFor("the product " + id, () -> name.length() > 0);
        }

        HistoryProductListActivity history = TestEnv.start(TestEnv.mineButton(R.id.bt_historyRecord));
        RecyclerView rows = ((RecyclerViewWithRefresh) history.findViewById(R.id.listView)).getRecyclerView();
        TestEnv.waitFor("two viewed products", () -> rows.getChildCount() == 2);
        // The product viewed first sits in row 1.
        assertTrue(TestEnv.texts(rows.getChildAt(1)).contains("小白菜"));
        rows.getChildAt(1).performClick();
        assertEquals("P01", TestEnv.waitForStarted(history).getStringExtra("productId"));

        ((Toolbar) history.findViewById(R.id.toolbar)).getSubBtnLayout().performClick();
        TestEnv.waitFor("the placeholder", () -> history.findViewById(R.id.layout_noContent).isShown());
        assertEquals(0, api("buyer/product/history", new JSONObject()).getJSONArray("product").length());
        history.findViewById(R.id.bt_starNew).performClick();
        assertEquals(HomeActivity.class.getName(), TestEnv.waitForStarted(history).getComponent().getClassName());
        assertTrue(history.isFinishing());
    }

    @Test
    public void historyKeepsItsRowsWhenTheNextPageIsEmpty() throws Exception {
        newBuyer();
        for (int i = 1; i <= 10; i++) {
            // String.format with %02d gives ids "P01" to "P10"; fetching each detail records ten
            // history entries.
            api("buyer/product/detail", new JSONObject().put("pId", String.format("P%02d", i)));
        }
        HistoryProductListActivity history = TestEnv.start(HistoryProductListActivity.class);
        RecyclerViewWithRefresh list = history.findViewById(R.id.listView);
        // The first page holds 10 rows, and the refresh must have finished with rows laid out
        // before scrolling.
        TestEnv.waitFor("the first page", () -> list.getRecyclerView().getListData(null).size() == 10
                && !list.getRefreshLayout().isRefreshing() && list.getRecyclerView().getChildCount() > 0);
        list.getRecyclerView().scrollBy(0, 100000);
        // Scrolling to the end asks for a next page that comes back empty; the wait needs the
        // loading mode and the application's answered flag.
        TestEnv.waitFor("the empty next page", () -> list.getRefreshLayout().getRefreshMode() == RHCRecyclerRefreshLayout.RefreshMode.LOADING
                && TestBootStrapApplication.answered());
        // An empty next page must keep the list shown and the placeholder hidden.
        assertTrue(list.isShown());
        assertFalse(history.findViewById(R.id.layout_noContent).isShown());
    }

    @Test
    public void aCellTappedJustBeforeAnotherKindIsUnfollowed() throws Exception {
        newBuyer();
        // Three follows are seeded: one vegetable cell and both fruit cells.
        api("buyer/focus/edit", new JSONObject().put("category", "101,201,202").put("action", "0"));
        MyStarsActivity stars = TestEnv.start(MyStarsActivity.class);
        RecyclerView kinds = stars.findViewById(R.id.lv_starKind);
        RecyclerView cells = stars.findViewById(R.id.lv_star);
        TestEnv.waitFor("my cells", () -> "蔬菜\n水果\n".equals(TestEnv.texts(kinds)) && "叶菜类\n".equals(TestEnv.texts(cells)));
        kinds.getChildAt(1).performClick();
        TestEnv.waitFor("my fruit cells", () -> "苹果梨\n柑橘类\n".equals(TestEnv.texts(cells)));
        // The second fruit cell is tapped and the kind is switched before any answer; that cell's
        // unfollow must still go through, leaving only "201" under kind "2".
        cells.getChildAt(1).performClick();
        kinds.getChildAt(0).performClick();
        TestEnv.waitFor("my vegetable cells", () -> "叶菜类\n".equals(TestEnv.texts(cells)) && TestBootStrapApplication.answered());
        assertEquals("201", followed("2"));
    }

    private static void newBuyer() throws Exception {
        TestEnv.loginAs(TestEnv.registerBuyer("abc12345"), "abc12345");
    }

    /** The followed categories under the kind, as the server keeps them: ids joined by commas. */
    private static String followed(String kindId) {
        // Checked exceptions are wrapped, so this can be called inside waitFor lambdas.
        try {
            JSONArray cells = api("buyer/category/my", new JSONObject().put("level", "2").put("id", kindId)).getJSONArray("category");
            StringBuilder ids = new StringBuilder();
            for (int i = 0; i < cells.length(); i++) {
                // A comma goes before every id except the first; the result is an empty string
                // when nothing is followed.
                ids.append(i == 0 ? "" : ",").append(cells.getJSONObject(i).getString("id"));
            }
            return ids.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static void confirm(int button) {
        // The wait needs the latest dialog to be a showing AlertDialog; its text must contain the
        // unfollow-all question before the button is clicked.
        TestEnv.waitFor("the confirmation", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(TestEnv.texts(dialog.getWindow().getDecorView()).contains("您确定取消当前全部关注吗？"));
        dialog.getButton(button).performClick();
        TestEnv.waitFor("the confirmation to close", () -> !dialog.isShowing());
    }



    private static JSONObject api(String path, JSONObject body) throws Exception {
        // The body is changed in place; the buyer's authCode and personId from Config replace any
        // keys with those names.
        return TestEnv.api(path, body.put("authCode", Config.getAuthCode()).put("personId", Config.getPersonId()));
    }
}
