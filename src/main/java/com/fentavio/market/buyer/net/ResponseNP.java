package com.fentavio.market.buyer.net;

import com.fentavio.market.buyer.util.ObjectByJsonObjectUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The envelope every reply carries: respCode ("200", "500", "400", "304", "403") and respMsg, next
 * to the payload keys at the top level. Subclasses add the payload and their own static
 * convertJSONObjectToData; this class declares none, because one here would clash with theirs.
 */
public class ResponseNP {
    private String respCode;
    private String respMsg;

    public String getRespCode() {
        return respCode;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public String getRespMsg() {
        return respMsg;
    }

    public void setRespMsg(String respMsg) {
        this.respMsg = respMsg;
    }

    /**
     * Reads the envelope of a reply. Gives null when the JSON is no envelope: a null object, or a
     * respCode or respMsg that holds an object or array. A missing respCode gives an envelope with
     * an empty code, which NetHelp reports on its own.
     */
    public static ResponseNP toObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        for (String key : new String[]{"respCode", "respMsg"}) {
            Object value = jsonObject.opt(key);
            if (value instanceof JSONObject || value instanceof JSONArray) {
                return null;
            }
        }
        try {
            ResponseNP responseNP = new ResponseNP();
            ObjectByJsonObjectUtils.loadThisObjectByJsonObject(responseNP, jsonObject);
            return responseNP;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
