/*
 * Carries a payment reply: a bank URL, a raw paraMap string and a key/value parameter map.
 * convertJSONObjectToData fills the plain fields on a SubThread and builds paramList from a JSON
 * array by hand. It then passes the instance to the callback. Later, loadUri reads bankUrl and
 * paraMap off-thread to hand back a URL string.
 */
package com.fentavio.market.buyer.net.response;

import com.fentavio.market.buyer.net.ResponseNP;
import com.fentavio.market.buyer.util.ObjectByJsonObjectUtils;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCThread;
import com.fentavio.market.util.StringUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayRes extends ResponseNP {
    private String bankUrl;
    private String paraMap;
    /**
     * Starts empty so the converter can put into it directly; setParamList swaps in the whole map.
     */
    private HashMap<String, String> paramList = new HashMap<>();

    public String getBankUrl() {
        return bankUrl;
    }

    public void setBankUrl(String bankUrl) {
        this.bankUrl = bankUrl;
    }

    public String getParaMap() {
        return paraMap;
    }

    public void setParaMap(String paraMap) {
        this.paraMap = paraMap;
    }

    public HashMap<String, String> getParamList() {
        return paramList;
    }

    public void setParamList(HashMap<String, String> paramList) {
        this.paramList = paramList;
    }

    public static void convertJSONObjectToData(final JSONObject jsonObject, final RHCAcceptor.Acceptor1<PayRes> acceptor1) {
        new RHCThread.SubThread() {
            @Override
            public void run() {
                super.run();
                PayRes result = new PayRes();
                // Copies every field except paramList, which the loop below fills by hand.
                ObjectByJsonObjectUtils.loadThisObjectByJsonObjectWithIgnore(result, jsonObject, "paramList");
                // paramList arrives as an array of {key, value} objects
                if (jsonObject.has("paramList")) {
                    // One JSONException stops the loop there: entries already added stay in the
                    // map, and the callback still fires after the stack trace prints.
                    try {
                        JSONArray jsonArray = jsonObject.getJSONArray("paramList");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jo = jsonArray.getJSONObject(i);
                            // A missing key or value throws JSONException; a repeated key keeps
                            // the last value, so [{key:a,value:1},{key:a,value:2}] gives a=2.
                            result.getParamList().put(jo.getString("key"), jo.getString("value"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (null != acceptor1) {
                    acceptor1.accept(result, false);
                }
            }
        }.start();
    }

    /**
     * Runs on a SubThread and calls acceptor without a null check. A bankUrl that
     * StringUtils.isEmpty rejects yields "". A set bankUrl with a null paraMap yields bankUrl
     * itself.
     */
    public void loadUri(final RHCAcceptor.Acceptor1<String> acceptor) {
        new RHCThread.SubThread() {
            @Override
            public void run() {
                super.run();
                if (StringUtils.isEmpty(bankUrl)) acceptor.accept("", false);
                else if (paraMap == null) acceptor.accept(bankUrl, false);
            }
        }.start();
    }
}
