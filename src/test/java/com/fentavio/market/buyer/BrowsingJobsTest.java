/*
 * Robolectric tests that drive the buyer app's home screen, product detail, shop and
 * seller-contact screens against the server reached through TestEnv. They check what the widgets
 * show and which intents get started. Before every test, logIn signs in the shared buyer and sets
 * the current company id and name in Config, so the home list and the branch label begin at
 * company "1". The helpers at the end read the shown tab fragment and the product names a list
 * holds. They also find and click rows of the selector popup by their text. Tests wrap these
 * helpers in TestEnv.waitFor conditions, so assertions run only once the asynchronous loads have
 * reached the screen.
 */
package com.fentavio.market.buyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.fentavio.market.buyer.activity.home.HomeActivity;
import com.fentavio.market.buyer.activity.home.ProductDescActivity;
import com.fentavio.market.buyer.activity.home.ShopContactWayActivity;
import com.fentavio.market.buyer.activity.home.ShopDescActivity;
import com.fentavio.market.buyer.activity.home.fragment.HomeFragment;
import com.fentavio.market.buyer.activity.home.fragment.MineFragment;
import com.fentavio.market.buyer.activity.home.fragment.ScannerFragment;
import com.fentavio.market.buyer.activity.home.view.HomeProductListView;
import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.response.bean.Product;
import com.fentavio.market.buyer.view.ProductListItem;
import com.fentavio.market.buyer.view.RecyclerViewWithRefresh;
import com.fentavio.market.view.SearchView;
import com.fentavio.market.view.Toolbar;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Browsing: home tabs and menu, the branch, home products, product detail, shop, contacting a seller. */
@RunWith(RobolectricTestRunner.class)
public class BrowsingJobsTest {

    @Before
    public void logIn() throws Exception {
        // Some tests, such as the page test, log in again as a freshly registered buyer, which
        // replaces this login.
        TestEnv.loginAs(TestEnv.BUYER_PHONE, TestEnv.BUYER_PASSWORD);
        // Company "1" is the branch the home list loads first; the branch test asserts the id is
        // still "1" after a cancel and becomes "2" after a pick.
        Config.setCompanyId("1");
        Config.setCompanyName("中心农贸市场");
    }

    @Test
    public void homeTabsAndTheMoreMenu() {
        // The scanner tab is opened later in this test, so a back camera is registered before the
        // activity starts.
        withBackCamera();
        HomeActivity home = TestEnv.start(HomeActivity.class);
        TestEnv.waitFor("the home tab", () -> shownFragment(home) instanceof HomeFragment);

        // Tapping the already-selected home tab must keep the very same fragment instance;
        // assertSame checks identity, not type.
        Fragment first = shownFragment(home);
        home.findViewById(R.id.bt_home).performClick();
        assertSame(first, shownFragment(home));

        home.findViewById(R.id.bt_mine).performClick();
        TestEnv.waitFor("the mine tab", () -> shownFragment(home) instanceof MineFragment);
        // loadActivity with scanner mode switches the tab from code rather than by a click, and
        // the selected flags must move from the mine button to the scanner button.
        HomeActivity.loadActivity(home, HomeActivity.FragmentMode.scanner);
        TestEnv.waitFor("the scanner tab", () -> shownFragment(home) instanceof ScannerFragment);
        assertTrue(home.findViewById(R.id.bt_scanner).isSelected());
        assertFalse(home.findViewById(R.id.bt_mine).isSelected());

        // The more menu belongs to the product page's toolbar; its user button should start
        // HomeActivity with "homePageFragment" set to "mine".
        ProductDescActivity desc = TestEnv.start(new Intent(home, ProductDescActivity.class).putExtra("productId", "P01"));
        ((Toolbar) desc.findViewById(R.id.toolbar)).getMoreBtnLayout().performClick();
        TestEnv.waitFor("the menu", () -> TestEnv.popupView(R.id.bt_user) != null);
        TestEnv.popupView(R.id.bt_user).performClick();
        Intent next = TestEnv.waitForStarted(desc);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("mine", next.getStringExtra("homePageFragment"));
        // The menu popup must be dismissed by the click itself, not left open behind the next
        // activity.
        TestEnv.waitFor("the menu closed", () -> TestEnv.popupView(R.id.bt_user) == null);

        // Starting HomeActivity from that intent must open straight onto MineFragment.
        HomeActivity mine = TestEnv.start(next);
        TestEnv.waitFor("the mine tab first", () -> shownFragment(mine) instanceof MineFragment);
    }

