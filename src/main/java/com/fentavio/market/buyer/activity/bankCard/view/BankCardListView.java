/*
 * RecyclerView with refresh that lists the user's bank cards. init must be called with the hosting
 * activity before anything loads. It installs a linear layout, a BankCardListAdapter and a
 * SubPageControl whose loadFromNet fetches the cards in one request. Results go to the acceptor
 * that the base class passes in, and then the view hides itself on the UI thread when the list is
 * empty. Request errors surface only as a toast.
 */
package com.fentavio.market.buyer.activity.bankCard.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

import com.fentavio.market.buyer.activity.bankCard.adapter.BankCardListAdapter;
import com.fentavio.market.buyer.net.NetHelp;
import com.fentavio.market.buyer.net.RequestTag;
import com.fentavio.market.buyer.net.request.BanknoListReq;
import com.fentavio.market.buyer.net.response.BanknoListRes;
import com.fentavio.market.buyer.net.response.bean.BankCard;
import com.fentavio.market.buyer.net.response.core.BankCardListRes;
import com.fentavio.market.buyer.view.RecyclerViewWithRefresh;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.core.RHCThread;
import com.fentavio.market.util.ToastUtils;

import java.util.List;

import org.json.JSONObject;

public class BankCardListView extends RecyclerViewWithRefresh {
    /**
     * One request object is reused for every load, and nothing in this file sets fields on it, so
     * each load sends the same request.
     */
    private BanknoListReq banknoListReq = new BanknoListReq();

    public BankCardListView(Context context) {
        super(context);
    }

    public BankCardListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BankCardListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BankCardListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void init(@NonNull RHCActivity rhcActivity) {
        // Both acceptors passed here have empty bodies, so the initConfig callbacks in those
        // positions do nothing for this list.
        initConfig(new LinearLayoutManager(getContext()), false, new BankCardListAdapter(
                rhcActivity), new RHCAcceptor.Acceptor() {
            @Override
            public void accept(boolean isRunOnUiThread) {

            }
        }, new RHCAcceptor.Acceptor() {
            @Override
            public void accept(boolean isRunOnUiThread) {

            }
        }, null, null, new SubPageControl<BankCard>() {
            // Paging is switched off: page size and index are null, setPageIndex ignores its
            // argument, and loadFromNet sends no page values.
            @Override
            protected boolean isSubPageMode() {
                return false;
            }

            @Override
            public String getPageSize() {
                return null;
            }

            @Override
            public String getPageIndex() {
                return null;
            }

            @Override
            public void setPageIndex(String index) {

            }

            @Override
            public void loadFromNet(final RHCAcceptor.Acceptor1<List<BankCard>> onResultResponseAcceptor) {
                new NetHelp(getContext()).request(RequestTag.banknoList, banknoListReq, new RHCAcceptor.Acceptor1<JSONObject>() {
                    @Override
                    public void accept(JSONObject jsonObject, boolean isRunOnUiThread) {
                        BanknoListRes.convertJSONObjectToData(jsonObject, new RHCAcceptor.Acceptor1<BankCardListRes>() {
                            @Override
                            public void accept(final BankCardListRes bankCardListRes, boolean isRunOnUiThread) {
                                // The list is handed on with isRunOnUiThread false because this
                                // callback does not switch threads. The visibility change that
                                // follows is posted to the UI thread instead.
                                onResultResponseAcceptor.accept(bankCardListRes.getBankCard(), false);
                                new RHCThread.UIThread(getContext()) {
                                    @Override
                                    public void run(Context context) {
                                        // VISIBLE only for a non-empty list; a null response, a
                                        // null list or zero cards all give GONE.
                                        setVisibility(bankCardListRes != null && bankCardListRes.getBankCard() != null && bankCardListRes.getBankCard().size() != 0 ? VISIBLE : GONE);
                                    }
                                }.start();
                            }
                        });
                        // checkResponseListNull gets an empty message and an acceptor with an
                        // empty body, so its Boolean result is dropped here.
                        NetHelp.checkResponseListNull(getContext(), jsonObject, "", new RHCAcceptor.Acceptor1<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean, boolean isRunOnUiThread) {
                            }
                        });
                    }
                }, new RHCAcceptor.Acceptor1<Exception>() {
                    @Override
                    public void accept(Exception e, boolean isRunOnUiThread) {
                        // Failures only show the exception's localized message as a short toast,
                        // and the result acceptor is not called on this path.
                        ToastUtils.showShort(getContext(), e.getLocalizedMessage());
                    }
                });
            }
        });
    }
}
