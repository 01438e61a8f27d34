/*
 * Shows a web page in an RHCWebView with a toolbar or a bottom bar, and acts as a card-payment
 * screen when the intent carries a bankCardNo extra. The start address comes from the webUri
 * extra, and a WEB_PAY_POST_PARAMS map turns the first load into a form POST. After each page load
 * a chain of convertors runs in list order. One writes the card number into the payment init
 * page's CardNo field; another closes the screen when a backResponse.htm URL loads. In payment
 * mode finish() is overridden to fetch the order's status and open the pay-result screen before
 * really closing.
 */
package com.fentavio.market.buyer.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.activity.bill.MyBillDescActivity;
import com.fentavio.market.buyer.activity.order.OrderPayResultActivity;
import com.fentavio.market.buyer.core.RHCRecyclerRefreshLayout;
import com.fentavio.market.buyer.net.NetHelp;
import com.fentavio.market.buyer.net.RequestTag;
import com.fentavio.market.buyer.net.request.OrderDetailReq;
import com.fentavio.market.buyer.net.response.OrderDetailRes;
import com.fentavio.market.buyer.net.response.bean.Order;
import com.fentavio.market.buyer.net.response.bean.OrderStatus;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.core.RHCConvertor;
import com.fentavio.market.core.RHCThread;
import com.fentavio.market.core.RHCWebView;
import com.fentavio.market.util.StringUtils;
import com.fentavio.market.util.ToastUtils;
import com.fentavio.market.view.Toolbar;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONObject;

public class WebActivity extends RHCActivity {

    private RHCWebView webView;
    /**
     * Default start address, replaced when the intent has a webUri extra.
     */
    private String homePageUri = "http://m.baidu.com";
    private Toolbar toolbar;
    private RHCRecyclerRefreshLayout refresh_layout;
    private TextView bt_close;
    private ImageView bt_back;
    private ImageView bt_refresh;
    private LinearLayout bottomBar;
    /**
     * Set once finish() in payment mode has asked for the order, so a second finish() while the
     * answer is pending sends no second request.
     */
    private boolean isOrderRequested = false;