    @Test
    public void choosingTheBranchReloadsTheProducts() throws Exception {
        // Clearing the request cache makes both the first page and the branch's page come from the
        // server, so the later absence of the first branch's product means something.
        TestEnv.clearRequestCache();
        HomeActivity home = TestEnv.start(HomeActivity.class);
        HomeProductListView list = home.findViewById(R.id.listView);
        TestEnv.waitFor("the first page", () -> names(list).contains("小白菜"));
        SearchView search = home.findViewById(R.id.searchView);
        TextView address = search.findViewById(R.id.view_rhc_searchSub);
        assertEquals("中心农贸市场", address.getText().toString());

        address.performClick();
        waitForSelectorRows("东区农贸市场");
        // Cancelling must close the selector without touching Config.
        TestEnv.popupView(R.id.view_rhc_selectorCancel).performClick();
        TestEnv.waitFor("the selector closed", () -> TestEnv.popupView(R.id.view_rhc_selectorList) == null);
        assertEquals("1", Config.getCompanyId());

        address.performClick();
        // pick clicks the matching row and waits for the popup to close; the choice must reach
        // Config, the search view's address label and the list.
        pick(waitForSelectorRows("东区农贸市场"), "东区农贸市场");
        assertEquals("2", Config.getCompanyId());
        assertEquals("东区农贸市场", Config.getCompanyName());
        assertEquals("东区农贸市场", address.getText().toString());
        TestEnv.waitFor("the branch's products", () -> names(list).contains("鲈鱼"));
        // The old branch's product must be gone, so the reload replaces the rows instead of
        // appending to them.
        assertFalse(names(list).contains("小白菜"));
    }

    @Test
    public void aProductWithoutAWeightStillGetsItsRow() {
        HomeActivity home = TestEnv.start(HomeActivity.class);
        Product product = new Product();
        product.setpName("散装鸡蛋");
        // An empty weight string must not stop the row from binding; the check is only that the
        // name still renders, with all the row's texts as the failure message.
        product.setWeight("");
        product.setWunit("斤");
        ProductListItem row = new ProductListItem(home);
        row.setProduct(product);
        assertTrue(TestEnv.texts(row), TestEnv.texts(row).contains("散装鸡蛋"));
    }

