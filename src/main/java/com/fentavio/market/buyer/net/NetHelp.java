/*
 * Sends JSON requests built from RequestNP objects through one shared Volley queue, and routes the
 * server's response code to success or error callbacks on the UI thread. request serialises the
 * object on a background thread. It then either uploads a file for the upload tag or queues a
 * cached POST; both paths feed the same listener, which parses ResponseNP and switches on
 * RespCode. A static list of in-flight requests, shared by every NetHelp, decides when the
 * activity's loading view is cancelled. A 304 code or a lost connection is answered from the
 * Volley cache where an entry exists. checkResponseListNull helps callers detect empty list
 * results.
 */
package com.fentavio.market.buyer.net;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.action.AccountAction;
import com.fentavio.market.buyer.net.request.UploadReq;
import com.fentavio.market.buyer.util.ObjectByJsonObjectUtils;
import com.fentavio.market.buyer.util.ObjectByMapUtils;
import com.fentavio.market.buyer.util.VolleyHttpsUtils;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.core.RHCThread;
import com.fentavio.market.util.NetUtils;
import com.fentavio.market.util.StringUtils;
import com.fentavio.market.util.ToastUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NetHelp {
    private Context context;
    /**
     * Created by the first NetHelp constructed and shared by all later instances, whatever their
     * context.
     */
    private static RequestQueue requestQueue;
    private boolean isUseLoadingView = false;


    public Context getContext() {
        return context;
    }


    public NetHelp(Context context) {
        this.context = context;
        // Built only once; later constructors reuse the queue made with the first caller's
        // context.
        if (requestQueue == null) {
            requestQueue = VolleyHttpsUtils.newRequestQueue(context, null, true, R.raw.kuaizi365);
        }
        // Assigned on every construction, so each new NetHelp sets this class-level flag back to
        // false.
        ObjectByJsonObjectUtils.isStrictMode = false;
    }

    /**
     * Requests still in flight across all NetHelp instances; showLoadingSuccess reads its size.
     * Membership uses equals, so one object is tracked at most once.
     */
    private static List<RequestNP> requestNPs = new ArrayList<>();

    public void addRequest(RequestNP requestNP) {
        // A request already present is not added twice, so a single removeRequest clears it.
        if (!requestNPs.contains(requestNP)) {
            requestNPs.add(requestNP);
        }
    }

    public void removeRequest(RequestNP requestNP) {
        // Removing an absent request does nothing. This lets the upload path and the shared
        // listener both call this for one request.
        if (requestNPs.contains(requestNP)) {
            requestNPs.remove(requestNP);
        }
    }

    /**
     * Tracks the request, then on a background thread runs init, serialises the object to JSON and
     * sends it. Each outcome removes it from the tracked list before calling back. Callbacks go
     * through RHCThread.UIThread, except the serialisation failure, which is reported directly on
     * the background thread. Either acceptor may be null, and then that outcome gets no callback.
     */
    public <REQUEST extends RequestNP> void request(@NonNull final RequestTag requestTag, @NonNull final REQUEST request, @Nullable final RHCAcceptor.Acceptor1<JSONObject>
            onResponseSuccessAcceptor, @Nullable final RHCAcceptor.Acceptor1<Exception>
                                                            onResponseErrorAcceptor) {
        // Added before the thread starts, so a finishing request's showLoadingSuccess sees this
        // one as pending.
        addRequest(request);
        new RHCThread.SubThread() {
            @Override
            public void run() {
                super.run();
                // init already ran in the RequestNP constructor; it runs again here, right before
                // the fields are serialised.
                request.init();

                JSONObject requestJsonObject = null;
                try {
                    requestJsonObject = ObjectByJsonObjectUtils.tojsonObject(request);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A null object means serialisation threw. The request is dropped without touching
                // the network.
                if (requestJsonObject == null) {
                    removeRequest(request);
                    if (onResponseErrorAcceptor != null) {
                        onResponseErrorAcceptor.accept(new RHCCodeError("无法将请求参数解析为JSONObject!"), false);
                    }
                } else {
                    final JSONObject finalRequestJsonObject = requestJsonObject;
                    // Shared by the Volley POST and the upload path. CacheJsonObjectRequest also
                    // calls it again with cached JSON when it serves a cache entry.
                    CacheCompactResponseListener listener = new CacheCompactResponseListener() {
                        @Override
                        public void onResponse(final JSONObject response) {
                            // Removed first, so that when showLoadingSuccess runs on the UI thread
                            // this request no longer counts as pending.
                            removeRequest(request);
                            if (response == null) {
                                if (onResponseErrorAcceptor != null) {
                                    new RHCThread.UIThread(getContext()) {
                                        @Override
                                        public void run(Context context) {
                                            onResponseErrorAcceptor.accept(new RHCCodeError("无法将返回的数据解析为JSONObject!"), true);
                                            showLoadingFalse(null);
                                        }
                                    }.start();
                                }
                            } else {
                                // A null result from ResponseNP.toObject is reported with the raw
                                // response text.
                                final ResponseNP responseNP = ResponseNP.toObject(response);
                                if (responseNP == null) {
                                    if (onResponseErrorAcceptor != null) {
                                        new RHCThread.UIThread(getContext()) {
                                            @Override
                                            public void run(Context context) {
                                                onResponseErrorAcceptor.accept(new RHCCodeError("服務器返回的json无法解析!\nresponse-->" + String.valueOf(response)), true);
                                            }
                                        }.start();
                                    }
                                } else {
                                    String responseCode = ResponseNP.toObject(response).getRespCode();
                                    if (StringUtils.isEmpty(responseCode)) {
                                        if (onResponseErrorAcceptor != null) {
                                            new RHCThread.UIThread(getContext()) {
                                                @Override
                                                public void run(Context context) {
                                                    onResponseErrorAcceptor.accept(new RHCCodeError("服務器返回的responseCode參數為Null!"), true);
                                                }
                                            }.start();
                                        }
                                    } else {
                                        // RespCode.getRespCode maps the code string to an enum;
                                        // codes outside the listed cases fall to default.
                                        switch (RespCode.getRespCode(responseCode)) {
                                            case _304:
                                                // Uploads never set the cache request, so a 304
                                                // there only shows a toast and no callback fires.
                                                // Otherwise, deliverError with a 304 RHCCodeError
                                                // makes CacheJsonObjectRequest replay its cache
                                                // entry into this same listener. With no entry, the
                                                // error reaches errorListener.
                                                if (getCacheJsonObjectRequest() == null) {
                                                    ToastUtils.showShort(getContext(), "正在读取数据库数据！");
                                                } else {
                                                    getCacheJsonObjectRequest().deliverError(new RHCCodeError("正在读取数据库数据！", RespCode._304, requestTag));
                                                }
                                                break;
                                            case _200:
                                                if (onResponseSuccessAcceptor != null) {
                                                    new RHCThread.UIThread(getContext()) {
                                                        @Override
                                                        public void run(Context context) {
                                                            try {
                                                                // If the success acceptor throws, showLoadingSuccess
                                                                // is skipped. The error acceptor then gets the raw
                                                                // response text and the loading view is failed.
                                                                onResponseSuccessAcceptor.accept(response, true);
                                                                showLoadingSuccess();
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                                if (onResponseErrorAcceptor != null) {
                                                                    new RHCThread.UIThread(NetHelp.this.getContext()) {
                                                                        @Override
                                                                        public void run(Context context) {
                                                                            onResponseErrorAcceptor.accept(new RHCCodeError("服務器返回的数据无法解析!\nresponse-->" + String.valueOf(response)), true);
                                                                            showLoadingFalse(null);
                                                                        }
                                                                    }.start();
                                                                }
                                                            }
                                                        }
                                                    }.start();
                                                }
                                                break;
                                            case _500:
                                                if (onResponseErrorAcceptor != null) {
                                                    new RHCThread.UIThread(getContext()) {
                                                        @Override
                                                        public void run(Context context) {
                                                            // The server's respMsg becomes the message, with the
                                                            // generic text appended only when it is empty;
                                                            // respMsg "timeout" gives just "timeout".
                                                            onResponseErrorAcceptor.accept(new RHCCodeError(responseNP.getRespMsg() + (StringUtils.isEmpty(responseNP.getRespMsg())
                                                                    ? "\n系统内部错误！"
                                                                    : "")), true);
                                                            showLoadingFalse(null);
                                                        }
                                                    }.start();
                                                }
                                                break;
                                            case _403:
                                                if (onResponseErrorAcceptor != null) {
                                                    new RHCThread.UIThread(getContext()) {
                                                        @Override
                                                        public void run(Context context) {
                                                            onResponseErrorAcceptor.accept(new RHCCodeError("无权访问此接口!"), true);
                                                            // Logout and loading failure happen only when the
                                                            // context is an RHCActivity. Other contexts get just
                                                            // the error callback.
                                                            if (context instanceof RHCActivity) {
                                                                new AccountAction((RHCActivity) context).loginOut();
                                                                showLoadingFalse(null);
                                                            }
                                                        }
                                                    }.start();
                                                }
                                                break;
                                            case _400:
                                                if (onResponseErrorAcceptor != null) {
                                                    new RHCThread.UIThread(getContext()) {
                                                        @Override
                                                        public void run(Context context) {
                                                            // The serialised request body is included so the
                                                            // rejected fields are visible in the error text.
                                                            onResponseErrorAcceptor.accept(new RHCCodeError("请求数据不合法!\nrequest-->" + finalRequestJsonObject.toString()), true);
                                                            showLoadingFalse(null);
                                                        }
                                                    }.start();
                                                }
                                                break;
                                            default:
                                                if (onResponseErrorAcceptor != null) {
                                                    new RHCThread.UIThread(getContext()) {
                                                        @Override
                                                        public void run(Context context) {
                                                            onResponseErrorAcceptor.accept(new RHCCodeError("服務器返回的responseCode參數无法识别!"), true);
                                                            showLoadingFalse(null);
                                                        }
                                                    }.start();
                                                }
                                                break;
                                        }
                                    }
                                }
                            }
                        }
                    };
                    Response.ErrorListener errorListener = new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(final VolleyError error) {
                            // Transport failures are wrapped with the original VolleyError as
                            // cause. isNetError classifies them as network errors because they are
                            // not RHCCodeError.
                            removeRequest(request);
                            if (onResponseErrorAcceptor != null) {
                                new RHCThread.UIThread(getContext()) {
                                    @Override
                                    public void run(Context context) {
                                        onResponseErrorAcceptor.accept(new VolleyError("请求失败！", error), false);
                                        showLoadingFalse("请求失败！");
                                    }
                                }.start();
                            }

                        }
                    };
                    // Uploads bypass the cached POST. The upload tag must carry an UploadReq, or
                    // the cast throws ClassCastException on this background thread.
                    if (requestTag == RequestTag.upload) {
                        final UploadReq uploadReq = (UploadReq) request;
                        // The request's fields go as string form fields and the image file goes
                        // under the field name "file". The string reply is fed to the same
                        // listener, so the same response-code handling applies.
                        new NetUtils(getContext()).uploadImage(requestTag.toURI(), ObjectByMapUtils.toStringMap(uploadReq), "file", new File(uploadReq
                                        .getImage_path()),
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        // This removal and the one inside listener.onResponse can
                                        // both run; the second finds nothing to remove.
                                        removeRequest(request);
                                        if (StringUtils.isEmpty(response)) {
                                            // An empty reply goes through errorListener, so the
                                            // caller sees the same "请求失败！" wrapping as a transport
                                            // failure.
                                            errorListener.onErrorResponse(new VolleyError("服务器无响应"));
                                        } else {
                                            try {
                                                JSONObject jsonObject = new JSONObject(response);
                                                listener.onResponse(jsonObject);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                // A body that is not a JSON object is reported as a
                                                // network-style VolleyError.
                                                errorListener.onErrorResponse(new VolleyError("服务器响应错误"));
                                            }
                                        }
                                    }
                                }, errorListener);
                    } else {
                        // The cache request is attached to the listener before queuing, so a 304
                        // reply can find it.
                        CacheJsonObjectRequest cacheJsonObjectRequest = new CacheJsonObjectRequest(Request.Method.POST, requestTag, requestJsonObject, listener, errorListener);
                        listener.setCacheJsonObjectRequest(cacheJsonObjectRequest);
                        loadRequest(cacheJsonObjectRequest);
                    }

                }
            }
        }.start();
    }

    /**
     * 返回true，判断为网络错误
     */
    public static boolean isNetError(Exception e) {
        // RHCCodeError extends VolleyError but is a server answer, not a network error.
        return e instanceof VolleyError && !(e instanceof RHCCodeError);
    }

    private void loadRequest(CacheJsonObjectRequest request) {
        // 60-second timeout, zero retries, backoff multiplier 1.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1));
        request.setShouldCache(true);
        // isNeedCache() builds an RHCCodeError with code 200, so only subCompanyList returns true.
        // That tag gets cacheTime 86400 seconds (one day). Every other tag gets 0, and its
        // responses are marked no-cache.
        if (request.isNeedCache()) {
            request.cacheTime = 86400L;
        } else {
            request.cacheTime = 0L;
        }
        requestQueue.add(request);
    }

    /**
     * The overloads default the count key to "total" and the callback to null; all end in the
     * five-argument form.
     */
    public static void checkResponseListNull(final Context context, JSONObject responseJsonObject, String nullMessage) {
        checkResponseListNull(context, responseJsonObject, "total", nullMessage);
    }

    public static void checkResponseListNull(final Context context, JSONObject responseJsonObject, String nullMessage, RHCAcceptor.Acceptor1<Boolean>
            afterLoadAcceptor) {
        checkResponseListNull(context, responseJsonObject, "total", nullMessage, afterLoadAcceptor);
    }

    public static void checkResponseListNull(final Context context, JSONObject responseJsonObject, String tagTotal, String
            nullMessage) {
        checkResponseListNull(context, responseJsonObject, tagTotal, nullMessage, null);
    }

    /**
     * A list counts as empty only when the response has the count key and its string value is "0",
     * e.g. {"total":0} or {"total":"0"}; nullMessage is then toasted if non-empty. A null response
     * or a missing key counts as non-empty and cancels any toast. afterLoadAcceptor gets the
     * result, but is skipped if getString throws JSONException.
     */
    public static void checkResponseListNull(final Context context, JSONObject responseJsonObject, String tagTotal, String
            nullMessage, RHCAcceptor.Acceptor1<Boolean> afterLoadAcceptor) {
        try {
            boolean isResultNull;
            if (responseJsonObject != null && responseJsonObject.has(tagTotal)) {
                if ("0".equals(responseJsonObject.getString(tagTotal))) {
                    isResultNull = true;
                    if (!StringUtils.isEmpty(nullMessage)) {
                        ToastUtils.showShort(context, nullMessage);
                    }
                } else {
                    isResultNull = false;
                    ToastUtils.cancel();
                }

            } else {
                isResultNull = false;
                ToastUtils.cancel();
            }
            if (afterLoadAcceptor != null) {
                afterLoadAcceptor.accept(isResultNull, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Errors decided from the server's response code rather than the network. The one-argument
     * constructor leaves code and tag null.
     */
    public static class RHCCodeError extends VolleyError {

        public RespCode getResponseCode() {
            return responseCode;
        }

        private RespCode responseCode;
        private RequestTag requestTag;

        public RHCCodeError(String s, RespCode responseCode, RequestTag requestTag) {
            super(s);
            this.responseCode = responseCode;
            this.requestTag = requestTag;
        }

        public RHCCodeError(String s) {
            super(s);
        }

        public boolean isNeedLoadCache() {
            // subCompanyList always asks for the cache. Any other tag does only when the code is
            // 304, e.g. code 200 with another tag gives false.
            switch (requestTag) {
                case subCompanyList:
                    return true;
                default:
                    return RespCode._304 == responseCode;

            }

        }
    }

    /**
     * POST JSON request whose cache key includes the body and whose freshness comes from
     * cacheTime. On a cache-worthy error it answers from its cache entry instead of failing.
     */
    private class CacheJsonObjectRequest extends JsonObjectRequest {
        private RequestTag requestTag;
        /**
         * Seconds written into max-age by parseNetworkResponse. loadRequest sets it before
         * queuing.
         */
        private long cacheTime = 0;
        /**
         * The request body, kept for building the cache key.
         */
        private JSONObject jsonObjectCache;


        public CacheJsonObjectRequest(int method, RequestTag requestTag, JSONObject jsonObjectRequest, Response.Listener<JSONObject> listener, final Response.ErrorListener
                errorListener) {
            super(method, requestTag.toURI(), jsonObjectRequest, listener, errorListener);
            this.requestTag = requestTag;
            this.jsonObjectCache = jsonObjectRequest;
        }

        @Override
        public String getCacheKey() {
            super.getCacheKey();
            // Appending the body's hashCode keeps different bodies for one URL apart. If the body
            // string hashes to 42, the key is the URL followed by "42"; with a null body the key
            // is the URL alone.
            return jsonObjectCache != null ? getUrl() + jsonObjectCache.toString().hashCode() : getUrl();
        }

        @Override
        public void deliverError(VolleyError error) {
            // When the cache answered, the error is swallowed, because the listener has already
            // received the cached JSON.
            if (!isNeedCache(error)) {
                super.deliverError(error);
            }
        }

        private boolean isNeedCache() {
            RHCCodeError rhcCodeError = new RHCCodeError("正在载入缓存", RespCode._200, requestTag);
            return rhcCodeError.isNeedLoadCache();
        }

        /**
         * Cache-worthy errors are RHCCodeErrors whose isNeedLoadCache is true, and any
         * NoConnectionError. Returns true only when a cache entry exists and parses to a non-null
         * JSONObject, after delivering that object to the listener. Otherwise it returns false, so
         * the error passes through.
         */
        private boolean isNeedCache(VolleyError error) {
            boolean isNeedCache = false;
            if (error instanceof RHCCodeError) {
                RHCCodeError rhcCodeError = (RHCCodeError) error;
                isNeedCache = rhcCodeError.isNeedLoadCache();
            }
            if (error instanceof NoConnectionError) {
                isNeedCache = true;
            }
            if (isNeedCache) {
                // A null entry means the queue attached no cached data to this request.
                Cache.Entry entry = getCacheEntry();
                if (entry != null) {
                    Response<JSONObject> response = parseNetworkResponse(new NetworkResponse(entry.data, entry.responseHeaders));
                    if (response != null && response.result != null) {
                        deliverResponse(response.result);
                    } else {
                        isNeedCache = false;
                    }
                } else {
                    isNeedCache = false;
                }
            }
            return isNeedCache;
        }

        @Override
        protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
            Response<JSONObject> parsed;
            try {
                String jsonString = new String(response.data, "UTF-8");
                // The body is decoded as UTF-8 whatever the response charset. The cache headers
                // are rewritten from cacheTime before Volley builds the entry.
                parsed = Response.success(new JSONObject(jsonString), CustomHttpHeaderParser.parseCacheHeaders(response, cacheTime));
            } catch (UnsupportedEncodingException e) {
                parsed = Response.error(new ParseError(e));
            } catch (JSONException je) {
                parsed = Response.error(new ParseError(je));
            }
            return parsed;
        }
    }

    /**
     * Holds the request that 304 handling uses to serve cached data. request sets it for every
     * request but uploads, where it stays null.
     */
    private abstract class CacheCompactResponseListener implements Response.Listener<JSONObject> {
        private CacheJsonObjectRequest cacheJsonObjectRequest;

        public void setCacheJsonObjectRequest(CacheJsonObjectRequest cacheJsonObjectRequest) {
            this.cacheJsonObjectRequest = cacheJsonObjectRequest;
        }

        public CacheJsonObjectRequest getCacheJsonObjectRequest() {
            return cacheJsonObjectRequest;
        }
    }

    private static class CustomHttpHeaderParser extends HttpHeaderParser {

        public CustomHttpHeaderParser() {
            super();
        }

        /**
         * Overwrites the server's Cache-Control before Volley parses the headers. cacheTime 86400
         * gives "max-age=86400", and zero or less gives "no-cache".
         */
        public static Cache.Entry parseCacheHeaders(NetworkResponse response, long cacheTime) {
            if (cacheTime > 0) {
                response.headers.put("Cache-Control", "max-age=" + cacheTime);
            } else {
                response.headers.put("Cache-Control", "no-cache");
            }
            return HttpHeaderParser.parseCacheHeaders(response);
        }
    }


    /**
     * Fails the activity's loading view with the message, which most callers pass as null.
     * Non-activity contexts are ignored.
     */
    private void showLoadingFalse(String failMsg) {
        if (getContext() instanceof RHCActivity) {
            RHCActivity rhcActivity = (RHCActivity) getContext();
            rhcActivity.failLoading(failMsg);
        }
    }

    /**
     * Cancels loading only when no tracked request remains. With two requests in flight, the first
     * success leaves one in the list and keeps the view; the second empties it and cancels.
     */
    private void showLoadingSuccess() {
        if (requestNPs.size() <= 0) {
            if (getContext() instanceof RHCActivity) {
                RHCActivity rhcActivity = (RHCActivity) getContext();
                rhcActivity.cancelLoading();
            }
        }
    }
}
