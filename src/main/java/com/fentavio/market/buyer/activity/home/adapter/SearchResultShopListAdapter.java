/*
 * Binds shop search results to RecyclerView rows, creating a ShopListItem per row through
 * createViewTemplate and passing each Shop to it in onUpdate.
 */
package com.fentavio.market.buyer.activity.home.adapter;

import android.content.Context;

import com.fentavio.market.buyer.net.response.bean.Shop;
import com.fentavio.market.buyer.view.ShopListItem;
import com.fentavio.market.core.RHCRecyclerViewAdapter;
import com.fentavio.market.core.view.RHCViewHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * 搜索结果列表适配器
 */
public class SearchResultShopListAdapter extends RHCRecyclerViewAdapter<Shop,ShopListItem> {
    private Map<Integer,Boolean> menuLayoutShown=new HashMap<>();

    public SearchResultShopListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onUpdate(final Shop object, ShopListItem view, RHCViewHolder holder, final int position) {
        // Every row is bound with null as setShop's second argument, and no click listener is
        // attached here.
        view.setShop(object, null);
    }


    @Override
    protected ShopListItem createViewTemplate(Context context, int viewType) {
        return new ShopListItem(context);
    }
}
