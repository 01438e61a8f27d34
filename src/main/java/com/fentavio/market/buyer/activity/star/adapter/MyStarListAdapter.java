/*
 * Adapter for the starred products on the my-stars screen, with a bulk unstar. unStarAll joins
 * every listed id with commas on a background thread and sends one focusEdit request with
 * EditAction._1. On success it posts the caller's acceptor and then the clearing of the list to
 * the UI thread, and it tells onUnStarAllAcceptor whether the request succeeded. A star change on
 * a single row is written back into the Category bound to that row.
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
 * 我的关注商品列表的列表自定义类
 */
public class MyStarListAdapter extends RHCRecyclerViewAdapter<Category, StarListViewItem> {
    /**
     * Gets true after a successful unstar-all and false after a failed one. It is called straight
     * from the network callbacks, not posted to the UI thread.
     */
    private RHCAcceptor.Acceptor1<Boolean> onUnStarAllAcceptor;

    public void setOnUnStarAllAcceptor(RHCAcceptor.Acceptor1<Boolean> onUnStarAllAcceptor) {
        this.onUnStarAllAcceptor = onUnStarAllAcceptor;
    }


    /**
     * 取消全部关注
     * @param onSuccessAcceptor 操作全部成功时的操作接口
     */
    public void unStarAll(final RHCAcceptor.Acceptor onSuccessAcceptor){
        new RHCThread.SubThread(){
            @Override
            public void run() {
                super.run();
                // count is taken before the request, so notifyItemRangeRemoved removes exactly the
                // rows that were sent. An empty list returns here with no request and no callback.
                final int count = getList().size();
                if(count == 0) return;
                // Example: ids 4, 7 and 9 build "4,7,9," in the loop, and that string is passed to
                // removeLastIndexComma before it is sent.
                String submitString = "";
                for (Category category : getList()) {
                    submitString += category.getId() + ",";
                }

                submitString = StringUtils.removeLastIndexComma(submitString, ",");
                FocusEditReq focusEditReq = new FocusEditReq();
                // unStarAll sends EditAction._1 and StarListAdapter.starAll sends _0. Apart from
                // that, the two requests are built the same way.
                focusEditReq.setAction(EditAction._1);
                focusEditReq.setCategory(submitString);
                new NetHelp(getContext()).request(RequestTag.focusEdit, focusEditReq, new RHCAcceptor.Acceptor1<JSONObject>() {
                    @Override
                    public void accept(JSONObject jsonObject, boolean isRunOnUiThread) {
                        // The caller's acceptor and the clearing are posted as two separate UI
                        // tasks, in that order.
                        new RHCThread.UIThread(getContext()){
                            @Override
                            public void run(Context context) {
                                if(onSuccessAcceptor!=null){
                                    onSuccessAcceptor.accept(true);
                                }
                            }
                        }.start();
                        if(onUnStarAllAcceptor!=null){
                            onUnStarAllAcceptor.accept(true, true);
                        }
                        //清空数据，并刷新ui
                        new RHCThread.UIThread(getContext()){
                            @Override
                            public void run(Context context) {
                                // Cleared in the same UI task as the removal notice, so no layout
                                // sees the list changed before the notice.
                                getList().clear();
                                notifyItemRangeRemoved(0, count);
                            }
                        }.start();
                    }
                }, new RHCAcceptor.Acceptor1<Exception>() {
                    @Override
                    public void accept(Exception e, boolean isRunOnUiThread) {
                        // On failure the list is left as it was and the caller's acceptor is never
                        // called.
                        ToastUtils.showShort(getContext(), e.getLocalizedMessage());
                        if(onUnStarAllAcceptor!=null){
                            onUnStarAllAcceptor.accept(false, true);
                        }
                    }
                });
            }
        }.start();

    }



    public MyStarListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onUpdate(final Category object, final StarListViewItem view, RHCViewHolder holder, final int position) {
        view.setCategory(object, new RHCAcceptor.Acceptor1<Boolean>() {
            @Override
            public void accept(Boolean aBoolean, boolean isRunOnUiThread) {
                // The row's star flag in the data is kept in step with the item view. The answer
                // comes later, so the bound category is marked, not the row at that position then.
                object.setStar(aBoolean);
            }
        });
    }

    @Override
    protected StarListViewItem createViewTemplate(Context context, int viewType) {
        return new StarListViewItem(getContext());
    }
}
