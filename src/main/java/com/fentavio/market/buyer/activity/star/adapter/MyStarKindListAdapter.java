/*
 * Adapter for the kind list on the my-stars screen. It keeps one selected category row and passes
 * that category's id to the attached MyStarListView. lastClickedItem and selectedItemIndex are
 * shared across all bound rows. Each row gets an acceptor: when the row becomes selected, the
 * previous row is deselected and made clickable, the new row is recorded and made unclickable, and
 * its id is sent through setKindId. A false report changes nothing. Until setMyStarListView is
 * called, selection only changes the rows.
 */
package com.fentavio.market.buyer.activity.star.adapter;

import android.content.Context;

import com.fentavio.market.buyer.activity.star.view.MyStarListView;
import com.fentavio.market.buyer.activity.star.view.StarKindListViewItem;
import com.fentavio.market.buyer.net.response.bean.Category;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCRecyclerViewAdapter;
import com.fentavio.market.core.view.RHCViewHolder;

/**
 * 收藏分类列表的适配类
 */
public class MyStarKindListAdapter extends RHCRecyclerViewAdapter<Category, StarKindListViewItem> {
    /**收藏的商品列表*/
    private MyStarListView myStarListView;
    /**用来处理最后点击的分类*/
    private StarKindListViewItem lastClickedItem;
    /**选中项目的索引*/
    private int selectedItemIndex = 0;

    public MyStarKindListAdapter(Context context) {
        super(context);
    }

    public MyStarListView getMyStarListView() {
        return myStarListView;
    }

    public void setMyStarListView(MyStarListView myStarListView) {
        this.myStarListView = myStarListView;
        // init is called on the given list on every call, so attaching the same list twice runs
        // init twice.
        myStarListView.init();
    }

    @Override
    protected void onUpdate(final Category object, final StarKindListViewItem view, RHCViewHolder holder, final int position) {
        // Only the first view ever bound is taken as the default. With selectedItemIndex starting
        // at 0, it shows as selected only if it was bound at position 0.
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

                    if(myStarListView!=null){
                        myStarListView.setKindId(object.getId());
                    }
                    lastClickedItem.setClickable(false);
                }
            }
        });
        // Rows are recycled, so matching the view is not enough. The position must match too, or a
        // reused view would show another row's selection. A reused view is clickable again unless
        // it is the selected row, which the acceptor above makes unclickable.
        view.setClickable(true);
        view.setSelected(lastClickedItem == view && selectedItemIndex == position);
        view.setText(object.getName());
    }

    @Override
    protected StarKindListViewItem createViewTemplate(Context context, int viewType) {
        return new StarKindListViewItem(context);
    }
}
