/*
 * Runs the buyer's own page: avatar, nickname, card amounts, and buttons leading to orders,
 * settings, messages, stars, bills, history, favourites and bank cards. afterLoadLayout finds the
 * views, wires navigation, paints the cached Config.temp.buyerInfoRes at once, then calls refresh
 * for fresh data. refresh loads buyer info through AccountAction and hands it to refreshData on
 * the UI thread, and pull-to-refresh triggers the same path. refreshData chooses between the
 * wallet view and a not-certified view from the buyer's certification flag.
 */
package com.fentavio.market.buyer.activity.home.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.action.AccountAction;
import com.fentavio.market.buyer.action.MessageAction;
import com.fentavio.market.buyer.action.RHCardAction;
import com.fentavio.market.buyer.activity.bankCard.BankCardListActivity;
import com.fentavio.market.buyer.activity.bill.MyBillListActivity;
import com.fentavio.market.buyer.activity.home.HistoryProductListActivity;
import com.fentavio.market.buyer.activity.home.ProductCollectListActivity;
import com.fentavio.market.buyer.activity.home.ShopCollectListActivity;
import com.fentavio.market.buyer.activity.order.MyOrderListActivity;
import com.fentavio.market.buyer.activity.setting.SetUserInfoActivity;
import com.fentavio.market.buyer.activity.setting.SettingActivity;
import com.fentavio.market.buyer.activity.star.MyStarsActivity;
import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.core.RHCRecyclerRefreshLayout;
import com.fentavio.market.buyer.net.response.BuyerInfoRes;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCFragment;
import com.fentavio.market.core.RHCThread;
import com.fentavio.market.util.StringUtils;
import com.fentavio.market.util.ToastUtils;
import com.fentavio.market.view.CircleImageView;
import com.fentavio.market.view.MessageButton;

public class MineFragment extends RHCFragment {

    private RHCRecyclerRefreshLayout refresh_layout;

    private CircleImageView userHeaderImage;
    private ImageView headerImage;
    private TextView tv_nickName;

    /**
     * tv_yu_e and tv_butie show getCardAmt and getSubAmt from buyer info. The two tip views under
     * them show the masked card number, or "(未实名)" when the buyer is not certified.
     */
    private TextView tv_yu_e;
    private TextView tv_butie;
    private TextView tv_yu_e_tip;
    private TextView tv_butie_tip;

    private ScrollView sc_scrollView;





