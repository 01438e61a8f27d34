/*
 * Search entry screen that shows history and hot keywords as tappable chips in two flow layouts.
 * Every route to a search goes through onGoSearchAcceptor: the search view's action, a history
 * chip or a hot chip. That acceptor records the keyword in history, opens SearchResultActivity
 * with it under keyWords and finishes this screen. Hot keywords are category names from a
 * productHot request, added on the UI thread. History comes from SearchAction.loadHistoryRecords.
 * The back sub-button delegates to IntentUtils.goBack.
 */
package com.fentavio.market.buyer.activity.home;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.action.SearchAction;
import com.fentavio.market.buyer.net.NetHelp;
import com.fentavio.market.buyer.net.RequestTag;
import com.fentavio.market.buyer.net.request.ProductHotReq;
import com.fentavio.market.buyer.net.response.ProductHotRes;
import com.fentavio.market.buyer.net.response.bean.Category;
import com.fentavio.market.buyer.net.response.core.CategoryListRes;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.core.RHCThread;
import com.fentavio.market.util.IntentUtils;
import com.fentavio.market.view.FlowLayout;
import com.fentavio.market.view.SearchView;

import java.util.ArrayList;

import org.json.JSONObject;

public class SearchActivity extends RHCActivity {

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_home_search;
    }

    @Override
    public void afterInitContentLayout() {

        searchView = (SearchView) findViewById(R.id.searchView);
        historySearchLayout = (FlowLayout) findViewById(R.id.historySearchLayout);
        hotSearchLayout = (FlowLayout) findViewById(R.id.hotSearchLayout);

        searchView.setOnClickSubButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                IntentUtils.goBack();
            }
        });

        searchView.setOnSearchActionCallBackAcceptor(new RHCAcceptor.Acceptor1<String>() {
            @Override
            public void accept(String o, boolean isRunOnUiThread) {

                if(onGoSearchAcceptor != null){
                    onGoSearchAcceptor.accept(o, true);
                }
            }
        });

        //热门搜索
        refreshHotSearch();

        //历史搜索记录
        historySearchLayout.removeAllViews();
        // One chip is added per record, in list order. An empty list leaves the history area
        // blank.
        new SearchAction(getActivity()).loadHistoryRecords(new RHCAcceptor.Acceptor1<ArrayList<String>>() {

            @Override
            public void accept(ArrayList<String> strings, boolean isRunOnUiThread) {

                for(int i=0;i<strings.size();i++){

                    historySearchLayout.addView(new Item(getContext(), strings.get(i)));
                }
            }
        });
    }

    private void refreshHotSearch() {

        // Old chips are cleared before the request. The error callback does nothing, so a failed
        // request leaves the hot area empty.
        hotSearchLayout.removeAllViews();
        NetHelp netHelp = new NetHelp(getContext());
        netHelp.request(
                RequestTag.productHot,
                new ProductHotReq(),
                new RHCAcceptor.Acceptor1<JSONObject>() {
                    @Override
                    public void accept(JSONObject jsonObject, boolean isRunOnUiThread) {

                        // The explicit type argument makes convertJSONObjectToData deliver a
                        // CategoryListRes to the callback.
                        ProductHotRes.<CategoryListRes>convertJSONObjectToData(
                                jsonObject,
                                new RHCAcceptor.Acceptor1<CategoryListRes>() {
                                    @Override
                                    public void accept(final CategoryListRes categoryListRes, boolean isRunOnUiThread) {


                                        new RHCThread.UIThread(getContext()){
                                            @Override
                                            public void run(Context context) {

                                                // One chip per category, using the category name as
                                                // both the label and the search keyword.
                                                for(Category category:categoryListRes.getCategory()){

                                                    hotSearchLayout.addView(new Item(getContext(), category.getName()));
                                                }
                                            }
                                        }.start();
                                    }
                                });
                    }
                },
                new RHCAcceptor.Acceptor1<Exception>() {
                    @Override
                    public void accept(Exception e, boolean isRunOnUiThread) {

                    }
                });
    }

    private FlowLayout hotSearchLayout;
    private FlowLayout historySearchLayout;

    /**
     * A search chip. It is an inner class so that a tap can reach onGoSearchAcceptor, passing the
     * text the chip currently shows. A chip therefore always searches for exactly what it
     * displays.
     */
    private class Item extends LinearLayout{

        private TextView textView;

        public Item(Context context) {
            super(context);

            // With attachToRoot set to true, the inflated layout becomes a child of this
            // LinearLayout, so the findViewById below searches the chip's own children.
            LayoutInflater.from(context).inflate(R.layout.view_search_flow_item, this, true);

            textView = (TextView) findViewById(R.id.text);

            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onGoSearchAcceptor != null){
                        onGoSearchAcceptor.accept(textView.getText().toString(), true);
                    }
                }
            });
        }

        public Item(Context context, String text) {
            this(context);
            textView.setText(text);
        }
    }

    private SearchView searchView;

    /**
     * Shared by the search view and every chip. The keyword is stored in history before the
     * results screen starts. finish then removes this screen, so Back from the results does not
     * return here.
     */
    private RHCAcceptor.Acceptor1<String> onGoSearchAcceptor = new RHCAcceptor.Acceptor1<String>() {
        @Override
        public void accept(String s, boolean isRunOnUiThread) {

            //添加搜索记录
            new SearchAction(getActivity()).addHistoryRecord(s);
            Intent intent = new Intent();
            intent.putExtra("keyWords", s);
            startActivity(SearchResultActivity.class, intent);
            finish();
        }
    };
}
