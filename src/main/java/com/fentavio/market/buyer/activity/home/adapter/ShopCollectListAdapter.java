/*
 * Lists the buyer's favourite shops: tapping a row opens ShopDescActivity for that merchant, the
 * share button shares the shop and the delete button removes it from favourites. onUpdate
 * reattaches all three listeners on each bind, so a recycled row acts on the shop it now shows.
 * Delete sends a shopEdit request with EditAction._1 through NetHelp. On success a toast is shown
 * and the shop leaves the adapter's list on the UI thread; on failure the exception's message is
 * toasted.
 */
package com.fentavio.market.buyer.activity.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fentavio.market.buyer.action.ShareAction;
import com.fentavio.market.buyer.activity.home.ShopDescActivity;
import com.fentavio.market.buyer.net.NetHelp;
import com.fentavio.market.buyer.net.RequestTag;
import com.fentavio.market.buyer.net.request.ShopEditReq;
import com.fentavio.market.buyer.net.request.bean.EditAction;
import com.fentavio.market.buyer.net.response.bean.Shop;
import com.fentavio.market.buyer.view.ShopListItem2;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.core.RHCRecyclerViewAdapter;
import com.fentavio.market.core.RHCThread;
import com.fentavio.market.core.view.RHCViewHolder;
import com.fentavio.market.util.ToastUtils;
import com.fentavio.market.widget.ToastWithIcon;

import org.json.JSONObject;

/**
 * 店铺收藏列表适配器
 */
public class ShopCollectListAdapter extends RHCRecyclerViewAdapter<Shop,ShopListItem2> {
    /**
     * Activity from the constructor, needed by ShareAction and by ToastWithIcon.showAtActivity.
     */
    private RHCActivity rhcActivity;

    public ShopCollectListAdapter(RHCActivity context) {
        super(context);
        this.rhcActivity = context;
    }

    @Override
    protected void onUpdate(final Shop object, ShopListItem2 view, RHCViewHolder holder, final int position) {
        view.setShop(object);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(),ShopDescActivity.class);
                // The detail screen receives the shop's merchantId under the key "merchantId",
                // while the delete request below uses getId, so the two identifiers are not
                // interchangeable.
                intent.putExtra("merchantId",object.getMerchantId());
                getContext().startActivity(intent);
            }
        });
        view.setOnClickShareButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareAction shareAction = new ShareAction(rhcActivity);
                shareAction.shareShop(object);
            }
        });
        view.setOnClickDeleteButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopEditReq shopEditReq = new ShopEditReq();
                // No position is sent or kept; the removal below finds the shop in the list again,
                // because earlier deletions may have shifted it.
                shopEditReq.setAction(EditAction._1);
                shopEditReq.setId(object.getId());
                new NetHelp(getContext()).request(RequestTag.shopEdit, shopEditReq, new RHCAcceptor.Acceptor1<JSONObject>() {
                    @Override
                    public void accept(JSONObject jsonObject, boolean isRunOnUiThread) {
                        // Toast and list change always go through RHCThread.UIThread regardless of
                        // isRunOnUiThread, since RecyclerView notifications belong on the main
                        // thread.
                        new RHCThread.UIThread(getContext()) {
                            @Override
                            public void run(Context context) {
                                ToastWithIcon.init(getContext()).setDismissMode(ToastWithIcon.DismissMode.SHORT)
                                        .setRightIcon().setContentText("取消收藏成功！").showAtActivity(rhcActivity);
                                // The backing list shrinks before notifyItemRemoved, so the item
                                // count already matches the removal. A row already gone (a delete
                                // tapped twice) is left alone.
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
                        // Failure only toasts the exception's localized message, and the row is
                        // kept.
                        ToastUtils.showShort(getContext(),e.getLocalizedMessage());
                    }
                });
            }
        });
    }


    @Override
    protected ShopListItem2 createViewTemplate(Context context, int viewType) {
        return new ShopListItem2(context);
    }
}
