/*
 * Shows a shop page for the "merchantId" extra. A header above the shop's product list holds the
 * shop image, name, address and a collect toggle, and a filter sets the list's sort order. The
 * merchant id goes into both the shop detail request and the list. refreshShop is registered as
 * the list's refresh acceptor, and the loading view's retry calls listView.refresh. refreshShop
 * fetches shop detail, fills the header on the UI thread and rewires the collect toggle so that
 * only user changes call ShopAction.collectEdit and show a toast.
 */
package com.fentavio.market.buyer.activity.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;
import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.action.ShopAction;
import com.fentavio.market.buyer.activity.home.view.ShopProductListView;
import com.fentavio.market.buyer.net.NetHelp;
import com.fentavio.market.buyer.net.RequestTag;
import com.fentavio.market.buyer.net.request.ShopDetailReq;
import com.fentavio.market.buyer.net.response.ShopDetailRes;
import com.fentavio.market.buyer.view.MenuPopuWindow;
import com.fentavio.market.buyer.view.ProductListFilterSelector;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.core.RHCThread;
import com.fentavio.market.util.ToastUtils;
import com.fentavio.market.view.Toolbar;
import com.fentavio.market.widget.ListViewSelector;
import com.fentavio.market.widget.ToastWithIcon;

import org.json.JSONObject;

public class ShopDescActivity extends RHCActivity {

    private ToggleButton bt_collect;
    private Toolbar toolbar;
    /**
     * One request object serves the whole activity. Every refreshShop call reuses it with the
     * merchant id set once during setup.
     */
    private ShopDetailReq shopDetailReq = new ShopDetailReq();
    private LinearLayout headerLayout;
    private LinearLayout bt_filter;
    private ShopProductListView listView;
    private ImageView img_shopImage;
    private TextView tv_shopName;
    private TextView tv_shopAddress;

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_shop_desc;
    }

    @Override
    public void afterInitContentLayout() {
        bt_collect = (ToggleButton) findViewById(R.id.bt_collect);
        listView = (ShopProductListView) findViewById(R.id.listView);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        headerLayout = (LinearLayout) findViewById(R.id.headerLayout);
        bt_filter = (LinearLayout) findViewById(R.id.bt_filter);
        img_shopImage = (ImageView) findViewById(R.id.img_shopImage);
        tv_shopName = (TextView) findViewById(R.id.tv_shopName);
        tv_shopAddress = (TextView) findViewById(R.id.tv_shopAddress);

        bt_filter.setOnClickListener(new View.OnClickListener() {  //筛选按钮
            @Override
            public void onClick(View v) {
                // The selector opens on the list's current sort order. A choice stores the item id
                // as the sort and reloads the list.
                ProductListFilterSelector productListFilterSelector = new ProductListFilterSelector(getContext(), listView.getSortBy(), null);
                productListFilterSelector.setAcceptor(new RHCAcceptor.Acceptor1<ListViewSelector.Item>() {
                    @Override
                    public void accept(ListViewSelector.Item item, boolean isRunOnUiThread) {
                        listView.setSortBy(item.getId());
                        listView.refresh();
                    }
                });
                productListFilterSelector.showAtActivity(getActivity());
            }
        });

        toolbar.getMoreBtnLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MenuPopuWindow(getActivity()).showAtToolbar(toolbar);
            }
        });

        // The id is copied into the request first and then read back for the list, so both use the
        // same value. This happens before listView.init and before any refresh.
        shopDetailReq.setMerchantId(getIntent().getStringExtra("merchantId"));
        listView.setShopId(shopDetailReq.getMerchantId());
        ((ViewGroup) findViewById(R.id.contentContainer)).removeView(headerLayout);
        listView.init(this, headerLayout, null);
        // Attaches the shop detail reload to the list's refresh acceptor, so the header data is
        // fetched through the list rather than called directly during setup.
        listView.setOnRefreshAcceptor(new RHCAcceptor.Acceptor() {
            @Override
            public void accept(boolean isRunOnUiThread) {
                refreshShop();
            }
        });

        initLoadingView(toolbar, null, null, null, new RHCAcceptor.Acceptor() {
            @Override
            public void accept(boolean isRunOnUiThread) {
                listView.refresh();
            }
        });

    }

    private void refreshShop() {
        new NetHelp(getContext()).request(RequestTag.shopDetail, shopDetailReq, new RHCAcceptor.Acceptor1<JSONObject>() {
            @Override
            public void accept(JSONObject jsonObject, boolean isRunOnUiThread) {
                ShopDetailRes.convertJSONObjectToData(jsonObject, new RHCAcceptor.Acceptor1<ShopDetailRes>() {
                    @Override
                    public void accept(final ShopDetailRes shopDetailRes, boolean isRunOnUiThread) {
                        new RHCThread.UIThread(getContext()) {
                            @Override
                            public void run(Context context) {
                                // Glide shows ic_rhc_loading_error if the shop image cannot be
                                // loaded.
                                Glide.with(getActivity()).load(shopDetailRes.getImage()).error(R.drawable.ic_rhc_loading_error).into(img_shopImage);
                                tv_shopName.setText(shopDetailRes.getShopName());
                                tv_shopAddress.setText(shopDetailRes.getAddress());
                                // The listener is cleared before setChecked so that applying
                                // isHave from the server does not fire collectEdit. Each response
                                // then attaches a fresh listener bound to its own shop id.
                                bt_collect.setOnCheckedChangeListener(null);
                                bt_collect.setChecked(shopDetailRes.isHave());
                                bt_collect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                                        // Sends the new checked state and shop id. The toast is
                                        // shown only when the edit succeeds and is picked by the
                                        // captured isChecked: checked shows the collect icon with
                                        // "收藏成功！", unchecked shows the right icon with "已取消收藏！".
                                        new ShopAction(getActivity()).collectEdit(isChecked, shopDetailRes.getShopId(), new RHCAcceptor.Acceptor() {
                                            @Override
                                            public void accept(boolean isRunOnUiThread) {
                                                if (isChecked) {
                                                    ToastWithIcon.init(getContext())
                                                            .setIcon(R.drawable.ic_rhc_collect)
                                                            .setContentText("收藏成功！")
                                                            .showAtActivity(getActivity());
                                                } else {
                                                    ToastWithIcon.init(getContext())
                                                            .setRightIcon()
                                                            .setContentText("已取消收藏！")
                                                            .showAtActivity(getActivity());
                                                }
                                            }
                                        });
                                    }
                                });
                            }
                        }.start();
                    }
                });
            }
        }, new RHCAcceptor.Acceptor1<Exception>() {
            @Override
            public void accept(Exception e, boolean isRunOnUiThread) {
                // On failure the header keeps whatever it showed before.
                ToastUtils.showShort(getContext(), e.getLocalizedMessage());
            }
        });
    }

}
