package com.fentavio.market.buyer.net.response;

import com.fentavio.market.buyer.net.ResponseNP;
import com.fentavio.market.buyer.net.response.bean.Bank;
import com.fentavio.market.buyer.util.ObjectByJsonObjectUtils;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCThread;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The banks the buyer can bind a card of (RequestTag.buyerBanks), under "banks".
 */
public class BuyerBanksRes extends ResponseNP {
    private List<Bank> banks = new ArrayList<>();

    public List<Bank> getBanks() {
        return banks;
    }

    public void setBanks(List<Bank> banks) {
        this.banks = banks;
    }

    /**
     * 将json对象转换成 BuyerBanksRes 实体类
     *
     * @param jsonObject 网络请求返回的json对象
     * @param acceptor   获取实体类的接收器
     */
    public static void convertJSONObjectToData(final JSONObject jsonObject, final RHCAcceptor.Acceptor1<BuyerBanksRes> acceptor) {
        new RHCThread.SubThread() {
            @Override
            public void run() {
                super.run();
                BuyerBanksRes res = new BuyerBanksRes();
                // "banks" is skipped by the generic loader; the loop below builds each Bank.
                ObjectByJsonObjectUtils.loadThisObjectByJsonObjectWithIgnore(res, jsonObject, "banks");
                List<Bank> list = new ArrayList<>();
                // A missing or malformed "banks" is only logged; the items read before it are kept.
                try {
                    JSONArray jsonArray = jsonObject.getJSONArray("banks");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Bank bank = new Bank();
                        ObjectByJsonObjectUtils.loadThisObjectByJsonObject(bank, jsonArray.getJSONObject(i));
                        list.add(bank);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Always set, so the result carries a non-null list.
                res.setBanks(list);
                if (acceptor != null) {
                    acceptor.accept(res, false);
                }
            }
        }.start();
    }
}