    @Test
    public void homeProductsPageFilterAndFocusStrip() throws Exception {
        // A new buyer follows nothing, so the focus placeholder shows instead of the strip until a
        // category is followed further down.
        String phone = TestEnv.registerBuyer("pass1234");
        TestEnv.loginAs(phone, "pass1234");
        HomeActivity home = TestEnv.start(HomeActivity.class);
        HomeProductListView list = home.findViewById(R.id.listView);
        // The first page holds 10 products; the condition also requires the refresh to have
        // finished and rows to be laid out, so that scrolling has something to move.
        TestEnv.waitFor("the first page", () -> names(list).size() == 10 && !list.getRefreshLayout().isRefreshing()
                && list.getRecyclerView().getChildCount() > 0);
        TestEnv.waitFor("the focus placeholder", () -> home.findViewById(R.id.listHeaderViewDefault).getVisibility() == View.VISIBLE
                && home.findViewById(R.id.listHeaderView).getVisibility() == View.GONE);

        // Scrolling far past the end asks for the next page; the server answers with 5 more, 15 in
        // all, which is a short page.
        list.getRecyclerView().scrollBy(0, 100000);
        TestEnv.waitFor("the short last page", () -> names(list).size() == 15);
        TestEnv.waitFor("the spinner stopped", () -> !list.getRefreshLayout().isRefreshing());
        // Scrolling back and to the end again after the short last page asks once more; the 500 ms
        // pause gives any late answer time to land, and the count must still be 15, so nothing is
        // appended twice.
        list.getRecyclerView().scrollBy(0, -100);
        list.getRecyclerView().scrollBy(0, 100000);
        TestEnv.waitFor("the page asked again", () -> !list.getRefreshLayout().isRefreshing());
        Thread.sleep(500);
        TestEnv.waitFor("no repeats", () -> names(list).size() == 15);

        // The filter button lives in the list header, which is only present once the top of the
        // list is back in view.
        list.getRecyclerView().scrollToPosition(0);
        TestEnv.waitFor("the header back", () -> home.findViewById(R.id.bt_filter) != null);
        home.findViewById(R.id.bt_filter).performClick();
        ListView kinds = waitForSelectorRows("水果");
        // Row 0 of the category selector is the "全部" entry, which clears the filter.
        assertEquals("全部", rowName(kinds, 0));
        pick(kinds, "水果");
        // Picking the category narrows the list to that category's 5 products.
        TestEnv.waitFor("the fruit", () -> names(list).size() == 5 && names(list).contains("柠檬"));
        TestEnv.waitFor("the header back", () -> home.findViewById(R.id.bt_filter) != null);
        home.findViewById(R.id.bt_filter).performClick();
        pick(waitForSelectorRows("全部"), "全部");
        // Choosing "全部" brings back the unfiltered first page of 10.
        TestEnv.waitFor("all again", () -> names(list).size() == 10 && names(list).contains("小白菜"));

        // Following category "201" on the server with action "0" and then refreshing must swap the
        // placeholder for the strip, which shows that category's product.
        TestEnv.api("buyer/focus/edit", TestEnv.session().put("category", "201").put("action", "0"));
        list.refresh();
        TestEnv.waitFor("the focus strip", () -> home.findViewById(R.id.listHeaderView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.listHeaderViewDefault).getVisibility());
        assertTrue(TestEnv.texts(home.findViewById(R.id.listHeaderView)).contains("红富士苹果"));
    }

    @Test
    public void productDetailZoomAndHistory() throws Exception {
        ProductDescActivity desc = TestEnv.start(new Intent(RuntimeEnvironment.getApplication(), ProductDescActivity.class).putExtra("productId", "P09"));
        TextView name = desc.findViewById(R.id.tv_productName);
        TestEnv.waitFor("the product", () -> "赣南脐橙".equals(name.getText().toString()));
        String shown = TestEnv.texts(desc.findViewById(R.id.layout_content));
        // Each expected string must appear somewhere in the content layout's texts; the whole text
        // is the failure message.
        for (String s : new String[]{"10斤", "30天售出180笔", "柑橘类", "10斤/箱", "江西", "赣州", "2024-05-02 09:00:00"}) {
            assertTrue(s + " in " + shown, shown.contains(s));
        }
        assertTrue(((TextView) desc.findViewById(R.id.tv_productPrice)).getText().toString().contains("7.8"));

        // The wait requires a measured zoom view that holds a Glide bitmap, so the picture itself
        // has loaded, not just the popup.
        desc.findViewById(R.id.productPic).performClick();
        TestEnv.waitFor("the zoomed picture", () -> TestEnv.popupView(R.id.img_zoom) != null);
        ImageView zoom = (ImageView) TestEnv.popupView(R.id.img_zoom);
        TestEnv.waitFor("the loaded picture in the zoom", () -> zoom.getWidth() > 0 && zoom.getHeight() > 0
                && zoom.getDrawable() instanceof GlideBitmapDrawable);
        // Tapping the zoomed picture closes it.
        TestEnv.popupView(R.id.img_zoom).performClick();
        TestEnv.waitFor("the zoom closed", () -> TestEnv.popupView(R.id.img_zoom) == null);

        // Viewing the detail records it in the history; the entry at index 0 must be "P09".
        JSONArray history = TestEnv.api("buyer/product/history", TestEnv.session().put("companyId", "1").put("pageIndex", "1").put("pageSize", "10")).getJSONArray("product");
        assertEquals("P09", history.getJSONObject(0).getString("pId"));

        // An unknown id yields the failure toast and leaves the content layout INVISIBLE.
        ProductDescActivity missing = TestEnv.start(new Intent(RuntimeEnvironment.getApplication(), ProductDescActivity.class).putExtra("productId", "P99"));
        TestEnv.waitFor("the failure toast", () -> "获取商品详情失败".equals(TestEnv.lastToast()));
        assertEquals(View.INVISIBLE, missing.findViewById(R.id.layout_content).getVisibility());

        // The real detail JSON for "P01" is fetched, its weight is replaced with an empty string,
        // and the result is encoded as UTF-8 bytes.
        byte[] noWeight = TestEnv.api("buyer/product/detail", TestEnv.session().put("pId", "P01")).put("weight", "").toString().getBytes(StandardCharsets.UTF_8);
        // Inside through, requests are answered with those bytes, and the page must still show the
        // price even though the weight is empty.
        TestEnv.through(request -> new NetworkResponse(noWeight, new HashMap<>()), () -> {
            ProductDescActivity unweighed = TestEnv.start(new Intent(RuntimeEnvironment.getApplication(), ProductDescActivity.class).putExtra("productId", "P01"));
            TextView price = unweighed.findViewById(R.id.tv_productPrice);
            TestEnv.waitFor("the product without a weight", () -> price.getText().toString().contains("3.5"));
        });
    }

