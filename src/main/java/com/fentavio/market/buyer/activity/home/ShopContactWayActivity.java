/*
 * Shows a shop's contact details for the Product passed in the "product" extra and lets the user
 * dial the shown phone number. refreshData first fills the fields from the product's own shop
 * fields. It then requests shop detail by merchant id and overwrites the fields once the response
 * parses. A failed request only shows a toast, and the loading view's retry runs refreshData
 * again.
 */
package com.fentavio.market.buyer.activity.home;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.net.NetHelp;
import com.fentavio.market.buyer.net.RequestTag;
import com.fentavio.market.buyer.net.request.ShopDetailReq;
import com.fentavio.market.buyer.net.response.ShopDetailRes;
import com.fentavio.market.buyer.net.response.bean.Product;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.core.RHCThread;
import com.fentavio.market.util.IntentUtils;
import com.fentavio.market.util.StringUtils;
import com.fentavio.market.util.ToastUtils;

import org.json.JSONObject;

public class ShopContactWayActivity extends RHCActivity {

    private TextView et_phonenumber;
    private TextView tv_shopName;
    private TextView tv_shopSellKind;
    private TextView tv_shopSellerName;
    private TextView tv_shopAddress;

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_shop_contact_way;
    }

    @Override
    public void afterInitContentLayout() {
        et_phonenumber = (TextView) findViewById(R.id.et_phonenumber);
        tv_shopName = (TextView) findViewById(R.id.tv_shopName);
        tv_shopSellKind = (TextView) findViewById(R.id.tv_shopSellKind);
        tv_shopSellerName = (TextView) findViewById(R.id.tv_shopSellerName);
        tv_shopAddress = (TextView) findViewById(R.id.tv_shopAddress);

        findViewById(R.id.bt_callPhone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials whatever text the field holds, so it follows the most recent setDesc call.
                IntentUtils.callPhone(getContext(), et_phonenumber.getText().toString());
            }
        });

        refreshData();

        initLoadingView(findViewById(R.id.toolbar), null, null, null, new RHCAcceptor.Acceptor() {
            @Override
            public void accept(boolean isRunOnUiThread) {
                refreshData();
            }
        });
    }

    private void refreshData() {
        // Without this extra, neither block runs and the fields keep their layout values.
        Product product = (Product) getIntent().getSerializableExtra("product");

        {
            // Fills the fields at once from the product so the screen has content before the
            // network reply. The seller name argument "***" is non-empty, so setDesc turns it into
            // "*" plus "**".
            if (product != null)
                setDesc(product.getShopPhone(), product.getShopAddr(), product.getShopName(), "***", product.getShopCategory());
        }

        {
            // the shop request needs the merchant id of the product
            if (product == null)
                return;
            ShopDetailReq shopDetailReq = new ShopDetailReq();
            shopDetailReq.setMerchantId(product.getMerchantId());
            new NetHelp(getContext()).request(RequestTag.shopDetail, shopDetailReq, new RHCAcceptor.Acceptor1<JSONObject>() {
                @Override
                public void accept(JSONObject jsonObject, boolean isRunOnUiThread) {
                    ShopDetailRes.convertJSONObjectToData(jsonObject, new RHCAcceptor.Acceptor1<ShopDetailRes>() {
                        @Override
                        public void accept(final ShopDetailRes shopDetailRes, boolean isRunOnUiThread) {
                            // The views are written inside RHCThread.UIThread rather than directly
                            // in the parse callback, whose thread is reported only through
                            // isRunOnUiThread.
                            new RHCThread.UIThread(getContext()) {
                                @Override
                                public void run(Context context) {
                                    setDesc(shopDetailRes.getPhone(), shopDetailRes.getAddress(), shopDetailRes.getShopName(), shopDetailRes.getContact(), shopDetailRes.getCategory());
                                }
                            }.start();
                        }
                    });

                }
            }, new RHCAcceptor.Acceptor1<Exception>() {
                @Override
                public void accept(Exception e, boolean isRunOnUiThread) {
                    // On failure the fields keep the values set from the product.
                    ToastUtils.showShort(getContext(), e.getLocalizedMessage());
                }
            });
        }
    }

    private void setDesc(String phone, String address, String name, String sellerName, String sellKind) {
        // Masks the seller name down to its first character plus "**". For example, "Wang" becomes
        // "W**" and a one-letter "W" also becomes "W**". A value that StringUtils.isEmpty accepts
        // passes through unchanged.
        sellerName = StringUtils.isEmpty(sellerName) ? sellerName : sellerName.substring(0, 1) + "**";

        et_phonenumber.setText(phone);
        tv_shopAddress.setText(address);
        tv_shopName.setText(name);
        tv_shopSellerName.setText(StringUtils.convertCompact(sellerName));
        tv_shopSellKind.setText(sellKind);
    }

}
