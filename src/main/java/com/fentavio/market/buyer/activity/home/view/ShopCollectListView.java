/*
 * Shows the user's collected shops as a refreshable, paged list backed by one ShopCollectReq. The
 * constructors fix the request's page size. The SubPageControl handed to initConfig reads and
 * writes the request's page index, which each shopCollect load then sends. Parsed shops go to the
 * loader's acceptor, and the Boolean result of NetHelp's empty-list check then switches the whole
 * view between GONE and VISIBLE. A failed request stops the refresh indicator and shows the
 * exception message in a toast.
 */
package com.fentavio.market.buyer.activity.home.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

import com.fentavio.market.buyer.activity.home.adapter.ShopCollectListAdapter;
import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.NetHelp;
import com.fentavio.market.buyer.net.RequestTag;
import com.fentavio.market.buyer.net.request.ShopCollectReq;
import com.fentavio.market.buyer.net.response.ShopCollectRes;
import com.fentavio.market.buyer.net.response.bean.Shop;
import com.fentavio.market.buyer.net.response.core.ShopListRes;
import com.fentavio.market.buyer.view.RecyclerViewWithRefresh;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.util.ToastUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 店铺收藏列表
 */
public class ShopCollectListView extends RecyclerViewWithRefresh{
    /**
     * A single request object is reused for every page and holds the page size and current index
     * between loads. Nothing in this class sets any other filter on it.
     */
    private ShopCollectReq shopCollectReq = new ShopCollectReq();

    public ShopCollectListView(Context context){
        super(context);
        // The page size is converted to a string, so 20 becomes "20". Every constructor repeats
        // this so the size is set whichever constructor is used.
        shopCollectReq.setPageSize("" + Config.getPageItemListSize());
    }

    public ShopCollectListView(Context context, AttributeSet attrs){
        super(context, attrs);
        shopCollectReq.setPageSize("" + Config.getPageItemListSize());
    }

    public ShopCollectListView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        shopCollectReq.setPageSize("" + Config.getPageItemListSize());
    }

    public ShopCollectListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        super(context, attrs, defStyleAttr, defStyleRes);
        shopCollectReq.setPageSize("" + Config.getPageItemListSize());
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    /**
     * 初始化店铺收藏列表
     * @param rhcActivity RHCActivity
     */
    public void init(@NonNull final RHCActivity rhcActivity){
        // No refresh acceptors, header or footer are supplied. Only the layout manager, the
        // collect adapter and the paging control are passed, and the paging methods only forward
        // to shopCollectReq.
        initConfig(new LinearLayoutManager(getContext()), true, new ShopCollectListAdapter(rhcActivity), null, null, null, null, new SubPageControl<Shop>() {
            @Override
            public String getPageSize() {
                return shopCollectReq.getPageSize();
            }

            @Override
            public String getPageIndex() {
                return shopCollectReq.getPageIndex();
            }

            @Override
            public void setPageIndex(String index) {
                shopCollectReq.setPageIndex(index);
            }

            @Override
            public void loadFromNet(final RHCAcceptor.Acceptor1<List<Shop>> onResultResponseAcceptor) {
                new NetHelp(getContext()).request(RequestTag.shopCollect, shopCollectReq, new RHCAcceptor.Acceptor1<JSONObject>() {
                    @Override
                    public void accept(JSONObject jsonObject, boolean isRunOnUiThread) {
                        // The ShopListRes produced by conversion has its shop list forwarded to
                        // the paging acceptor with false as the UI-thread flag.
                        ShopCollectRes.convertJSONObjectToData(jsonObject, new RHCAcceptor.Acceptor1<ShopListRes>() {
                            @Override
                            public void accept(ShopListRes shopListRes, boolean isRunOnUiThread) {
                                onResultResponseAcceptor.accept(shopListRes.getShop(), false);
                            }
                        });

                        // The check receives an empty message string and reports its result
                        // through the Boolean callback below. It runs after the shops have been
                        // forwarded.
                        NetHelp.checkResponseListNull(getContext(), jsonObject, "", new RHCAcceptor.Acceptor1<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean, boolean isRunOnUiThread) {
                                // A true result hides the whole list view with GONE, which also
                                // frees its layout space, and a false result makes it VISIBLE
                                // again on a later load.
                                setVisibility(aBoolean? GONE : VISIBLE);
                            }
                        });
                    }
                }, new RHCAcceptor.Acceptor1<Exception>() {
                    @Override
                    public void accept(Exception e, boolean isRunOnUiThread) {
                        // A failed request never calls onResultResponseAcceptor, so the
                        // refresh indicator is stopped here before the toast.
                        getRefreshLayout().setRefreshing(false);
                        ToastUtils.showShort(getContext(), e.getLocalizedMessage());
                    }
                });
            }
        });
    }
}
