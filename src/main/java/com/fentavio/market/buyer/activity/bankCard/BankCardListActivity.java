/*
 * Lists the user's bank cards in a BankCardListView and starts adding a new one from either the
 * toolbar's side button or the empty-state button. Adding first shows a BankSelectorAlert, and the
 * chosen bank's id and name go as bankCode and bankName extras to BankCardAddActivity. When the
 * intent carries an orderId, the list serves as a payment picker, and pressing back then reports
 * the payment as cancelled before closing. The list is refreshed on every resume after the first,
 * so a card added on another screen shows up on return.
 */
package com.fentavio.market.buyer.activity.bankCard;

import android.content.Intent;
import android.view.View;

import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.activity.bankCard.view.BankCardListView;
import com.fentavio.market.buyer.view.BankSelectorAlert;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.util.ToastUtils;
import com.fentavio.market.view.Toolbar;
import com.fentavio.market.widget.ListViewSelector;

/**银行卡列表
 */
public class BankCardListActivity extends RHCActivity{
//    ====================布局文件名==========================
    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_bank_card_list;
    }

//    ====================控件==========================
    private Toolbar toolbar;
    private BankCardListView listView;

//    ====================事件==========================
    @Override
    public void afterInitContentLayout() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        listView = (BankCardListView) findViewById(R.id.listView);

        toolbar.getSubBtnLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addBankCard();
            }
        });
        if(getIntent().hasExtra("orderId")){
            toolbar.getBackBtnLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.showShort(getContext(), "取消支付！");
                    finish();
                }
            });
        }

        listView.init(getActivity());

        findViewById(R.id.bt_starNew).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addBankCard();
            }
        });
        listView.setOnVisibilityChangeAcceport(new RHCAcceptor.Acceptor1<Integer>() {
            @Override
            public void accept(Integer o, boolean isRunOnUiThread) {
                // The empty-state layout mirrors the list: when the list reports GONE the
                // placeholder becomes VISIBLE, and any other value, VISIBLE or INVISIBLE, hides
                // it.
                findViewById(R.id.layout_noContent).setVisibility(o == View.GONE ?  View.VISIBLE : View.GONE);
            }
        });

        initLoadingView(toolbar, null, null, null, new RHCAcceptor.Acceptor() {
            @Override
            public void accept(boolean isRunOnUiThread) {
                listView.refresh();
            }
        });
    }

    private boolean isFirstOnResume = true;
    @Override
    protected void onResume() {
        super.onResume();

        // The first resume follows directly after afterInitContentLayout, so only later resumes,
        // such as coming back from BankCardAddActivity, call refresh.
        if (isFirstOnResume) {
            isFirstOnResume = false;
        } else {
            listView.refresh();
        }
    }

    private void addBankCard() {
        BankSelectorAlert alert = new BankSelectorAlert(getActivity());
        alert.setAcceptor(new RHCAcceptor.Acceptor1<ListViewSelector.Item>() {
            @Override
            public void accept(ListViewSelector.Item o, boolean isRunOnUiThread) {
                // A pick with an empty id or an empty name is ignored and nothing opens, since
                // BankCardAddActivity puts both extras into its request.
                if (!"".equals(o.getId()) && !o.getName().equals("")) {
                    Intent intent = new Intent();
                    intent.putExtra("bankCode", o.getId());
                    intent.putExtra("bankName", o.getName());

                    startActivity(BankCardAddActivity.class, intent);
                }
            }
        });

        alert.showAtActivity(getActivity());
    }
}
