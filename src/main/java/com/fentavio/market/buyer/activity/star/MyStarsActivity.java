/*
 * Shows the buyer's starred categories: a kind list drives a product list, and
 * ToggleAnimationUtils switches between a content layout and an empty layout. When the kind list
 * reports its loaded count, zero or less shows the empty layout, and a positive count shows the
 * content layout if it is hidden. Showing the content layout also calls lv_starKind.init(lv_star),
 * so this runs again on every resume and from the loading view's acceptor. Unstar-all asks for
 * confirmation first and then hands the work to the product list's adapter.
 */
package com.fentavio.market.buyer.activity.star;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;

import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.activity.star.view.MyStarKindListView;
import com.fentavio.market.buyer.activity.star.view.MyStarListView;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.core.RHCThread;
import com.fentavio.market.util.ToggleAnimationUtils;
import com.fentavio.market.view.Toolbar;
import com.fentavio.market.widget.ToastWithIcon;

/**
 * 管理收藏的商品分类的活动
 */
public class MyStarsActivity extends RHCActivity {
    /**收藏的商品分类列表*/
    private MyStarKindListView lv_starKind;
    /**对应收藏的商品列表*/
    private MyStarListView lv_star;
    /**无收藏界面的布局*/
    private LinearLayout layout_noContent;
    private Toolbar toolbar;
    /**拥有收藏界面的布局*/
    private LinearLayout layout_hasContent;
    /**界面动画切换工具类*/
    private ToggleAnimationUtils toggleAnimationUtils = new ToggleAnimationUtils();

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_my_star;
    }
    @Override
    public void afterInitContentLayout() {
        // toolbar and lv_starKind are used directly further down, so a missing id in
        // activity_my_star gives a NullPointerException there, not at these casts.
        lv_starKind = (MyStarKindListView) findViewById(R.id.lv_starKind);
        lv_star = (MyStarListView) findViewById(R.id.lv_star);
        layout_noContent = (LinearLayout) findViewById(R.id.layout_noContent);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        layout_hasContent = (LinearLayout) findViewById(R.id.layout_hasContent);

        //全部取消关注按扭的事件处理
        findViewById(R.id.bt_unStarAll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());  //先得到构造器
                builder.setMessage("您确定取消当前全部关注吗？"); //设置内容
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // unStarAll returns at once and works in the background, so the dialog
                        // closes before the request ends. The adapter posts this acceptor to the
                        // UI thread only on success; an empty list or a failed request shows no
                        // toast.
                        lv_star.getAdapter().unStarAll(new RHCAcceptor.Acceptor() {
                            @Override
                            public void accept(boolean isRunOnUiThread) {
                                ToastWithIcon.init(getContext())
                                        .setRightIcon()
                                        .setDismissMode(ToastWithIcon.DismissMode.SHORT)
                                        .setContentText("已取消关注！")
                                        .showAtActivity(getActivity());
                            }
                        });
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
        //处理新增星标的按钮点击事件
        findViewById(R.id.bt_starNew).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bt_starAddNew();
            }
        });
        //处理toolbar中的新增星标按钮的点击事件
        toolbar.getSubBtnLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bt_starAddNew();
            }
        });
        //收藏的商品分类列表加载完全后的处理
        lv_starKind.setOnLoadListAcceptor(new RHCAcceptor.Acceptor1<Integer>() {
            @Override
            public void accept(final Integer integer, boolean isRunOnUiThread) {
                // isRunOnUiThread is not checked, so the visibility change is always posted to the
                // UI thread.
                new RHCThread.UIThread(getContext()){
                    @Override
                    public void run(Context context) {
                        // Example: a count of 0 shows the empty layout. A count of 3 shows the
                        // content layout only when it is not already visible, which keeps init
                        // from running again while content is showing.
                        if(integer <= 0){
                            showNoContentView();
                        } else if(layout_hasContent.getVisibility() != View.VISIBLE){
                            showHasContentView();
                        }
                    }
                }.start();
            }
        });
        // The last acceptor passed to initLoadingView shows the content layout again, which also
        // re-runs lv_starKind.init(lv_star).
        initLoadingView(toolbar, null, null, null, new RHCAcceptor.Acceptor() {
            @Override
            public void accept(boolean isRunOnUiThread) {
                showHasContentView();
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Returning from MyStarsAddNewActivity lands here, so stars added there are picked up by
        // running init again.
        showHasContentView();
    }

    private void bt_starAddNew() {
        // Both bt_starNew and the toolbar's sub-button open the add screen through this method.
        startActivity(MyStarsAddNewActivity.class);
    }

    private void showNoContentView(){
        toggleAnimationUtils.showView(layout_noContent);
    }

    /**
     * init runs on each call, not only the first, so every caller restarts the kind list as well
     * as showing the layout.
     */
    private void showHasContentView(){
        lv_starKind.init(lv_star);
        toggleAnimationUtils.showView(layout_hasContent);
    }
}
