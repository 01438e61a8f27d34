/*
 * Shows one shop's products as a refreshable, paged list driven by a shared GetbyidReq. setShopId
 * and setSortBy write the merchant id and sort order into that request. The SubPageControl handed
 * to initConfig reads and writes the request's page index, so each getbyid load sends the current
 * shop, sort and page. An optional refresh acceptor is stored in a field and given to initConfig
 * twice: once directly and once wrapped in a callback that reads the field at call time. A failed
 * request stops refreshing and toasts a message resolved through ExceptionUtils, with a fallback
 * text.
 */
package com.fentavio.market.buyer.activity.home.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.fentavio.market.buyer.activity.home.adapter.HomeProductListAdapter;
import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.NetHelp;
import com.fentavio.market.buyer.net.RequestTag;
import com.fentavio.market.buyer.net.request.GetbyidReq;
import com.fentavio.market.buyer.net.response.GetbyidRes;
import com.fentavio.market.buyer.net.response.bean.Product;
import com.fentavio.market.buyer.net.response.core.ProductListRes;
import com.fentavio.market.buyer.util.ExceptionUtils;
import com.fentavio.market.buyer.view.RecyclerViewWithRefresh;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.util.ToastUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 商品列表视图
 */
public class ShopProductListView extends RecyclerViewWithRefresh{
    /**
     * Shared request that holds the merchant id, sort order, page size and page index between
     * loads.
     */
    private GetbyidReq getbyidReq = new GetbyidReq();
    /**
     * Read by the wrapper callback built in init only when that callback fires. Replacing it
     * through setOnRefreshAcceptor after init changes what the wrapper calls, and a null value
     * makes the wrapper do nothing.
     */
    private RHCAcceptor.Acceptor onRefreshAcceptor;

    public ShopProductListView(Context context){
        super(context);
        getbyidReq.setPageSize("" + Config.getPageItemListSize());
    }

    public ShopProductListView(Context context, AttributeSet attrs){
        super(context, attrs);
        getbyidReq.setPageSize("" + Config.getPageItemListSize());
    }

    public ShopProductListView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        getbyidReq.setPageSize("" + Config.getPageItemListSize());
    }

    public ShopProductListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        super(context, attrs, defStyleAttr, defStyleRes);
        getbyidReq.setPageSize("" + Config.getPageItemListSize());
    }

    public RHCAcceptor.Acceptor getOnRefreshAcceptor() {
        return onRefreshAcceptor;
    }

    public void setOnRefreshAcceptor(RHCAcceptor.Acceptor onRefreshAcceptor) {
        this.onRefreshAcceptor = onRefreshAcceptor;
    }

    /**
     * 初始化商品列表视图
     * @param rhcActivity RHCActivity
     */
    public void init(@NonNull final RHCActivity rhcActivity, @Nullable View headerView, @Nullable View footerView){
        // Passes null as the acceptor, which also clears any acceptor set earlier through
        // setOnRefreshAcceptor.
        init(rhcActivity, headerView, footerView, null);
    }

    /**
     * 设置店铺Id
     * @param shopId 店铺Id
     */
    public void setShopId(String shopId){
        // The id is only stored in the request. It takes effect on the next load, because
        // loadFromNet sends this same object.
        getbyidReq.setMerchantId(shopId);
    }

    /**
     * 设置排序
     * @param sortBy 排序ID
     */
    public void setSortBy(String sortBy){
        // Like the shop id, the new sort order is only sent when the next page load runs.
        getbyidReq.setSortBy(sortBy);
    }

    /**
     * 获取排序
     */
    public String getSortBy(){
        return getbyidReq.getSortBy();
    }

    /**
     * 初始化商品列表视图
     * @param rhcActivity RHCActivity对象
     * @param headerView 头布局
     * @param footerView 尾布局
     */
    public void init(@NonNull final RHCActivity rhcActivity, @Nullable View headerView, @Nullable View footerView, RHCAcceptor.Acceptor refreshAcceptor){
        // Stored before initConfig so that the wrapper callback can already find it.
        setOnRefreshAcceptor(refreshAcceptor);

        // The first acceptor is a wrapper that forwards to the field with true as the UI-thread
        // flag. The raw refreshAcceptor goes into the next slot, so one acceptor can be reached
        // through both arguments.
        initConfig(new LinearLayoutManager(getContext()), true, new HomeProductListAdapter(getContext()), new RHCAcceptor.Acceptor() {
            @Override
            public void accept(boolean isRunOnUiThread) {
                if(onRefreshAcceptor != null){
                    onRefreshAcceptor.accept(true);
                }
            }
        }, refreshAcceptor, headerView, footerView, new SubPageControl<Product>() {
            @Override
            public String getPageSize() {
                return getbyidReq.getPageSize();
            }

            @Override
            public String getPageIndex() {
                return getbyidReq.getPageIndex();
            }

            @Override
            public void setPageIndex(String index) {
                getbyidReq.setPageIndex(index);
            }

            @Override
            public void loadFromNet(final RHCAcceptor.Acceptor1<List<Product>> onResultResponseAcceptor) {
                // This NetHelp is built from rhcActivity, not from the view's context as in the
                // other list views.
                new NetHelp(rhcActivity).request(RequestTag.getbyid, getbyidReq, new RHCAcceptor.Acceptor1<JSONObject>() {
                    @Override
                    public void accept(JSONObject jsonObject, boolean isRunOnUiThread) {
                        // No empty-list check follows, so an empty product list is simply
                        // forwarded to the paging acceptor.
                        GetbyidRes.convertJSONObjectToData(jsonObject, new RHCAcceptor.Acceptor1<ProductListRes>() {
                            @Override
                            public void accept(ProductListRes productListRes, boolean isRunOnUiThread) {
                                onResultResponseAcceptor.accept(productListRes.getProduct(), false);
                            }
                        });
                    }
                }, new RHCAcceptor.Acceptor1<Exception>() {
                    @Override
                    public void accept(Exception e, boolean isRunOnUiThread) {
                        // A failed request never reaches onResultResponseAcceptor, so the refresh
                        // indicator is stopped here.
                        getRefreshLayout().setRefreshing(false);
                        // ExceptionUtils chooses the text from the exception and falls back to the
                        // given request-failed message.
                        ToastUtils.showShort(getContext(), ExceptionUtils.convertLocationMessage(e, "请求失败！"));
                    }
                });
            }
        });
    }
}
