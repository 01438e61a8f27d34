/*
 * Shows one order's details and offers pay, cancel, shop, call and product actions on it. The
 * order id comes from the "orderId" extra. The view fields are bound once after layout inflation.
 * Refresh then posts an order-detail request, turns the JSON into an Order through OrderDetailRes,
 * and inside RHCThread.UIThread writes the text views and rewires the buttons around that Order.
 * Refresh runs on each resume, on pull-to-refresh and from the loading view's retry, and both the
 * success and failure paths end by clearing the refreshing indicator.
 */
package com.fentavio.market.buyer.activity.order;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.action.OrderAction;
import com.fentavio.market.buyer.activity.home.ProductDescActivity;
import com.fentavio.market.buyer.activity.home.ShopDescActivity;
import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.core.RHCRecyclerRefreshLayout;
import com.fentavio.market.buyer.net.NetHelp;
import com.fentavio.market.buyer.net.RequestTag;
import com.fentavio.market.buyer.net.request.OrderCancelReq;
import com.fentavio.market.buyer.net.request.OrderDetailReq;
import com.fentavio.market.buyer.net.response.OrderDetailRes;
import com.fentavio.market.buyer.net.response.bean.Order;
import com.fentavio.market.buyer.net.response.bean.OrderStatus;
import com.fentavio.market.buyer.net.response.bean.OrderType;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.core.RHCThread;
import com.fentavio.market.util.IntentUtils;
import com.fentavio.market.util.StringUtils;
import com.fentavio.market.util.ToastUtils;

import org.json.JSONObject;

/**
 * The view fields below are filled only in refresh's success path, so until the first response
 * arrives they show what the layout defines.
 */
public class OrderQRCodeDescActivity extends RHCActivity {
 

    private RHCRecyclerRefreshLayout refresh_layout;
    private TextView tv_orderType;
    private TextView tv_shopName;
    private TextView tv_orderStatus;
    private ImageView img_productPic;

    private TextView tv_productName;
    private TextView tv_productPrice;
    private TextView tv_productWeight;
    private TextView tv_priceReal;
    private TextView tv_productCount;
    private TextView tv_orderCount;
    private TextView tv_orderTotalAmount;
    private TextView tv_priceCheap;
    private TextView tv_otherPay;
    private TextView tv_realPay;

    private TextView tv_orderNo;
    private TextView tv_tradeNo;
    private TextView tv_createdTime;
    private TextView tv_finishTime;
    private TextView tv_orderCreator;

    private LinearLayout bottomBar;

