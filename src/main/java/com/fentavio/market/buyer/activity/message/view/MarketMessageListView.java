/*
 * Refreshable, paged list of market notices backed by a single NoticeListReq. Each constructor
 * creates the request and sets its page size from Config, and init must be called afterwards to
 * hand RecyclerViewWithRefresh a linear layout, a MarketMessageListAdapter and a SubPageControl.
 * The SubPageControl keeps the page index inside the same request object, so whatever index the
 * base class sets is what the next noticeList request carries. loadFromNet sends that request
 * through NetHelp, converts the JSON reply into NoticeListRes, passes its notices to the base
 * class, and shows a toast on failure.
 */
package com.fentavio.market.buyer.activity.message.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

import com.fentavio.market.buyer.activity.message.adapter.MarketMessageListAdapter;
import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.NetHelp;
import com.fentavio.market.buyer.net.RequestTag;
import com.fentavio.market.buyer.net.request.NoticeListReq;
import com.fentavio.market.buyer.net.response.bean.Notice;
import com.fentavio.market.buyer.net.response.core.NoticeListRes;
import com.fentavio.market.buyer.view.RecyclerViewWithRefresh;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.util.ToastUtils;

import java.util.List;

import org.json.JSONObject;

public class MarketMessageListView extends RecyclerViewWithRefresh {
    /**
     * Shared by every load: the page size is fixed at construction, and the page index changes as
     * the base class pages.
     */
    private NoticeListReq noticeListReq;

    public MarketMessageListView(Context context) {
        super(context);
        noticeListReq = new NoticeListReq();
        // The page size is kept as a string, built by appending an empty string to the configured
        // count; a count of 20 would become "20".
        noticeListReq.setPageSize(Config.getPageItemListSize() + "");
    }

    public MarketMessageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        noticeListReq = new NoticeListReq();
        noticeListReq.setPageSize(Config.getPageItemListSize() + "");
    }

    public MarketMessageListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        noticeListReq = new NoticeListReq();
        noticeListReq.setPageSize(Config.getPageItemListSize() + "");
    }

    public MarketMessageListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        noticeListReq = new NoticeListReq();
        noticeListReq.setPageSize(Config.getPageItemListSize() + "");
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    @SuppressWarnings("unchecked")
    public void init(@NonNull RHCActivity rhcActivity) {
        initConfig(new LinearLayoutManager(rhcActivity), false,
                new MarketMessageListAdapter(rhcActivity),
                null, null, null, null, new SubPageControl<Notice>() {
            @NonNull
            @Override
            public String getPageSize() {
                return noticeListReq.getPageSize();
            }

            @NonNull
            @Override
            public String getPageIndex() {
                return noticeListReq.getPageIndex();
            }

            @Override
            public void setPageIndex(String index) {
                // Writes into the request, so the next loadFromNet sends this page.
                noticeListReq.setPageIndex(index);
            }

            @Override
            public void loadFromNet(@NonNull final RHCAcceptor.Acceptor1<List<Notice>> onResultResponseAcceptor) {
                new NetHelp(getContext()).request(RequestTag.noticeList, noticeListReq, new RHCAcceptor.Acceptor1<JSONObject>() {
                    @Override
                    public void accept(JSONObject data, boolean isRunOnUiThread) {
                        NoticeListRes.convertJSONObjectToData(data, new RHCAcceptor.Acceptor1<NoticeListRes>() {
                            @Override
                            public void accept(NoticeListRes res, boolean isRunOnUiThread) {
                                // Hands the parsed notices to the base class, passing false as the
                                // UI-thread flag whatever flag this callback received.
                                onResultResponseAcceptor.accept(res.getNotice(), false);
                            }
                        });
                        //处理错误提示
                        NetHelp.checkResponseListNull(getContext(), data, "目前没有此类型的消息");
                    }
                }, new RHCAcceptor.Acceptor1<Exception>() {
                    @Override
                    public void accept(Exception errorResponse, boolean isRunOnUiThread) {
                        // Failures only show a toast with the exception's localized message;
                        // onResultResponseAcceptor is not called on this path.
                        ToastUtils.showShort(getContext(), errorResponse.getLocalizedMessage());
                    }
                });
            }
        });
    }
}