    @Test
    public void shopHeaderAndItsProductsInBothOrders() throws Exception {
        ProductDescActivity desc = TestEnv.start(new Intent(RuntimeEnvironment.getApplication(), ProductDescActivity.class).putExtra("productId", "P04"));
        TestEnv.waitFor("the product", () -> "土豆".equals(((TextView) desc.findViewById(R.id.tv_productName)).getText().toString()));
        desc.findViewById(R.id.bt_goShopDesc).performClick();
        Intent next = TestEnv.waitForStarted(desc);
        // The shop button starts the next screen with the product's merchant id.
        assertEquals("90001", next.getStringExtra("merchantId"));

        ShopDescActivity shop = TestEnv.start(next);
        RecyclerViewWithRefresh list = shop.findViewById(R.id.listView);
        TestEnv.waitFor("the shop header", () -> "绿源蔬菜".equals(((TextView) shop.findViewById(R.id.tv_shopName)).getText().toString()));
        assertEquals("中心农贸市场A区12号", ((TextView) shop.findViewById(R.id.tv_shopAddress)).getText().toString());
        // This shop lists 6 products before any sort is chosen.
        TestEnv.waitFor("the products", () -> names(list).size() == 6);

        shop.findViewById(R.id.bt_filter).performClick();
        // In price order, ascending, the first two rows and the last row are fixed.
        pick(waitForSelectorRows("价格从低到高"), "价格从低到高");
        TestEnv.waitFor("the products by price", () -> names(list).size() == 6 && "土豆".equals(names(list).get(0)) && "胡萝卜".equals(names(list).get(1)));
        assertEquals("山药", names(list).get(5));

        shop.findViewById(R.id.bt_filter).performClick();
        pick(waitForSelectorRows("销量由高到低"), "销量由高到低");
        // In sales order, the first and last rows stay the same but the second row changes, which
        // shows the list really was reordered.
        TestEnv.waitFor("the products by sales", () -> names(list).size() == 6 && "土豆".equals(names(list).get(0)) && "小白菜".equals(names(list).get(1)));
        assertEquals("山药", names(list).get(5));

        // An unknown merchant id gives a toast and an empty product list.
        ShopDescActivity unknown = TestEnv.start(new Intent(RuntimeEnvironment.getApplication(), ShopDescActivity.class).putExtra("merchantId", "99999"));
        TestEnv.waitFor("the unknown shop toast", () -> "店铺不存在".equals(TestEnv.lastToast()));
        assertEquals(0, names((RecyclerViewWithRefresh) unknown.findViewById(R.id.listView)).size());
    }

