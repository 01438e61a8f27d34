/*
 * Shows the product and price breakdown behind a scanned order QR code and lets the buyer place
 * and pay for that order. The code id comes from the "qrCode" extra into a shared GetcodeReq.
 * Refresh sends it, converts the reply into a GetcodeRes, and inside a UI-thread task fills the
 * price fields, a display-only product item and the submit handler. Submitting copies the
 * GetcodeRes amounts into an OrderAddReq and hands it to OrderAction, which creates and pays the
 * order in one call. Any request failure shows the same message that the loading view is given.
 */
package com.fentavio.market.buyer.activity.order;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.action.OrderAction;
import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.core.RHCRecyclerRefreshLayout;
import com.fentavio.market.buyer.net.NetHelp;
import com.fentavio.market.buyer.net.RequestTag;
import com.fentavio.market.buyer.net.request.GetcodeReq;
import com.fentavio.market.buyer.net.request.OrderAddReq;
import com.fentavio.market.buyer.net.response.GetcodeRes;
import com.fentavio.market.buyer.net.response.bean.OrderType;
import com.fentavio.market.buyer.net.response.bean.Product;
import com.fentavio.market.buyer.view.ProductListItem;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.core.RHCThread;
import com.fentavio.market.util.StringUtils;
import com.fentavio.market.util.ToastUtils;

import org.json.JSONObject;

public class OrderScannerPayActivity extends RHCActivity {

    private RHCRecyclerRefreshLayout refresh_layout;
    private ProductListItem o_product;
    private TextView tv_orderCount;
    private TextView tv_priceTotal;
    private TextView tv_priceCheap;
    private TextView tv_carriage;
    private TextView tv_pakPrice;
    private TextView tv_realPay;
    private TextView tv_shopName;
    private TextView tv_priceReal;


