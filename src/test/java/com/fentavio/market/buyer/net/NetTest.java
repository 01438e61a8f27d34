/*
 * Sends request beans to the server through TestEnv.api and NetHelp and checks what comes back.
 * ObjectByJsonObjectUtils.tojsonObject turns a request bean into the JSON that is posted.
 * ProductListRes.convertJSONObjectToData and NetHelp.request both answer through RHCAcceptor
 * callbacks, so each test stores the answer in an AtomicReference and polls it with
 * TestEnv.waitFor. Config is shared state that the requests read: the company id, the auth code
 * and the login flag. Each test sets the Config values it needs before it builds or sends a
 * request.
 */
package com.fentavio.market.buyer.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fentavio.market.buyer.TestEnv;
import com.fentavio.market.buyer.activity.login.LoginActivity;
import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.request.AllprdReq;
import com.fentavio.market.buyer.net.request.BuyerInfoReq;
import com.fentavio.market.buyer.net.request.LoginReq;
import com.fentavio.market.buyer.net.request.OrderAddReq;
import com.fentavio.market.buyer.net.request.PayResultReq;
import com.fentavio.market.buyer.net.request.bean.OrderUnit;
import com.fentavio.market.buyer.net.response.bean.Product;
import com.fentavio.market.buyer.net.response.core.ProductListRes;
import com.fentavio.market.buyer.util.ObjectByJsonObjectUtils;
import com.fentavio.market.core.RHCAcceptor;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/** Requests to JSON, replies to beans, the envelope, NetHelp's answer codes and the request URIs. */
@RunWith(RobolectricTestRunner.class)
public class NetTest {

    @Test
    public void requestsBecomeTheJsonTheServerTakes() throws Exception {
        // Config is given the application before any setter runs, so setCompanyId has somewhere to
        // store its value.
        Config.init(RuntimeEnvironment.getApplication());
        // The order bean built below is serialized after this call and carries companyId "1", so
        // request beans pick up the company id from Config.
        Config.setCompanyId("1");
        LoginReq login = new LoginReq();
        login.setPhone(TestEnv.BUYER_PHONE);
        login.setPassword(TestEnv.BUYER_PASSWORD);
        JSONObject json = ObjectByJsonObjectUtils.tojsonObject(login);
        // The test never sets os, so "0" is a default that LoginReq or its serializer fills in.
        assertEquals("0", json.getString("os"));
        // A respCode of "200" shows the server accepts the JSON exactly as it was built here.
        assertEquals("200", TestEnv.api("buyer/login", json).getString("respCode"));

        OrderAddReq order = new OrderAddReq();
        order.setpId("P04");
        // OrderUnit._100002.toString() gives the bare digits "100002", as the check on unit below
        // confirms.
        order.setUnit(OrderUnit._100002.toString());
        json = ObjectByJsonObjectUtils.tojsonObject(order);
        assertEquals("P04", json.getString("pId"));
        assertEquals("100002", json.getString("unit"));
        // flag, payType and companyId are never set on this bean, yet they reach the JSON. The
        // unset actId becomes "" while dcode is left out entirely.
        assertEquals("1", json.getString("flag"));
        assertEquals("30", json.getString("payType"));
        assertEquals("1", json.getString("companyId"));
        assertEquals("", json.getString("actId"));
        assertFalse(json.has("dcode"));
    }

    @Test
    public void aListReplyLoadsItsBeans() throws Exception {
        TestEnv.loginAs(TestEnv.BUYER_PHONE, TestEnv.BUYER_PASSWORD);
        Config.setCompanyId("1");
        AllprdReq request = new AllprdReq();
        JSONObject reply = TestEnv.api("buyer/allprd", ObjectByJsonObjectUtils.tojsonObject(request));
        final AtomicReference<ProductListRes> loaded = new AtomicReference<>();
        // The bean arrives through the acceptor rather than as a return value, so the test waits
        // below until the AtomicReference is filled.
        ProductListRes.convertJSONObjectToData(reply, new RHCAcceptor.Acceptor1<ProductListRes>() {
            @Override
            public void accept(ProductListRes res, boolean isRunOnUiThread) {
                loaded.set(res);
            }
        });
        TestEnv.waitFor("the list", () -> loaded.get() != null);

        ProductListRes res = loaded.get();
        assertEquals("200", res.getRespCode());
        // total stays a string equal to the reply's own value and is not parsed into a number.
        assertEquals(reply.getString("total"), res.getTotal());
        assertEquals(reply.getJSONArray("product").length(), res.getProduct().size());
        // This needs at least one product in the reply, because get(0) throws on an empty list.
        Product first = res.getProduct().get(0);
        JSONObject sent = reply.getJSONArray("product").getJSONObject(0);
        assertEquals(sent.getString("pId"), first.getpId());
        assertEquals(sent.getString("pName"), first.getpName());
        assertEquals(sent.getString("price"), first.getPrice());
        assertEquals(sent.getString("merchantId"), first.getMerchantId());
    }