    @Override
    protected void afterLoadLayout(View viewRoot) {
        refresh_layout = (RHCRecyclerRefreshLayout) findViewById(R.id.refresh_layout);
        userHeaderImage = (CircleImageView)findViewById(R.id.userHeaderImage);
        tv_nickName = (TextView)findViewById(R.id.tv_nickName);
        headerImage = (ImageView) findViewById(R.id.headerImage);
        tv_yu_e = (TextView)findViewById(R.id.tv_yu_e);
        tv_butie = (TextView)findViewById(R.id.tv_butie);
        tv_yu_e_tip = (TextView)findViewById(R.id.tv_yu_e_tip);
        tv_butie_tip = (TextView)findViewById(R.id.tv_butie_tip);
        sc_scrollView = (ScrollView) findViewById(R.id.sc_scrollView);

        // The spinner is stopped at once, before the reload starts, so it does not wait for the
        // network answer; refresh updates the views later.
        refresh_layout.setOnRefreshAcceptor(new RHCAcceptor.Acceptor() {
            @Override
            public void accept(boolean isRunOnUiThread) {
                refresh_layout.setRefreshing(false);
                refresh();
            }
        });

        findViewById(R.id.bt_goMyOrderList).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MyOrderListActivity.class);
            }
        });
        findViewById(R.id.bt_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SettingActivity.class);
            }
        });
        // The balance and subsidy buttons only toast here; refreshData later hands the same views
        // and the loaded buyer info to RHCardAction.
        findViewById(R.id.bt_rhcard_balance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showShort(getContext(),"正在检测实名认证");
            }
        });
        findViewById(R.id.bt_rhcard_subsidy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showShort(getContext(),"正在检测实名认证");
            }
        });
        findViewById(R.id.bt_messageCenter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MessageAction(getRHCActivity()).goMessageCenter();
            }
        });
        // The message-centre view must be a MessageButton in the layout, or this cast throws
        // ClassCastException.
        new MessageAction(getRHCActivity()).initMessageButton((MessageButton)findViewById(R.id.bt_messageCenter));
        findViewById(R.id.bt_myStars).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MyStarsActivity.class);
            }
        });

        findViewById(R.id.bt_myBillList).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MyBillListActivity.class);
            }
        });

        findViewById(R.id.bt_historyRecord).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(HistoryProductListActivity.class);
            }
        });

        findViewById(R.id.bt_shopCollectList).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ShopCollectListActivity.class);
            }
        });

        findViewById(R.id.bt_productCollectList).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ProductCollectListActivity.class);
            }
        });
        findViewById(R.id.bt_bankCard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(BankCardListActivity.class);
            }
        });
        //设置用户信息
        userHeaderImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SetUserInfoActivity.class);
            }
        });


        // The cached buyer info is painted first so the page is filled before the network answers;
        // refreshData ignores a null cache, leaving the layout defaults.
        refreshData(Config.temp.buyerInfoRes);
        refresh();



    }


    /**
     * Writes buyer info into the views; a null argument changes nothing. Only the avatar and
     * nickname views are null-checked, and the others are assumed found by afterLoadLayout.
     */
    private void refreshData(BuyerInfoRes buyerInfoRes){
        if(buyerInfoRes!=null){

            // The avatar loads only for a non-empty image string and falls back to
            // ic_rhc_header_default on load error. An empty string leaves the current picture in
            // place.
            if(userHeaderImage!=null && !StringUtils.isEmpty(buyerInfoRes.getImage())){
                Glide.with(getContext()).load(buyerInfoRes.getImage()).error(R.drawable.ic_rhc_header_default).into(userHeaderImage);
            }
            if(tv_nickName!=null){
                tv_nickName.setText(StringUtils.convertCompact(buyerInfoRes.getNick()));
            }
            // Certified buyers see both amounts and the card number passed through hideMidOfNumber
            // with 3 and 3, wrapped in parentheses; the subsidy tip copies the balance tip text
            // and the wallet layout is shown. Otherwise both tips read "(未实名)", both amounts read
            // 0.00 and the wallet layout is hidden.
            if(buyerInfoRes.isBuyerCertification()){
                tv_yu_e.setText(StringUtils.convertCompact(buyerInfoRes.getCardAmt()));
                tv_butie.setText(StringUtils.convertCompact(buyerInfoRes.getSubAmt()));
                tv_yu_e_tip.setText("("+StringUtils.hideMidOfNumber(StringUtils.convertCompact(buyerInfoRes.getCardNo()),3,3)+")");
                tv_butie_tip.setText(tv_yu_e_tip.getText().toString());
                findViewById(R.id.layout_my_wallet).setVisibility(View.VISIBLE);
            }else {
                tv_yu_e_tip.setText("(未实名)");
                tv_butie_tip.setText("(未实名)");
                tv_yu_e.setText("0.00");
                tv_butie.setText("0.00");
                findViewById(R.id.layout_my_wallet).setVisibility(View.GONE);
            }
            // RHCardAction is set up in both branches, so the two card buttons get the current
            // buyer info whether or not the buyer is certified.
            new RHCardAction(getRHCActivity()).initPreBalance(findViewById(R.id.bt_rhcard_balance),buyerInfoRes);
            new RHCardAction(getRHCActivity()).initPreSubsidy(findViewById(R.id.bt_rhcard_subsidy),buyerInfoRes);

        }
    }

    /**
     * The callback's thread is not relied on; the result is always posted through
     * RHCThread.UIThread before any view is touched.
     */
    private void refresh(){
        new AccountAction(getRHCActivity()).initLoadBuyerInfo(new RHCAcceptor.Acceptor1<BuyerInfoRes>() {
            @Override
            public void accept(final BuyerInfoRes buyerInfoRes, boolean isRunOnUiThread) {
                new RHCThread.UIThread(getContext()){
                    @Override
                    public void run(Context context) {
                        refreshData(buyerInfoRes);
                    }
                }.start();
            }
        });
    }

    @Override
    protected int loadLayout() {
        return R.layout.fragment_mine_center;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onCancel() {

    }
}