    /**
     * One request object is reused by every refresh; the only value set on it is the order id,
     * taken once from the launching intent.
     */
    private OrderDetailReq orderDetailReq=new OrderDetailReq();

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_order_qrcode_desc;
    }

    @Override
    public void afterInitContentLayout() {
        refresh_layout=(RHCRecyclerRefreshLayout)findViewById(R.id.refresh_layout);
        tv_orderType=(TextView)findViewById(R.id.tv_orderType) ;
        tv_shopName=(TextView)findViewById(R.id.tv_shopName) ;
        tv_orderStatus=(TextView)findViewById(R.id.tv_orderStatus) ;
        img_productPic=(ImageView)findViewById(R.id.img_productPic) ;
        tv_productName=(TextView)findViewById(R.id.tv_productName) ;
        tv_productPrice=(TextView)findViewById(R.id.tv_productPrice) ;
        tv_productWeight=(TextView)findViewById(R.id.tv_productWeight) ;
        tv_priceReal=(TextView)findViewById(R.id.tv_priceReal) ;
        tv_productCount=(TextView)findViewById(R.id.tv_productCount) ;
        tv_orderCount=(TextView)findViewById(R.id.tv_orderCount) ;
        tv_orderTotalAmount=(TextView)findViewById(R.id.tv_orderTotalAmount) ;
        tv_priceCheap=(TextView)findViewById(R.id.tv_priceCheap) ;
        tv_otherPay=(TextView)findViewById(R.id.tv_otherPay) ;
        tv_realPay=(TextView)findViewById(R.id.tv_realPay) ;
        tv_orderNo=(TextView)findViewById(R.id.tv_orderNo) ;
        tv_tradeNo=(TextView)findViewById(R.id.tv_tradeNo) ;
        tv_createdTime=(TextView)findViewById(R.id.tv_createdTime) ;
        tv_finishTime=(TextView)findViewById(R.id.tv_finishTime) ;
        tv_orderCreator=(TextView)findViewById(R.id.tv_orderCreator) ;
        bottomBar=(LinearLayout)findViewById(R.id.bottomBar) ;
        // Pull-to-refresh re-runs the same detail request that resume does.
        refresh_layout.setOnRefreshAcceptor(new RHCAcceptor.Acceptor() {
            @Override
            public void accept(boolean isRunOnUiThread) {
                refresh();
            }
        });
        // Without the extra, the request is sent with no order id set.
        if (getIntent().hasExtra("orderId")){
            orderDetailReq.setOrderId(getIntent().getStringExtra("orderId"));
        }

        // The loading view's retry callback also re-runs refresh.
        this.initLoadingView(findViewById(R.id.toolbar),null,null,null, new RHCAcceptor.Acceptor() {
            @Override
            public void accept(boolean isRunOnUiThread) {
                refresh();
            }
        });
    }

    /**
     * Because the order is reloaded on every resume, coming back from the shop, product or call
     * screens shows fresh data.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refresh();
  }

    /**
     * The response JSON goes through OrderDetailRes into an Order, and all view work is wrapped in
     * RHCThread.UIThread rather than run directly in the network callback.
     */
    private  void refresh(){
         new NetHelp(getContext()).request(RequestTag.orderDetail, orderDetailReq, new RHCAcceptor.Acceptor1<JSONObject>() {
             @Override
             public void accept(JSONObject jsonObject, boolean isRunOnUiThread) {
                   OrderDetailRes.convertJSONObjectToData(jsonObject, new RHCAcceptor.Acceptor1<Order>() {
                       @Override
                       public void accept(final Order order, boolean isRunOnUiThread) {
                           new RHCThread.UIThread(getContext()){
                               @Override
                               public void run(Context context) {
                                   //商品图片加载
                                   Glide.with(getContext()).load(order.getImage()).error(R.drawable.ic_rhc_loading_error).into(img_productPic);

                                   tv_shopName.setText(order.getMerchantName());
                                   // Status and type codes are mapped through the OrderStatus and
                                   // OrderType enums, whose toValue supplies the display text.
                                   tv_orderStatus.setText(OrderStatus.getOrderStatus(order.getOrderStatus()).toValue());
                                   tv_productName.setText(order.getpName());
                                   tv_productPrice.setText(StringUtils.toMoney(order.getPrice()));
                                   tv_productCount.setText(order.getQuantity()+(StringUtils.isEmpty(order.getUnit())?"":"　"+ order.getUnit()));
                                   // Weight must parse as a float. It is rounded to the nearest
                                   // whole number and the weight unit is appended, so "2.6" with
                                   // "kg" shows "3kg".
                                   tv_productWeight.setText(Math.round(Float.valueOf(order.getWeight()))+order.getWunit());
                                   tv_orderType.setText(OrderType.getOrderType(order.getOrderType()).toValue());
                                   tv_orderCount.setText(order.getQuantity());
                                   tv_orderTotalAmount.setText(StringUtils.toMoney(order.getAmount()));
                                   tv_priceCheap.setText(StringUtils.toMoney(order.getSubPay()));
                                   tv_realPay.setText(StringUtils.toMoney(order.getRealPay()));
                                   // This is the unit-price line: the money-formatted real price,
                                   // a slash, then the rounded weight and unit. Here the weight
                                   // passes through toMoney before parsing, so that output must
                                   // itself parse as a float.
                                   tv_priceReal.setText(StringUtils.toMoney(order.getRealPrice())+"/"+Math.round(Float.valueOf(StringUtils.toMoney(order.getWeight())))+order.getWunit());
                                   // The creator shown is the phone number held in Config, not a
                                   // field of the order.
                                   tv_orderCreator.setText(Config.getPhone());
                                   tv_orderNo.setText(order.getOrderId());
                                   tv_tradeNo.setText(order.getPayNo());
                                   tv_finishTime.setText(StringUtils.convertCompact(order.getFinishTime()));
                                   tv_createdTime.setText(order.getTime());

                                   // The trade number is visible only when the status string
                                   // equals the string form of OrderStatus._10.
                                   tv_tradeNo.setVisibility(OrderStatus._10.toString().equals(order.getOrderStatus())?View.VISIBLE:View.GONE);
                                   // The action bar is hidden for statuses _10, _20, _30 and _60
                                   // and shown for every other status string.
                                   bottomBar.setVisibility(OrderStatus._10.toString().equals(order.getOrderStatus()) || OrderStatus._20.toString().equals(order.getOrderStatus()) || OrderStatus._30.toString().equals(order.getOrderStatus()) || OrderStatus._60.toString().equals(order.getOrderStatus())?View.GONE:View.VISIBLE);

                                   // Listeners are reassigned on each refresh, so every button
                                   // acts on the Order from the most recent response.
                                   findViewById(R.id.bt_goPay).setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           // Pays this order with OrderType._0 and closes the
                                           // screen once the pay action calls back; no failure
                                           // callback is passed.
                                           new OrderAction(getActivity()).orderPay(order.getOrderId(), OrderType._0, new RHCAcceptor.Acceptor1<String>() {
                                               @Override
                                               public void accept(String s, boolean isRunOnUiThread) {
                                                   finish();
                                               }
                                           },null);
                                       }
                                   });
                                   findViewById(R.id.bt_cancelPay).setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           // Cancel sends only the order id. When the request
                                           // succeeds the screen closes through a UI-thread task,
                                           // and no error callback is given.
                                           OrderCancelReq orderCancelReq=new OrderCancelReq();
                                           orderCancelReq.setOrderId(order.getOrderId());
                                           new NetHelp(getContext()).request(RequestTag.orderCancel, orderCancelReq, new RHCAcceptor.Acceptor1<JSONObject>() {
                                               @Override
                                               public void accept(JSONObject jsonObject, boolean isRunOnUiThread) {
                                                   new RHCThread.UIThread(getContext()){
                                                       @Override
                                                       public void run(Context context) {
                                                           finish();
                                                       }
                                                   }.start();
                                               }
                                           },null);
                                       }
                                   });
                                   findViewById(R.id.bt_goShopDesc).setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           // Opens the seller's shop screen with the merchant id
                                           // in the "merchantId" extra.
                                           Intent intent=new Intent();
                                           intent.putExtra("merchantId",order.getMerchantId());
                                           startActivity(ShopDescActivity.class,intent);
                                       }
                                   });
                                   findViewById(R.id.bt_callSeller).setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                               // Starts a call to the order's contact phone through
                                               // IntentUtils.
                                               IntentUtils.callPhone(getContext(),order.getContactPhone());
                                      }
                                   });
                                   findViewById(R.id.bt_orderDesc).setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           // Opens the product screen with the order's product id
                                           // as the "productId" extra.
                                           Intent intent=new Intent();
                                           intent.putExtra("productId",order.getpId());
                                           startActivity(ProductDescActivity.class,intent);
                                       }
                                   });
                                   // The refresh indicator is cleared only after the views and
                                   // listeners have been updated.
                                   refresh_layout.setRefreshing(false);
                               }
                           }.start();
                       }
                   });

             }
         }, new RHCAcceptor.Acceptor1<Exception>() {
             @Override
             public void accept(Exception e, boolean isRunOnUiThread) {
                    // On failure, the exception's localized message is shown as a toast and the
                    // indicator is cleared. The views keep the values from the previous successful
                    // load.
                    ToastUtils.showShort(getContext(),e.getLocalizedMessage());
                 refresh_layout.setRefreshing(false);
             }
         });
     }



}