    @Test
    public void theEnvelopeOrNull() throws Exception {
        // A respCode of "500" still parses, so toObject reads the envelope without judging the
        // code.
        ResponseNP good = ResponseNP.toObject(new JSONObject("{\"respCode\":\"500\",\"respMsg\":\"账户或密码错误\",\"total\":\"0\"}"));
        assertEquals("500", good.getRespCode());
        assertEquals("账户或密码错误", good.getRespMsg());
        // A respCode that is an object yields a null envelope instead of an exception.
        assertNull(ResponseNP.toObject(new JSONObject("{\"respCode\":{\"code\":\"200\"}}")));
        assertNull(ResponseNP.toObject(null));
        // A reply with no respCode key still gives an envelope, but its code is null. That differs
        // from the malformed case above, where the envelope itself is null.
        assertNull(ResponseNP.toObject(new JSONObject("{\"total\":\"0\"}")).getRespCode());
    }

    @Test
    public void eachAnswerCodeReachesItsAcceptor() throws Exception {
        Config.init(RuntimeEnvironment.getApplication());
        // NetHelp is built on a live activity because, on an auth failure, it starts the login
        // screen and finishes its caller.
        LoginActivity screen = TestEnv.start(LoginActivity.class);

        LoginReq right = new LoginReq();
        right.setPhone(TestEnv.BUYER_PHONE);
        right.setPassword(TestEnv.BUYER_PASSWORD);
        assertTrue(send(screen, RequestTag.login, right).has("authCode"));

        LoginReq wrong = new LoginReq();
        wrong.setPhone(TestEnv.BUYER_PHONE);
        wrong.setPassword("wrong-pass");
        // On a failed login the error acceptor's message is the server's respMsg, the same text
        // that the envelope test parses.
        assertEquals("账户或密码错误", send(screen, RequestTag.login, wrong).getString("error"));

        // payResult is a path the server does not know: it answers 400
        assertTrue(send(screen, RequestTag.payResult, new PayResultReq()).getString("error").startsWith("请求数据不合法!\nrequest-->{"));

        // Logging in first makes isInLogin true, so the assertFalse below proves that the auth
        // failure cleared it.
        TestEnv.loginAs(TestEnv.BUYER_PHONE, TestEnv.BUYER_PASSWORD);
        Config.setAuthCode("expired");
        assertEquals("无权访问此接口!", send(screen, RequestTag.buyerInfo, new BuyerInfoReq()).getString("error"));
        // After rejecting the expired auth code, NetHelp starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), TestEnv.waitForStarted(screen).getComponent().getClassName());
        assertFalse(Config.isInLogin());
        assertTrue(screen.isFinishing());
    }

    /** The success JSON, or {"error": message} from the error acceptor. */
    private static JSONObject send(LoginActivity screen, RequestTag tag, RequestNP request) throws Exception {
        final AtomicReference<JSONObject> answer = new AtomicReference<>();
        // Both acceptors write to one reference, and an exception is wrapped as {"error":
        // message}, so every outcome returns as a JSONObject.
        new NetHelp(screen).request(tag, request, new RHCAcceptor.Acceptor1<JSONObject>() {
            @Override
            public void accept(JSONObject json, boolean isRunOnUiThread) {
                answer.set(json);
            }
        }, new RHCAcceptor.Acceptor1<Exception>() {
            @Override
            public void accept(Exception e, boolean isRunOnUiThread) {
                answer.set(new JSONObject(java.util.Collections.singletonMap("error", e.getMessage())));
            }
        });
        // Polling stops as soon as either the success acceptor or the error acceptor has run.
        TestEnv.waitFor("the answer to " + tag, () -> answer.get() != null);
        return answer.get();
    }
}
