/*
 * Tests search from the home screen through the search screen to the result screen: hot terms, the
 * stored history, paging and sorting of products, shop results, empty results and a failed
 * request. The @Before step logs in and sets the company id and name in Config, so every test
 * searches with the same company. submit types into the search screen's box, fires the keyboard's
 * search action and starts the result screen; searchAgain repeats that on the result screen's own
 * box. Lists are read from the RecyclerView's data rather than its child views, so rows scrolled
 * off screen still count.
 */
package com.fentavio.market.buyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.fentavio.market.buyer.activity.home.HomeActivity;
import com.fentavio.market.buyer.activity.home.SearchActivity;
import com.fentavio.market.buyer.activity.home.SearchResultActivity;
import com.fentavio.market.buyer.activity.home.ShopDescActivity;
import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.response.bean.Product;
import com.fentavio.market.buyer.net.response.bean.Shop;
import com.fentavio.market.buyer.view.RecyclerViewWithRefresh;
import com.fentavio.market.view.SearchView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** Search: hot terms, the local history, product and shop results. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    @Before
    public void logIn() throws Exception {
        TestEnv.loginAs(TestEnv.BUYER_PHONE, TestEnv.BUYER_PASSWORD);
        Config.setCompanyId("1");
        Config.setCompanyName("中心农贸市场");
    }

    @Test
    public void searchFromHomeShowsProductsInBothOrders() {
        HomeActivity home = TestEnv.start(HomeActivity.class);
        TestEnv.waitFor("the home tab", () -> home.findViewById(R.id.searchView) != null);
        ((SearchView) home.findViewById(R.id.searchView)).getSearchText().performClick();
        SearchActivity search = TestEnv.start(TestEnv.waitForStarted(home));
        ViewGroup hot = search.findViewById(R.id.hotSearchLayout);
        // The hot terms load asynchronously; six are expected, the first being 禽蛋.
        TestEnv.waitFor("the hot terms", () -> hot.getChildCount() == 6);
        assertTrue(TestEnv.texts(hot).startsWith("禽蛋\n"));

        // An empty query is accepted and lists all products; the search screen finishes on handing
        // off.
        SearchResultActivity result = submit(search, "");
        assertTrue(search.isFinishing());
        RecyclerViewWithRefresh products = result.findViewById(R.id.listView_product);
        // Paging starts only from a settled first page: 10 items, refresh stopped and rows laid
        // out, before scrolling to the end.
        TestEnv.waitFor("the first page", () -> names(products).size() == 10 && !products.getRefreshLayout().isRefreshing()
                && products.getRecyclerView().getChildCount() > 0);
        products.getRecyclerView().scrollBy(0, 100000);
        TestEnv.waitFor("the next page", () -> names(products).size() >= 15);
        // Both the distinct count and the plain count are 15, so the second page added 5 items and
        // repeated none.
        assertEquals(15, new HashSet<>(names(products)).size());
        assertEquals(15, names(products).size());

        searchAgain(result, "果");
        TestEnv.waitFor("the results", () -> names(products).size() == 5);
        // With no sort chosen, the five fruit results come in the server's default order.
        assertEquals(list("红富士苹果", "砀山酥梨", "赣南脐橙", "沃柑", "柠檬"), names(products));

        result.findViewById(R.id.bt_filter).performClick();
        pick("价格从低到高");
        TestEnv.waitFor("the results by price", () -> names(products).equals(list("砀山酥梨", "沃柑", "红富士苹果", "赣南脐橙", "柠檬")));
        result.findViewById(R.id.bt_filter).performClick();
        pick("销量由高到低");
        TestEnv.waitFor("the results by sales", () -> names(products).equals(list("红富士苹果", "赣南脐橙", "砀山酥梨", "沃柑", "柠檬")));

        searchAgain(result, "肉");
        // A new search keeps the last chosen sort, so the meat results arrive by sales.
        TestEnv.waitFor("a new search, still by sales", () -> names(products).equals(list("土鸡蛋", "猪五花肉", "猪里脊", "三黄鸡")));
    }

    @Test
    public void historyKeepsTheNewestFirstWithoutRepeats() {
        submit(TestEnv.start(SearchActivity.class), "苹果");
        submit(TestEnv.start(SearchActivity.class), "鱼");
        submit(TestEnv.start(SearchActivity.class), "苹果");
        // The empty query is not stored in the history.
        submit(TestEnv.start(SearchActivity.class), "");

        SearchActivity search = TestEnv.start(SearchActivity.class);
        ViewGroup history = search.findViewById(R.id.historySearchLayout);
        TestEnv.waitFor("the history", () -> history.getChildCount() > 0);
        // Newest first without repeats: 苹果, 鱼, 苹果 leaves 苹果 then 鱼.
        assertEquals("苹果\n鱼\n", TestEnv.texts(history));

        ((ViewGroup) history.getChildAt(1)).findViewById(R.id.text).performClick();
        Intent next = TestEnv.waitForStarted(search);
        assertEquals("鱼", next.getStringExtra("keyWords"));
    }

    @Test
    public void shopResultsAndEmptyResults() throws Exception {
        SearchResultActivity result = submit(TestEnv.start(SearchActivity.class), "不存在的东西");
        // An empty product result is reported with a toast and leaves the list empty.
        TestEnv.waitFor("no products", () -> "无法搜索到相关商品".equals(TestEnv.lastToast()));
        assertEquals(0, names((RecyclerViewWithRefresh) result.findViewById(R.id.listView_product)).size());
        // Switching to shops runs the same query against shops, with its own empty-result toast.
        result.findViewById(R.id.bt_allShop).performClick();
        TestEnv.waitFor("no shops", () -> "无法搜索到相关店铺".equals(TestEnv.lastToast()));

        searchAgain(result, "肉");
        RecyclerViewWithRefresh shops = result.findViewById(R.id.listView_shop);
        TestEnv.waitFor("the shop", () -> shops.getRecyclerView().getListData(null).size() == 1);
        assertEquals("放心肉铺", ((Shop) shops.getRecyclerView().getListData(null).get(0)).getShopName());
        assertEquals(View.VISIBLE, shops.getVisibility());

        // The data can be present before the row is bound, so the test waits for the view holder
        // before clicking it.
        TestEnv.waitFor("the shop row", () -> shops.getRecyclerView().findViewHolderForAdapterPosition(0) != null);
        shops.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = TestEnv.waitForStarted(result);
        assertEquals(ShopDescActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("90003", next.getStringExtra("merchantId"));

        // The handler passed in throws NoConnectionError for any request it is given; the block
        // then checks that the shop list's spinner stops after a failed search.
        TestEnv.through(request -> {
            throw new NoConnectionError();
        }, () -> {
            searchAgain(result, "鱼");
            TestEnv.waitFor("the failed search's spinner stopped", () -> !shops.getRefreshLayout().isRefreshing());
        });
    }

    // ---- helpers

    /** Types the words into the search box and submits them; returns the result screen. */
    private static SearchResultActivity submit(SearchActivity search, String words) {
        SearchView box = search.findViewById(R.id.searchView);
        box.getSearchText().setText(words);
        box.getSearchText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent next = TestEnv.waitForStarted(search);
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        // The keywords extra carries the typed words unchanged, the empty string included.
        assertEquals(words, next.getStringExtra("keyWords"));
        try {
            // Pauses 300 ms of real time before starting the result screen; an interruption is
            // rethrown unchecked.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        return TestEnv.start(next);
    }

    /** Types new words into the result's search box (which then has the focus) and submits them. */
    private static void searchAgain(SearchResultActivity result, String words) {
        EditText text = ((SearchView) result.findViewById(R.id.searchView)).getSearchText();
        text.setText(words);
        text.requestFocus();
        shadowOf(result).setCurrentFocus(text);
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Builds a mutable ArrayList, so equals against names() compares element by element in order.
     */
    private static List<String> list(String... names) {
        List<String> l = new ArrayList<>();
        for (String n : names) {
            l.add(n);
        }
        return l;
    }

    private static List<String> names(RecyclerViewWithRefresh list) {
        List<String> names = new ArrayList<>();
        // Every item is cast to Product, so a list holding shops would throw ClassCastException
        // here.
        for (Object p : list.getRecyclerView().getListData(null)) {
            names.add(((Product) p).getpName());
        }
        return names;
    }


    /**
     * Polls until the selector popup lists an option with exactly this text, clicks it and waits
     * for the popup to close, so the next filter click opens a fresh one.
     */
    private static void pick(String name) {
        // Single-element array, because the lambda cannot assign a local variable but must report
        // the found position.
        final int[] at = {-1};
        TestEnv.waitFor("the option " + name, () -> {
            ListView rows = (ListView) TestEnv.popupView(R.id.view_rhc_selectorList);
            if (rows == null) {
                return false;
            }
            ListAdapter adapter = rows.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                if (name.equals(((TextView) adapter.getView(i, null, rows)).getText().toString())) {
                    at[0] = i;
                    return true;
                }
            }
            return false;
        });
        // The list is looked up again after the wait, because the lambda's variable is not visible
        // here.
        ListView rows = (ListView) TestEnv.popupView(R.id.view_rhc_selectorList);
        rows.performItemClick(rows.getAdapter().getView(at[0], null, rows), at[0], at[0]);
        TestEnv.waitFor("the selector closed", () -> TestEnv.popupView(R.id.view_rhc_selectorList) == null);
    }
}
