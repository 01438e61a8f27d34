/*
 * Shows one product's details, fetched by the productId extra. requestRefresh sends a
 * productDetail request with the shared productDetailReq and converts the JSON into a Product. On
 * the UI thread it then fills the image and text views and rebinds the share, zoom, collect,
 * contact and shop buttons to that product. Pull-to-refresh and the loading view's reload both
 * call requestRefresh again. Failure toasts, stops the spinner and hides the content. A bitmap
 * extra, when present, is shown at once until the product image loads.
 */
package com.fentavio.market.buyer.activity.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.action.ProductAction;
import com.fentavio.market.buyer.action.ShareAction;
import com.fentavio.market.buyer.core.RHCRecyclerRefreshLayout;
import com.fentavio.market.buyer.net.NetHelp;
import com.fentavio.market.buyer.net.RequestTag;
import com.fentavio.market.buyer.net.request.ProductDetailReq;
import com.fentavio.market.buyer.net.response.ProductDetailRes;
import com.fentavio.market.buyer.net.response.bean.Product;
import com.fentavio.market.buyer.view.MenuPopuWindow;
import com.fentavio.market.buyer.view.ZoomImageViewAlert;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.core.RHCThread;
import com.fentavio.market.util.StringUtils;
import com.fentavio.market.util.ToastUtils;
import com.fentavio.market.view.ShareButton;
import com.fentavio.market.view.SquareImageView;
import com.fentavio.market.view.TabItem;
import com.fentavio.market.view.Toolbar;
import com.fentavio.market.widget.ToastWithIcon;

import org.json.JSONObject;

/**
 * 商品详情页
 */
public class ProductDescActivity extends RHCActivity {

