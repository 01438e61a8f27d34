/*
 * Shows the buyer's favourite products and lets each row be shared or dropped from favourites.
 * onUpdate binds the Product, sets the row's display flags and attaches share and delete listeners
 * that capture that product. Delete sends a prdEdit request with EditAction._1 through NetHelp.
 * Success shows a toast and takes the product out of the adapter's list on the UI thread, while
 * failure toasts the exception's message and leaves the row.
 */
package com.fentavio.market.buyer.activity.home.adapter;

import android.content.Context;
import android.view.View;

import com.fentavio.market.buyer.action.ShareAction;
import com.fentavio.market.buyer.net.NetHelp;
import com.fentavio.market.buyer.net.RequestTag;
import com.fentavio.market.buyer.net.request.PrdEditReq;
import com.fentavio.market.buyer.net.request.bean.EditAction;
import com.fentavio.market.buyer.net.response.bean.Product;
import com.fentavio.market.buyer.view.ProductListItem;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.core.RHCRecyclerViewAdapter;
import com.fentavio.market.core.RHCThread;
import com.fentavio.market.core.view.RHCViewHolder;
import com.fentavio.market.util.ToastUtils;
import com.fentavio.market.widget.ToastWithIcon;

import org.json.JSONObject;

/**
 * 我的收藏列表适配器
 */
public class ProductCollectListAdapter extends RHCRecyclerViewAdapter<Product,ProductListItem> {

    /**
     * The activity given to the constructor, kept because ShareAction and
     * ToastWithIcon.showAtActivity take an RHCActivity rather than a plain Context.
     */
    private RHCActivity rhcActivity;

    public ProductCollectListAdapter(RHCActivity context) {
        super(context);
        this.rhcActivity = context;
    }

    @Override
    protected void onUpdate(final Product object, ProductListItem view, RHCViewHolder holder, final int position) {
        view.setProduct(object);
        // All four flags are set on each bind so a recycled row never carries another product's
        // settings: the menu layout is on and the other three are off.
        view.setMenuLayoutShown(true);
        view.setMinimumPrice(false);
        view.setRecomendProduct(false);
        view.setMoreButtonShown(false);
        view.setOnClickShareButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareAction shareAction = new ShareAction(rhcActivity);
                shareAction.shareProduct(object);
            }
        });
        view.setOnClickDeleteButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrdEditReq prdEditReq = new PrdEditReq();
                // The request names the favourite by the product's pId. The row position is not
                // used, since earlier removals can shift it while this listener still holds the
                // old value.
                prdEditReq.setId(object.getpId());
                prdEditReq.setAction(EditAction._1);
                new NetHelp(getContext()).request(RequestTag.prdEdit, prdEditReq, new RHCAcceptor.Acceptor1<JSONObject>() {
                    @Override
                    public void accept(JSONObject jsonObject, boolean isRunOnUiThread) {
                        // The isRunOnUiThread flag is not checked; the toast and the list change
                        // are always posted through RHCThread.UIThread, as RecyclerView adapter
                        // notifications must happen on the main thread.
                        new RHCThread.UIThread(getContext()) {
                            @Override
                            public void run(Context context) {
                                ToastWithIcon.init(getContext()).setDismissMode(ToastWithIcon.DismissMode.SHORT)
                                        .setRightIcon().setContentText("取消收藏成功！").showAtActivity(rhcActivity);
                                // The backing list shrinks before notifyItemRemoved, so the item
                                // count already agrees when RecyclerView reacts. A row already gone
                                // (a delete tapped twice) is left alone.
                                int index = getList().indexOf(object);
                                if (index < 0) return;
                                getList().remove(index);
                                notifyItemRemoved(index);
                            }
                        }.start();
                    }
                }, new RHCAcceptor.Acceptor1<Exception>() {
                    @Override
                    public void accept(Exception e, boolean isRunOnUiThread) {
                        // On failure only a short toast with the exception's localized message
                        // appears, and the row stays in the list.
                        ToastUtils.showShort(getContext(),e.getLocalizedMessage());
                    }
                });
            }
        });
    }

    @Override
    protected ProductListItem createViewTemplate(Context context, int viewType) {
        return new ProductListItem(context);
    }

}
