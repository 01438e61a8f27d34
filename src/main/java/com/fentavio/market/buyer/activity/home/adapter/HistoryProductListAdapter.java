/*
 * Binds browsing-history products to RecyclerView rows: the base adapter builds one
 * ProductListItem per row through createViewTemplate and fills it in onUpdate with the Product for
 * that position.
 */
package com.fentavio.market.buyer.activity.home.adapter;

import android.content.Context;

import com.fentavio.market.buyer.net.response.bean.Product;
import com.fentavio.market.buyer.view.ProductListItem;
import com.fentavio.market.core.RHCRecyclerViewAdapter;
import com.fentavio.market.core.view.RHCViewHolder;

/**
 * 浏览记录产品列表适配器
 */
public class HistoryProductListAdapter extends RHCRecyclerViewAdapter<Product,ProductListItem> {

    public HistoryProductListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onUpdate(final Product object, ProductListItem view, RHCViewHolder holder, final int position) {
        view.setProduct(object);
        // Only the more button is switched off here; the menu layout is not set, so it keeps
        // whatever state the item view already has.
        view.setMoreButtonShown(false);
    }

    @Override
    protected ProductListItem createViewTemplate(Context context, int viewType) {
        return new ProductListItem(context);
    }
}