    /**
     * Created once and reused by every refresh. afterInitContentLayout sets its product id before
     * the first request, so all later refreshes ask for the same product.
     */
    private ProductDetailReq productDetailReq = new ProductDetailReq();

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_home_product_desc;
    }

    @Override
    public void afterInitContentLayout() {
        // The id is read once from the intent. A missing extra leaves it null, and the request is
        // still sent with that value.
        productDetailReq.setpId(getIntent().getStringExtra("productId"));
        requestRefresh();

        refresh_layout = (RHCRecyclerRefreshLayout) findViewById(R.id.refresh_layout);
        bt_share = (ShareButton) findViewById(R.id.bt_share);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        productPic = (SquareImageView) findViewById(R.id.productPic);
        tv_productName = (TextView) findViewById(R.id.tv_productName);
        tv_productPrice = (TextView) findViewById(R.id.tv_productPrice);
        tv_productWeight = (TextView) findViewById(R.id.tv_productWeight);
        tv_productSoldCount = (TextView) findViewById(R.id.tv_productSoldCount);
        tv_productUpdateTime = (TextView) findViewById(R.id.tv_productUpdateTime);
        tv_productCategory = (TextView) findViewById(R.id.tv_productCategory);
        bt_collect = (TabItem) findViewById(R.id.bt_collect);
        tv_productPackages = (TextView) findViewById(R.id.tv_productPackages);
        tv_sourceAddress = (TextView) findViewById(R.id.tv_sourceAddress);
        tv_productAddress = (TextView) findViewById(R.id.tv_productAddress);

        refresh_layout.setOnRefreshAcceptor(new RHCAcceptor.Acceptor() {
            @Override
            public void accept(boolean isRunOnUiThread) {

                requestRefresh();
            }
        });

        // A new popup is built on each tap and anchored under the toolbar.
        toolbar.getMoreBtnLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MenuPopuWindow menuPopuWindow = new MenuPopuWindow(getActivity());
                menuPopuWindow.showAtToolbar(toolbar);

            }
        });

        // Shows the caller's bitmap immediately. Glide later replaces it with the product image
        // once details arrive, or with the error drawable if the image fails to load.
        if(getIntent().hasExtra("bitmap")){
            productPic.setImageBitmap((Bitmap) getIntent().getParcelableExtra("bitmap"));
        }

        // The toolbar and the bottom bar are handed to the loading view. Its reload acceptor
        // repeats requestRefresh with the unchanged request.
        initLoadingView(
                toolbar,
                findViewById(R.id.layout_bottombar),
                null,
                null,
                new RHCAcceptor.Acceptor() {

                    @Override
                    public void accept(boolean isRunOnUiThread) {
                        requestRefresh();
                    }
                }
        );
    }

    /**
     * Each call creates a new NetHelp but reuses productDetailReq. On every success the click
     * listeners are rebound, so they capture the Product from the latest response rather than an
     * earlier one.
     */
    private void requestRefresh() {

        NetHelp netHelp = new NetHelp(getContext());
        netHelp.request(
                RequestTag.productDetail,
                productDetailReq,
                new RHCAcceptor.Acceptor1<JSONObject>() {
                    @Override
                    public void accept(JSONObject jsonObject, boolean isRunOnUiThread) {

                        ProductDetailRes.convertJSONObjectToData(
                                jsonObject,
                                new RHCAcceptor.Acceptor1<Product>() {
                                    @Override
                                    public void accept(final Product product, boolean isRunOnUiThread) {

                                        // All view updates are wrapped in RHCThread.UIThread
                                        // regardless of the isRunOnUiThread flag, so they run on
                                        // the main thread whichever thread the conversion callback
                                        // used.
                                        new RHCThread.UIThread(getContext()){
                                            @Override
                                            public void run(Context context) {

                                                // Makes the content visible again after an earlier
                                                // failure set it INVISIBLE. Stops the spinner
                                                // whether the refresh came from the pull gesture or
                                                // from a reload.
                                                findViewById(R.id.layout_content).setVisibility(View.VISIBLE);
                                                refresh_layout.setRefreshing(false);

                                                //填充数据
                                                Glide.with(getContext())
                                                        .load(product.getImage())
                                                        .error(R.drawable.ic_rhc_loading_error)
                                                        .into(productPic);
                                                tv_productName.setText(product.getpName());
                                                // The sold amount is inserted as-is between the
                                                // fixed 30-day prefix and the count suffix, with no
                                                // formatting.
                                                tv_productSoldCount.setText("30天售出"+product.getSoldAmount()+"笔");
                                                // The weight is rounded to a whole number before the
                                                // unit is appended. For example, "12.5" with unit
                                                // "kg" shows "13kg". An empty or non-numeric weight
                                                // reads as 0 (toMoney gives "0.00").
                                                tv_productWeight.setText(Math.round(Float.valueOf(StringUtils.toMoney(product.getWeight()))) + StringUtils.convertCompact(product.getWunit()));
                                                // The price goes through the same toMoney conversion
                                                // as the weight but is shown unrounded, with no
                                                // unit.
                                                tv_productPrice.setText(StringUtils.toMoney(product.getPrice()));
                                                tv_productUpdateTime.setText(product.getTime());
                                                tv_productCategory.setText(product.getCategory());
                                                // The collect button's selected state and its label
                                                // both come from product.isHave. The click handler
                                                // below passes that selected state to collectEdit as
                                                // the current collected state.
                                                bt_collect.setSelected(product.isHave());
                                                tv_productPackages.setText(StringUtils.convertCompact(product.getPackages()));

                                                bt_collect.setTagText(product.isHave() ? "已收藏" : "加入收藏");
                                                tv_productAddress.setText(StringUtils.convertCompact(product.getProduceAddr()));
                                                tv_sourceAddress.setText(StringUtils.convertCompact(product.getSourceAddr()));

                                                bt_share.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {

                                                        ShareAction shareAction = new ShareAction(getActivity());
                                                        shareAction.shareProduct(product);
                                                    }
                                                });

                                                productPic.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {

                                                        ZoomImageViewAlert zoomImageViewAlert = new ZoomImageViewAlert(getContext());
                                                        zoomImageViewAlert.setImageUri(product.getImage());
                                                        zoomImageViewAlert.showAtActivity(getActivity());
                                                    }
                                                });

                                                bt_collect.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {

                                                        String title = bt_collect.getTitleText().getText().toString();

                                                        // collectEdit receives the button's current selected
                                                        // state and the product id. The success callback
                                                        // reads isSelected again at the time it runs.
                                                        // Selected shows the collected toast and label;
                                                        // unselected shows the cancelled ones.
                                                        new ProductAction(getActivity())
                                                                .collectEdit(
                                                                        bt_collect.isSelected(),
                                                                        product.getpId(),
                                                                        new RHCAcceptor.Acceptor() {

                                                                            @Override
                                                                            public void accept(boolean isRunOnUiThread) {

                                                                                if(bt_collect.isSelected()){
                                                                                    ToastWithIcon
                                                                                            .init(getContext())
                                                                                            .setIcon(R.drawable.ic_rhc_collect)
                                                                                            .setContentText("收藏成功！")
                                                                                            .showAtActivity(getActivity());
                                                                                    bt_collect.setTagText("已收藏");
                                                                                }else{
                                                                                    ToastWithIcon
                                                                                            .init(getContext())
                                                                                            .setIcon(R.drawable.ic_rhc_collect)
                                                                                            .setContentText("取消收藏成功！")
                                                                                            .showAtActivity(getActivity());
                                                                                    bt_collect.setTagText("加入收藏");
                                                                                }
                                                                            }
                                                                        });
                                                    }
                                                });

                                                //联系卖家
                                                findViewById(R.id.bt_callPhone)
                                                        .setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {

                                                                Intent intent = new Intent();
                                                                // The whole Product is passed as an extra; putExtra
                                                                // accepts it, so Product is Serializable or
                                                                // Parcelable.
                                                                intent.putExtra("product", product);
                                                                startActivity(ShopContactWayActivity.class, intent);
                                                            }
                                                        });

                                                findViewById(R.id.bt_goShopDesc)
                                                        .setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {

                                                                Intent intent = new Intent();
                                                                // Only the merchant id is passed, under the key
                                                                // merchantId, rather than the whole product.
                                                                intent.putExtra("merchantId", product.getMerchantId());
                                                                startActivity(ShopDescActivity.class, intent);

                                                            }
                                                        });
                                            }
                                        }.start();
                                    }
                                });
                    }
                },
                new RHCAcceptor.Acceptor1<Exception>() {
                    @Override
                    public void accept(Exception e, boolean isRunOnUiThread) {

                        // On failure the content is hidden with INVISIBLE, so the layout keeps its
                        // space. The next successful refresh sets it VISIBLE again.
                        ToastUtils.showShort(getContext(), "获取商品详情失败");
                        refresh_layout.setRefreshing(false);
                        findViewById(R.id.layout_content).setVisibility(View.INVISIBLE);
                    }
                });
    }

    /**
     * These view fields are assigned in afterInitContentLayout and read inside the UI-thread block
     * of requestRefresh.
     */
    private RHCRecyclerRefreshLayout refresh_layout;
    private ShareButton bt_share;
    private Toolbar toolbar;

    private SquareImageView productPic;
    //商品名称
    private TextView tv_productName;
    //（30天售出）笔数
    private TextView tv_productSoldCount;
    //重量
    private TextView tv_productWeight;
    //商品规格
    private TextView tv_productPackages;
    //价格
    private TextView tv_productPrice;
    //更新时间
    private TextView tv_productUpdateTime;
    //商品分类
    private TextView tv_productCategory;
    /**
     * Collect toggle. Its selected state mirrors whether the product is collected, and its tag
     * text is switched between the collected and add labels.
     */
    private TabItem bt_collect;
    //商品产地
    private TextView tv_productAddress;
    //货源地址
    private TextView tv_sourceAddress;
}