    @Test
    public void contactingTheSeller() throws Exception {
        ProductDescActivity desc = TestEnv.start(new Intent(RuntimeEnvironment.getApplication(), ProductDescActivity.class).putExtra("productId", "P12"));
        TestEnv.waitFor("the product", () -> "猪五花肉".equals(((TextView) desc.findViewById(R.id.tv_productName)).getText().toString()));
        // On the product page the call button opens the contact screen instead of dialling.
        desc.findViewById(R.id.bt_callPhone).performClick();
        Intent next = TestEnv.waitForStarted(desc);
        assertEquals(ShopContactWayActivity.class.getName(), next.getComponent().getClassName());

        ShopContactWayActivity contact = TestEnv.start(next);
        TestEnv.waitFor("the seller", () -> "赵**".equals(((TextView) contact.findViewById(R.id.tv_shopSellerName)).getText().toString()));
        String shown = TestEnv.texts(contact.getWindow().getDecorView());
        for (String s : new String[]{"13700000003", "中心农贸市场C区8号", "放心肉铺", "冷鲜肉、土鸡蛋"}) {
            assertTrue(s + " in " + shown, shown.contains(s));
        }
        contact.findViewById(R.id.bt_callPhone).performClick();
        // The contact screen's call button must start an ACTION_DIAL intent with a tel: URI
        // holding the seller's number.
        Intent dial = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13700000003", dial.getDataString());

        HomeActivity home = TestEnv.start(HomeActivity.class);
        HomeProductListView list = home.findViewById(R.id.listView);
        TestEnv.waitFor("the first page", () -> names(list).contains("小白菜"));
        // The home row at adapter position 1 has its own call button, which dials that row's
        // seller directly, without going through the contact screen.
        View row = list.getRecyclerView().findViewHolderForAdapterPosition(1).itemView;
        row.findViewById(R.id.bt_callPhone).performClick();
        Intent rowDial = TestEnv.waitForStarted(home);
        assertEquals("tel:13700000001", rowDial.getDataString());
    }

    // ---- helpers

    /** The scanner tab needs a camera: the device has one at the back. */
    private static void withBackCamera() {
        // Both the camera system feature and a back-facing CameraInfo at index 0 are registered
        // with Robolectric's shadows.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
    }

    private static Fragment shownFragment(HomeActivity home) {
        // The shown tab is whichever fragment currently sits in the content container; the result
        // is null before any fragment is added there.
        return home.getSupportFragmentManager().findFragmentById(R.id.contentContainer);
    }

    private static List<String> names(RecyclerViewWithRefresh list) {
        List<String> names = new ArrayList<>();
        // getListData(null) returns the list's data; each element is cast to Product, so every
        // list passed in must hold products.
        for (Object p : list.getRecyclerView().getListData(null)) {
            names.add(((Product) p).getpName());
        }
        return names;
    }




    /**
     * The condition needs the popup to be up and to contain a row with that text; the list is then
     * looked up again, because the lambda's local variable cannot be returned.
     */
    private static ListView waitForSelectorRows(String name) {
        TestEnv.waitFor("the option " + name, () -> {
            ListView rows = (ListView) TestEnv.popupView(R.id.view_rhc_selectorList);
            return rows != null && position(rows, name) >= 0;
        });
        return (ListView) TestEnv.popupView(R.id.view_rhc_selectorList);
    }

    private static String rowName(ListView rows, int position) {
        // A fresh row view is built from the adapter with no recycled view, and that view is
        // assumed to be a TextView.
        return ((TextView) rows.getAdapter().getView(position, null, rows)).getText().toString();
    }

    private static int position(ListView rows, String name) {
        ListAdapter adapter = rows.getAdapter();
        // This is a linear scan: the first matching row wins, and -1 is returned when no row
        // matches.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (name.equals(rowName(rows, i))) {
                return i;
            }
        }
        return -1;
    }

    private static void pick(ListView rows, String name) {
        int i = position(rows, name);
        // The row's position is passed as both the position and the id.
        rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
        TestEnv.waitFor("the selector closed", () -> TestEnv.popupView(R.id.view_rhc_selectorList) == null);
    }
}
