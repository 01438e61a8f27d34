/*
 * Holds a buyer balance reply as four string fields. convertJSONObjectToData builds a fresh
 * instance on a SubThread and has ObjectByJsonObjectUtils copy the JSON into it. It then passes
 * the result to the callback, and readers get the values through the getters.
 */
package com.fentavio.market.buyer.net.response;

import com.fentavio.market.buyer.net.ResponseNP;
import com.fentavio.market.buyer.util.ObjectByJsonObjectUtils;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCThread;

import org.json.JSONObject;

/*
    amount 额度
    subAmount 总共刷卡时卡内实际被减去的钱数
*/
public class BuyerBalanceRes extends ResponseNP {
    /**
     * Kept as a raw string, like the other three fields; callers must turn it into a number
     * themselves.
     */
    private String useSubs;
    private String maxSubs;
    private String amount;
    private String subAmount;

    public String getUseSubs() {
        return useSubs;
    }

    public void setUseSubs(String useSubs) {
        this.useSubs = useSubs;
    }

    public String getMaxSubs() {
        return maxSubs;
    }

    public void setMaxSubs(String maxSubs) {
        this.maxSubs = maxSubs;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getSubAmount() {
        return subAmount;
    }

    public void setSubAmount(String subAmount) {
        this.subAmount = subAmount;
    }

    /**
     * Returns before the JSON is read; the acceptor is called from the SubThread, so any
     * thread-bound work in it must switch threads itself.
     */
    public static void convertJSONObjectToData(final JSONObject jsonObject, final RHCAcceptor.Acceptor1<BuyerBalanceRes> acceptor1) {
        new RHCThread.SubThread() {
            @Override
            public void run() {
                super.run();
                // A new object for each call, so the result is never shared between calls.
                BuyerBalanceRes result = new BuyerBalanceRes();
                ObjectByJsonObjectUtils.loadThisObjectByJsonObject(result, jsonObject);
                // With a null acceptor the parse still runs, but its result is dropped.
                if (null != acceptor1) {
                    acceptor1.accept(result, false);
                }
            }
        }.start();
    }
}
