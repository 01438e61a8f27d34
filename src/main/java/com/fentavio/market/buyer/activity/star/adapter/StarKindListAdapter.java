/*
 * Adapter for the category list on the add-star screen, paired with a StarListView. It keeps a
 * single selected row through lastClickedItem and selectedItemIndex. When a row reports that it
 * became selected, the previous row is deselected and made clickable again, and the new row is
 * made unclickable. Its category id then goes to starListView through setKindId. A deselect report
 * changes nothing, and with no starListView attached only the rows change.
 */
package com.fentavio.market.buyer.activity.star.adapter;

import android.content.Context;

import com.fentavio.market.buyer.activity.star.view.StarKindListViewItem;
import com.fentavio.market.buyer.activity.star.view.StarListView;
import com.fentavio.market.buyer.net.response.bean.Category;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCRecyclerViewAdapter;
import com.fentavio.market.core.view.RHCViewHolder;

/**
 * 商品分类列表的自定义适配类
 */

public class StarKindListAdapter extends RHCRecyclerViewAdapter<Category, StarKindListViewItem> {
    /**对应的商品列表对象*/
    private StarListView starListView;
    /**处理最后点击的收藏分类*/
    private StarKindListViewItem lastClickedItem;
    /**选中项目的索引*/
    private int selectedItemIndex = 0;

    public StarKindListAdapter(Context context) {
        super(context);
    }

    public StarListView getStarListView() {
        return starListView;
    }

    public void setStarListView(StarListView starListView) {
        this.starListView = starListView;
        // Every call runs init on the list it receives, so setting the same list again runs init
        // again.
        starListView.init();
    }

    @Override
    protected void onUpdate(final Category object, final StarKindListViewItem view, RHCViewHolder holder, final int position) {
        // Only the first view bound is taken as the default. Because selectedItemIndex starts at
        // 0, it shows as selected only if that view was bound at position 0.
        if(lastClickedItem == null) lastClickedItem = view;
        view.setOnSelectedChangedAcceptor(new RHCAcceptor.Acceptor1<Boolean>() {
            @Override
            public void accept(Boolean aBoolean, boolean isRunOnUiThread) {
                if(aBoolean) {
                    if (lastClickedItem != null && lastClickedItem != view) {
                        lastClickedItem.setSelected(false);
                        lastClickedItem.setClickable(true);
                    }
                    lastClickedItem = view;
                    selectedItemIndex = position;

                    if(starListView!=null){
                        starListView.setKindId(object.getId());
                    }
                    lastClickedItem.setClickable(false);
                }
            }
        });
        // Views are reused across positions, so both the view and the stored index must match
        // before a row shows as selected. A reused view is clickable again unless it is the
        // selected row, which the acceptor above makes unclickable.
        view.setClickable(true);
        view.setSelected(lastClickedItem == view && selectedItemIndex == position);
        view.setText(object.getName());
    }

    @Override
    protected StarKindListViewItem createViewTemplate(Context context, int viewType) {
        return new StarKindListViewItem(context);
    }
}