    /**
     * Reused by every refresh; it holds only the scanned code id, which is also sent as the
     * order's Dcode on submit.
     */
    private GetcodeReq getcodeReq = new GetcodeReq();
 
    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_order_scanner_pay;
    }

    @Override
    public void afterInitContentLayout() {
        refresh_layout=(RHCRecyclerRefreshLayout)findViewById(R.id.refresh_layout);
        o_product=(ProductListItem)findViewById(R.id.o_product);
        tv_orderCount=(TextView)findViewById(R.id.tv_orderCount);
        tv_priceTotal=(TextView)findViewById(R.id.tv_priceTotal);
        tv_priceCheap=(TextView)findViewById(R.id.tv_priceCheap);
        tv_carriage=(TextView)findViewById(R.id.tv_carriage);
        tv_pakPrice=(TextView)findViewById(R.id.tv_pakPrice);
        tv_realPay=(TextView)findViewById(R.id.tv_realPay);
        tv_shopName=(TextView)findViewById(R.id.tv_shopName);
        tv_priceReal=(TextView)findViewById(R.id.tv_priceReal);

        refresh_layout.setOnRefreshAcceptor(new RHCAcceptor.Acceptor() {
            @Override
            public void accept(boolean isRunOnUiThread) {
                refresh();
            }
        });
        // The embedded product item is for display only: the menu layout, more button and sold
        // layout are hidden, setRecomendProduct is false, and clicks are disabled.
        o_product.setMenuLayoutShown(false);
        o_product.setRecomendProduct(false);
          o_product.setMoreButtonShown(false);
        o_product.hideSoldLayout();
        o_product.setClickable(false);
          if (getIntent().hasExtra("qrCode")){
            getcodeReq.setId(getIntent().getStringExtra("qrCode"));
        }
        // The first load starts here, before initLoadingView registers the retry that calls
        // refresh again.
        refresh();
        this.initLoadingView(findViewById(R.id.toolbar),null,null,"订单二维码失效，请卖家重新生成二维码！", new RHCAcceptor.Acceptor() {
            @Override
            public void accept(boolean isRunOnUiThread) {
                refresh();
            }
        });
    }

    public void refresh() {

        //查询二维码
        new NetHelp(getContext()).request(RequestTag.getcode, getcodeReq, new RHCAcceptor.Acceptor1<JSONObject>() {
            @Override
            public void accept(JSONObject jsonObject, boolean isRunOnUiThread) {
                GetcodeRes.convertJSONObjectToData(jsonObject, new RHCAcceptor.Acceptor1<GetcodeRes>() {
                    @Override
                    public void accept(final GetcodeRes getcodeRes, boolean isRunOnUiThread) {
                        new RHCThread.UIThread(getContext()){
                            @Override
                            public void run(Context context) {
                                // Displayed values come straight from the code response. Amounts
                                // go through StringUtils.toMoney; the count does not.
                                tv_orderCount.setText(getcodeRes.getTotal());
                                tv_priceTotal.setText(StringUtils.toMoney(getcodeRes.getAmount()));
                                tv_priceCheap.setText(StringUtils.toMoney(getcodeRes.getSubtract()));
                                tv_realPay.setText(StringUtils.toMoney(getcodeRes.getRealPay()));
                                tv_shopName.setText(getcodeRes.getShopName());
                                // This is the unit-price text: the money-formatted real price, a
                                // slash, the weight rounded to a whole number, and its unit. For
                                // example, weight "1.4" with "kg" ends in "/1kg".
                                tv_priceReal.setText(StringUtils.toMoney(getcodeRes.getRealPrice())+"/"+Math.round(Float.valueOf(getcodeRes.getWeight()))+getcodeRes.getWunit());
                                // Builds a Product from the response so the shared ProductListItem
                                // can render it. Its merchant id is taken from the seller id, and
                                // the weight is stored rounded, as text.
                                Product product =new Product();
                                product.setMerchantId(getcodeRes.getSellerId());
                                product.setpName(getcodeRes.getpName());
                                product.setPrice(getcodeRes.getPrice());
                                product.setWeight(Math.round(Float.valueOf(getcodeRes.getWeight())) + "");
                                product.setWunit(getcodeRes.getWunit());
                                product.setImage(getcodeRes.getImage());
                                product.setpId(getcodeRes.getpId());
                                o_product.setProduct(product);
                                // With an empty other-pay amount, both the carriage and packing
                                // fields show "0.00". Otherwise both show the same other-pay
                                // value, without money formatting.
                                if (StringUtils.isEmpty(getcodeRes.getOtherPay())){
                                    tv_carriage.setText("0.00");
                                    tv_pakPrice.setText("0.00");
                                }else{
                                    tv_carriage.setText(getcodeRes.getOtherPay());
                                    tv_pakPrice.setText(getcodeRes.getOtherPay());
                                }

                                // The handler is replaced on each refresh, so it captures the
                                // latest GetcodeRes.
                                findViewById(R.id.bt_submit).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(final View v) {
                                        // The button is disabled at once so repeated taps do not
                                        // start a second submit. The self-purchase exit and the
                                        // OrderAction callback re-enable it.
                                        v.setEnabled(false);

                                        // Buying is refused when the response's merchant id equals
                                        // the person id from Config; a short toast is shown
                                        // instead.
                                        if (getcodeRes.getMerchantId().equals(Config.getPersonId())){
                                            ToastUtils.showShort(getContext(),"商户无法购买商户自己的商品！");
                                            v.setEnabled(true);
                                            return;
                                        }
                                        //商品购买
                                        OrderAddReq orderAddReq =new OrderAddReq();
                                        orderAddReq.setpId(getcodeRes.getpId());
                                        orderAddReq.setMerchantId(getcodeRes.getMerchantId());
                                        orderAddReq.setAmount(getcodeRes.getAmount());
                                        orderAddReq.setTotal(getcodeRes.getTotal());
                                        orderAddReq.setSellerId(getcodeRes.getSellerId());
                                        orderAddReq.setSubtract(getcodeRes.getSubtract());
                                        orderAddReq.setRealPay(getcodeRes.getRealPay());
                                        orderAddReq.setOtherPay(getcodeRes.getOtherPay());
                                        orderAddReq.setUnit(getcodeRes.getUnit());
                                        // Dcode is the scanned code id from the request, not a
                                        // value from the response.
                                        orderAddReq.setDcode(getcodeReq.getId());
                                        orderAddReq.setPrice(getcodeRes.getPrice());

                                        // Creates and pays the order with OrderType._0. The
                                        // callback re-enables the button whatever Boolean it
                                        // receives.
                                        new OrderAction(getActivity()).orderAddAndPay(orderAddReq, OrderType._0, new RHCAcceptor.Acceptor1<Boolean>() {
                                            @Override
                                            public void accept(Boolean aBoolean, boolean isRunOnUiThread) {
                                                v.setEnabled(true);
                                            }
                                        });
                                    }
                                });

                                // The refresh indicator is cleared once the views and handler are
                                // set.
                                refresh_layout.setRefreshing(false);
                            }
                        }.start();
                    }
                });
            }
        }, new RHCAcceptor.Acceptor1<Exception>() {
            @Override
            public void accept(Exception e, boolean isRunOnUiThread) {
                // Every failure shows the same fixed message used by the loading view, and the
                // exception itself is not displayed.
                ToastUtils.showShort(getContext(),"订单二维码失效，请卖家重新生成二维码！");
                refresh_layout.setRefreshing(false);
            }
        });
    }


}
