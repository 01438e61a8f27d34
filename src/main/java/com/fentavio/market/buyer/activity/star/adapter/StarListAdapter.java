/*
 * Adapter for the product list on the add-star screen, with a bulk star action. starAll collects
 * every listed id on a background thread and sends one focusEdit request with EditAction._0. On
 * success it posts the caller's acceptor, marks every Category as starred, and posts
 * notifyDataSetChanged so the rows redraw. onStarAllAcceptor is told true or false for the
 * outcome. A single row's toggle updates the Category at that row's position and the item view's
 * selected look.
 */
package com.fentavio.market.buyer.activity.star.adapter;

import android.content.Context;

import com.fentavio.market.buyer.activity.star.view.StarListViewItem;
import com.fentavio.market.buyer.net.NetHelp;
import com.fentavio.market.buyer.net.RequestTag;
import com.fentavio.market.buyer.net.request.FocusEditReq;
import com.fentavio.market.buyer.net.request.bean.EditAction;
import com.fentavio.market.buyer.net.response.bean.Category;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCRecyclerViewAdapter;
import com.fentavio.market.core.RHCThread;
import com.fentavio.market.core.view.RHCViewHolder;
import com.fentavio.market.util.StringUtils;
import com.fentavio.market.util.ToastUtils;

import org.json.JSONObject;

/**
 * 商品列表的自定义类
 */
public class StarListAdapter extends RHCRecyclerViewAdapter<Category, StarListViewItem> {
    private RHCAcceptor.Acceptor1<Boolean> onStarAllAcceptor;

    private boolean isStarAll = false;

    public StarListAdapter(Context context) {
        super(context);
    }

    public void setOnStarAllAcceptor(RHCAcceptor.Acceptor1<Boolean> onStarAllAcceptor) {
        this.onStarAllAcceptor = onStarAllAcceptor;
    }

    /**
     * 全部关注
     * @param onSuccessAcceptor 操作成功时的操作接口
     */
    public void starAll(final RHCAcceptor.Acceptor onSuccessAcceptor){
        new RHCThread.SubThread(){
            @Override
            public void run() {
                super.run();
                // An empty list returns before any request, so neither the caller's acceptor nor
                // onStarAllAcceptor is called.
                final int count = getList().size();
                if(count == 0) return;
                String submitString = "";
                for (Category category : getList()) {
                    submitString += category.getId() + ",";
                }

                // Example: ids 2 and 5 build "2,5," in the loop, and that string is passed to
                // removeLastIndexComma.
                submitString = StringUtils.removeLastIndexComma(submitString, ",");
                FocusEditReq focusEditReq = new FocusEditReq();
                focusEditReq.setAction(EditAction._0);
                focusEditReq.setCategory(submitString);
                new NetHelp(getContext()).request(RequestTag.focusEdit, focusEditReq, new RHCAcceptor.Acceptor1<JSONObject>() {
                    @Override
                    public void accept(JSONObject jsonObject, boolean isRunOnUiThread) {
                        new RHCThread.UIThread(getContext()){
                            @Override
                            public void run(Context context) {
                                if(onSuccessAcceptor!=null){
                                    onSuccessAcceptor.accept(true);
                                }
                            }
                        }.start();
                        // This is called straight from the network callback with isRunOnUiThread
                        // set to true, while the caller's acceptor above is posted to the UI
                        // thread.
                        if(onStarAllAcceptor!=null){
                            onStarAllAcceptor.accept(true, true);
                        }
                        isStarAll = true;
                        // The flags are set in place on the callback's thread, and only the redraw
                        // is posted to the UI thread.
                        for (Category category: getList()) {
                            category.setStar(true);
                        }
                        new RHCThread.UIThread(getContext()){
                            @Override
                            public void run(Context context) {
                                notifyDataSetChanged();
                            }
                        }.start();
                    }
                }, new RHCAcceptor.Acceptor1<Exception>() {
                    @Override
                    public void accept(Exception e, boolean isRunOnUiThread) {
                        // On failure no Category flag changes and the caller's acceptor is not
                        // called.
                        ToastUtils.showShort(getContext(), e.getLocalizedMessage());
                        if(onStarAllAcceptor!=null){
                            onStarAllAcceptor.accept(false, true);
                        }
                    }
                });
            }
        }.start();
    }


    @Override
    protected void onUpdate(Category object, final StarListViewItem view, final RHCViewHolder holder, final int position) {
        view.setCategory(object, new RHCAcceptor.Acceptor1<Boolean>() {
            @Override
            public void accept(final Boolean aBoolean, boolean isRunOnUiThread) {
                // The answer can arrive after the list has shrunk, so position is checked against
                // the current size. The Category that gets updated is whatever sits at that
                // position now, and the view changes only when the check passes.
                if(getList().size()>position){
                    getList().get(position).setStar(aBoolean);
                    // The callback's thread is not checked, so setSuperSelected is always posted
                    // to the UI thread.
                    new RHCThread.UIThread(getContext()){
                        @Override
                        public void run(Context context) {
                            view.setSuperSelected(aBoolean);
                        }
                    }.start();
                }
            }
        });
    }

    @Override
    protected StarListViewItem createViewTemplate(Context context, int viewType) {
        return new StarListViewItem(getContext());
    }

}
