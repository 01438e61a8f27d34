/*
 * WebView that keeps navigation inside itself, turns on broad settings, and bridges a fixed set of
 * page functions to Java. After each page finishes, it injects script that sets init and
 * paySuccess as page globals, which call the Java object exposed as window.RHCjs. Calling
 * paySuccess on that object fires paySuccessAcceptor. Page-finished and title events go to
 * optional acceptors, which can be set at any time.
 */
package com.fentavio.market.core;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fentavio.market.core.RHCAcceptor.Acceptor;
import com.fentavio.market.core.RHCAcceptor.Acceptor2;

import java.util.HashMap;
import java.util.Map;

public class RHCWebView extends WebView implements RHCViewParent {
    /**
     * Name under which the bridge object is exposed to page script; the injected functions call
     * through window using this same name.
     */
    private static final String jsObjectaName="RHCjs";
    private Acceptor onPageFinishedAcceptor;

    public void setOnPageFinishedAcceptor(Acceptor onPageFinishedAcceptor) {
        this.onPageFinishedAcceptor = onPageFinishedAcceptor;
    }

    public void setOnReceivedTitleAcceptor(Acceptor2<RHCWebView,String> onReceivedTitleAcceptor) {
        this.onReceivedTitleAcceptor = onReceivedTitleAcceptor;
    }

    private Acceptor2<RHCWebView,String> onReceivedTitleAcceptor;

    private WebViewClient client = new WebViewClient() {
        /**
         * 防止加载网页时调起系统浏览器
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true marks the URL as handled after it is loaded here, which keeps every
            // navigation inside this view.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }

        //认证请求交由系统默认处理（取消）
        @Override
        public void onReceivedHttpAuthRequest(WebView webview, HttpAuthHandler httpAuthHandler, String host, String realm) {
            super.onReceivedHttpAuthRequest(webview, httpAuthHandler, host, realm);
        }

        //证书错误交由系统默认处理
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        public void onPageFinished(WebView view, String url) {
            // Builds, e.g.,
            // (function(){init=function(){window.RHCjs.init();};paySuccess=function(){window.RHCjs.paySuccess();};})().
            // Names assigned without var become page globals, and HashMap iteration decides their
            // order.
            String js="(function(){";
            for(String s:jsFunctionMap.keySet())
            {
                js=js+s+"="+jsFunctionMap.get(s);
            }
            js=js+"})()";
            // Injected on every finished page, because each new page starts with fresh script
            // state. The acceptor runs after the injection is queued.
            execJS(js);
            if(onPageFinishedAcceptor!=null){
                onPageFinishedAcceptor.accept(true);
            }
        }


    };

    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Passes this view along, so one acceptor can serve several web views.
            super.onReceivedTitle(view, title);
            if (onReceivedTitleAcceptor != null) {
                onReceivedTitleAcceptor.accept(RHCWebView.this, title, true);
            }
        }
    };
    /**
     * Assigned in the instance initializer below. That initializer runs after the WebView super
     * constructor and before initViews, so addJavascriptInterface never receives null.
     */
    private Object javascriptInterface;
    public RHCWebView(Context context) {
        super(context);
        initViews();
    }

    public RHCWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
        initViews();
    }

    public RHCWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RHCWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(attrs);
        initViews();
    }

    @Override
    @SuppressLint("JavascriptInterface")
    public void initViews() {
        setWebViewClient(client);
        setWebChromeClient(chromeClient);
        WebStorage.getInstance();
        initWebViewSettings();
        // Registers the bridge under RHCjs. From API 17 on, only its @JavascriptInterface methods
        // can be called from page script.
        addJavascriptInterface(javascriptInterface, jsObjectaName);
        initWebViewSettings();
    }

    /**
     * 运行js代码
     */
    public void execJS(String js){
        // Runs script by loading a javascript: URL into the current page; no result comes back to
        // Java.
        loadUrl("javascript:" + js);
    }
    @Override
    public void initAttrs(AttributeSet attrs) {

    }
    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }

    /**
     * Maps each global function name to its JS source. onPageFinished concatenates the entries, so
     * each value must end with a semicolon.
     */
    private Map<String,String> jsFunctionMap=new HashMap<>();
    {
        jsFunctionMap.put("init","function(){window."+jsObjectaName+".init();};");
        jsFunctionMap.put("paySuccess","function(){window."+jsObjectaName+".paySuccess();};");
        // Anonymous bridge: init does nothing, and paySuccess forwards to paySuccessAcceptor.
        javascriptInterface=new Object() {
            @JavascriptInterface
            public void init(){}
            @JavascriptInterface

            public void paySuccess(){
                // Bridge methods run on a WebView background thread, so this acceptor is called
                // off the UI thread.
                if(paySuccessAcceptor!=null){
                    paySuccessAcceptor.accept(true);
                }
            }
        };
    }

    private RHCAcceptor.Acceptor paySuccessAcceptor;

    /**
     * Can be set after construction; paySuccess reads the field at call time and does nothing
     * while it is null.
     */
    public void setPaySuccessAcceptor(RHCAcceptor.Acceptor paySuccessAcceptor) {
        this.paySuccessAcceptor = paySuccessAcceptor;
    }
    private void initWebViewSettings() {
        WebSettings webSetting = getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // LOAD_DEFAULT uses cached resources while they are unexpired and goes to the network
        // otherwise. setBlockNetworkImage(false) lets images load from the network.
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSetting.setDomStorageEnabled(true);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSetting.setBlockNetworkImage(false);

    }

}
