/*
 * Refreshable, paged list of the user's own messages backed by one MsgListReq. It is built like
 * the market list but sends RequestTag.msgList and runs in sub-page mode. Constructors create the
 * request with its page size from Config, and init must follow to give RecyclerViewWithRefresh a
 * linear layout, a MineMessageListAdapter and a SubPageControl. The SubPageControl stores the page
 * index in the request, so each load asks for the page the base class last set. MsgListRes parses
 * each reply into a NoticeListRes whose notices go back to the base class; failures show a toast.
 */
package com.fentavio.market.buyer.activity.message.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

import com.fentavio.market.buyer.activity.message.adapter.MineMessageListAdapter;
import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.NetHelp;
import com.fentavio.market.buyer.net.RequestTag;
import com.fentavio.market.buyer.net.request.MsgListReq;
import com.fentavio.market.buyer.net.response.MsgListRes;
import com.fentavio.market.buyer.net.response.bean.Notice;
import com.fentavio.market.buyer.net.response.core.NoticeListRes;
import com.fentavio.market.buyer.view.RecyclerViewWithRefresh;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.util.ToastUtils;

import java.util.List;

import org.json.JSONObject;

public class MineMessageListView extends RecyclerViewWithRefresh {
    /**
     * Lives as long as the view and is reused by every request; only its page index changes after
     * construction.
     */
    private MsgListReq msgListReq;

    public MineMessageListView(Context context) {
        super(context);
        msgListReq = new MsgListReq();
        // The page size is stored as text; a configured count of 10 would become "10".
        msgListReq.setPageSize(Config.getPageItemListSize() + "");
    }

    public MineMessageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        msgListReq = new MsgListReq();
        msgListReq.setPageSize(Config.getPageItemListSize() + "");
    }

    public MineMessageListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        msgListReq = new MsgListReq();
        msgListReq.setPageSize(Config.getPageItemListSize() + "");
    }

    public MineMessageListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        msgListReq = new MsgListReq();
        msgListReq.setPageSize(Config.getPageItemListSize() + "");
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    @SuppressWarnings("unchecked")
    public void init(@NonNull RHCActivity rhcActivity) {
        initConfig(new LinearLayoutManager(getContext()), false,
                new MineMessageListAdapter(getContext()),
                null, null, null, null, new SubPageControl<Notice>() {
            @Override
            protected boolean isSubPageMode() {
                return true;
            }

            @NonNull
            @Override
            public String getPageSize() {
                return msgListReq.getPageSize();
            }

            @NonNull
            @Override
            public String getPageIndex() {
                return msgListReq.getPageIndex();
            }

            @Override
            public void setPageIndex(String index) {
                // Stores the index the base class chose, so the next msgList request carries it.
                msgListReq.setPageIndex(index);
            }

            @Override
            public void loadFromNet(@NonNull final RHCAcceptor.Acceptor1<List<Notice>> onResultResponseAcceptor) {
                new NetHelp(getContext()).request(RequestTag.msgList, msgListReq, new RHCAcceptor.Acceptor1<JSONObject>() {
                    @Override
                    public void accept(JSONObject data, boolean isRunOnUiThread) {
                        // The reply is parsed by MsgListRes but delivered as a NoticeListRes, so
                        // both lists feed their adapters the same Notice type.
                        MsgListRes.convertJSONObjectToData(data, new RHCAcceptor.Acceptor1<NoticeListRes>() {
                            @Override
                            public void accept(NoticeListRes res, boolean isRunOnUiThread) {
                                // The UI-thread flag is always passed as false, whatever flag this
                                // callback received.
                                onResultResponseAcceptor.accept(res.getNotice(), false);
                            }
                        });
                        //处理错误提示
                        NetHelp.checkResponseListNull(getContext(), data, "目前没有此类型的消息");
                    }
                }, new RHCAcceptor.Acceptor1<Exception>() {
                    @Override
                    public void accept(Exception errorResponse, boolean isRunOnUiThread) {
                        // On failure only a toast appears; the result acceptor is not called.
                        ToastUtils.showShort(getContext(), errorResponse.getLocalizedMessage());
                    }
                });
            }
        });
    }
}