    /**
     * Page-load checks run in order after each page finishes; the first that returns false stops
     * the rest and also skips cancelLoading().
     */
    private final List<RHCConvertor.Convertor<Boolean>> onPageLoadConpletedConvertor
            = new ArrayList<>();

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_web;
    }

    @Override
    public void afterInitContentLayout() {
        webView = (RHCWebView) findViewById(R.id.webView);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        refresh_layout = (RHCRecyclerRefreshLayout) findViewById(R.id.refresh_layout);
        bottomBar = (LinearLayout) findViewById(R.id.bottomBar);
        bt_close = (TextView) findViewById(R.id.bt_close);
        bt_back = (ImageView) findViewById(R.id.bt_back);
        bt_refresh = (ImageView) findViewById(R.id.bt_refresh);

        bt_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the toolbar's back layout reuses its listener, so this button also goes
                // back in history or finishes; this works even while the toolbar is GONE in
                // payment mode.
                toolbar.getBackBtnLayout().performClick();
            }
        });
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RESULT_CANCELED is set first; in payment mode the overridden finish() still
                // defers closing until the order request answers.
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        refresh_layout.setOnRefreshAcceptor(new RHCAcceptor.Acceptor() {
            @Override
            public void accept(boolean isRunOnUiThread) {
                webView.reload();
            }
        });

        webView.setOnReceivedTitleAcceptor(new RHCAcceptor.Acceptor2<RHCWebView,String>() {
            @Override
            public void accept(RHCWebView webView, String s, boolean isRunOnUiThread) {
                if(!StringUtils.isEmpty(s))
                    toolbar.setTitle(s);
            }
        });
        toolbar.getBackBtnLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(webView.canGoBack()){
                    webView.goBack();
                }else{
                    finish();
                }
            }
        });
        // When RHCWebView signals pay success, RESULT_OK is set, then finish(), which in payment
        // mode still goes through the order-status request.
        webView.setPaySuccessAcceptor(new RHCAcceptor.Acceptor() {
            @Override
            public void accept(boolean isRunOnUiThread) {
                setResult(RESULT_OK);
                finish();
            }
        });

        if(getIntent().hasExtra("webUri")){
            homePageUri = getIntent().getStringExtra("webUri");
        }
        onPageLoadConpletedConvertor.add(new RHCConvertor.Convertor<Boolean>() {
            @Override
            public Boolean convert() {
                // On the payment init page the card number is written into the first element named
                // CardNo. JSONObject.quote makes it a valid JavaScript string literal. Returning
                // false skips the remaining checks and cancelLoading().
                if(!StringUtils.isEmpty(webView.getUrl()) && webView.getUrl().endsWith("KCodePaymentInit2Act.ebf")){
                    if(getIntent().hasExtra("bankCardNo")){
                        webView.execJS("document.getElementsByName('CardNo')[0].setAttribute('value',"+JSONObject.quote(getIntent().getStringExtra("bankCardNo"))+");");
                    }
                    return false;
                }
                return true;
            }
        });
        onPageLoadConpletedConvertor.add(new RHCConvertor.Convertor<Boolean>() {
            @Override
            public Boolean convert() {
                if(!StringUtils.isEmpty(webView.getUrl()) && webView.getUrl().contains("app-market-api/abc/backResponse.htm")){
                    if(getIntent().hasExtra("orderId")){
                        Intent intent = new Intent();
                        intent.putExtra("orderId",getIntent().getStringExtra("orderId"));
                        startActivity(MyBillDescActivity.class,intent);
                        // Removing bankCardNo before finish() takes the overridden finish() out of
                        // payment mode, so the screen closes at once without the order request.
                        // With an orderId the bill detail screen is opened first.
                        getIntent().removeExtra("bankCardNo");
                        finish();
                    }else{
                        getIntent().removeExtra("bankCardNo");
                        finish();
                    }
                }
                return true;
            }
        });

        webView.setOnPageFinishedAcceptor(new RHCAcceptor.Acceptor() {
            @Override
            public void accept(boolean isRunOnUiThread) {
                // The pull-to-refresh spinner is stopped on every page finish, before the checks
                // run.
                refresh_layout.setRefreshing(false);
                for(RHCConvertor.Convertor<Boolean> callable : onPageLoadConpletedConvertor){
                    if(!callable.convert()){
                        return;
                    }
                }
                cancelLoading();
            }
        });

        refreshHome();

        // Payment mode hides the toolbar and gives the bottom bar to the loading view as its
        // footer; otherwise the bottom bar is hidden and the toolbar is the header.
        View header = null,footer= null;
        if(getIntent().hasExtra("bankCardNo")){
            toolbar.setVisibility(View.GONE);
            footer = bottomBar;
        }else {
            bottomBar.setVisibility(View.GONE);
            header = toolbar;
        }

        // Retry reloads the current page rather than calling refreshHome().
        initLoadingView(header, footer, null, null, new RHCAcceptor.Acceptor() {
            @Override
            public void accept(boolean isRunOnUiThread) {
                webView.reload();
            }
        });
    }

    /**
     * Loads homePageUri by GET unless WEB_PAY_POST_PARAMS holds a HashMap with entries; in that
     * case the map is sent by POST as a URL-encoded form body.
     */
    private void refreshHome() {
        if(getIntent().hasExtra("WEB_PAY_POST_PARAMS")) {
            Serializable serializable = getIntent().getSerializableExtra("WEB_PAY_POST_PARAMS");
            if(serializable != null && serializable instanceof HashMap){
                HashMap<String,String> params = (HashMap<String,String>)serializable;
                String url = "";
                // Each value is URL-encoded as UTF-8 and joined as key=value&. For example,
                // {amount: "1 0"} gives "amount=1+0&", and the trailing & is cut below. Field
                // order follows HashMap iteration and is unspecified.
                for (String key : params.keySet()) {
                    try {
                        url += key + "=" + URLEncoder.encode(params.get(key), "utf-8") + "&";
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                // An empty map, or one where every entry hit the encoding exception, falls back to
                // a plain GET.
                if(url.isEmpty() || url.equals("&")){
                    webView.loadUrl(homePageUri);
                }else{
                    url = url.substring(0,url.length() - 1);
                    webView.postUrl(homePageUri,EncodingUtils.getBytes(url, "BASE64"));
                }
            }else{
                webView.loadUrl(homePageUri);
            }
        }else {
            webView.loadUrl(homePageUri);
        }
    }

    /**
     * In payment mode the activity closes only after the order-detail request answers. On success
     * it first opens OrderPayResultActivity. On error it shows a toast. The order is asked for once;
     * later calls wait for that answer.
     */
    @Override
    public void finish() {
        if(getIntent().hasExtra("bankCardNo")){
            if(isOrderRequested)
                return;
            isOrderRequested = true;
            OrderDetailReq req = new OrderDetailReq();
            // Without an orderId the request is still sent, with no id set.
            if(getIntent().hasExtra("orderId")){
                req.setOrderId(getIntent().getStringExtra("orderId"));
            }
            new NetHelp(getContext()).request(RequestTag.orderDetail, req, new RHCAcceptor.Acceptor1<JSONObject>() {
                @Override
                public void accept(JSONObject jsonObject, boolean b) {
                    OrderDetailRes.convertJSONObjectToData(jsonObject, new RHCAcceptor.Acceptor1<Order>() {
                        @Override
                        public void accept(final Order order, boolean b) {
                            new RHCThread.UIThread(getContext()){
                                @Override
                                public void run(Context context) {
                                    Intent intent = new Intent();
                                    if(getIntent().hasExtra("orderType")){
                                        intent.putExtra("orderType",getIntent().getStringExtra("orderType"));
                                    }
                                    if(getIntent().hasExtra("orderId")){
                                        intent.putExtra("orderId",getIntent().getStringExtra("orderId"));
                                    }
                                    // isPaySuccess is true when either the order's orderStatus or
                                    // status field equals OrderStatus._10 as a string.
                                    intent.putExtra("isPaySuccess", OrderStatus._10.toString().equals(order.getOrderStatus()) || OrderStatus._10.toString().equals(order.getStatus()));
                                    startActivity(OrderPayResultActivity.class,intent);
                                    // super.finish() bypasses this override; calling finish() here
                                    // would hit the isOrderRequested guard and return without
                                    // closing.
                                    WebActivity.super.finish();
                                }
                            }.start();
                        }
                    });
                }
            }, new RHCAcceptor.Acceptor1<Exception>() {
                @Override
                public void accept(Exception e, boolean b) {
                    ToastUtils.showShort(getContext(),e.getLocalizedMessage());
                    // After an error the screen closes anyway, and isOrderRequested stays set.
                    WebActivity.super.finish();
                }
            });
        }else{
            super.finish();
        }
    }
}
