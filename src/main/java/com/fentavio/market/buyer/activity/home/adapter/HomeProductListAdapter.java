/*
 * Binds home-page products to RecyclerView rows, creating a ProductListItem per row through
 * createViewTemplate and filling it in onUpdate.
 */
package com.fentavio.market.buyer.activity.home.adapter;

import android.content.Context;

import com.fentavio.market.buyer.net.response.bean.Product;
import com.fentavio.market.buyer.view.ProductListItem;
import com.fentavio.market.core.RHCRecyclerViewAdapter;
import com.fentavio.market.core.view.RHCViewHolder;

/**
 * 首页产品列表适配器
 */
public class HomeProductListAdapter extends RHCRecyclerViewAdapter<Product,ProductListItem> {

    public HomeProductListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onUpdate(final Product object, ProductListItem view, RHCViewHolder holder, final int position) {
        // Both toggles are set on every bind, so a recycled row shows the more button and no menu
        // layout whatever product it held before.
        view.setMenuLayoutShown(false);
        view.setMoreButtonShown(true);
        view.setProduct(object);
    }

    @Override
    protected ProductListItem createViewTemplate(Context context, int viewType) {
        return new ProductListItem(context);
    }

}
