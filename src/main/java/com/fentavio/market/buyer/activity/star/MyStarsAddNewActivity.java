/*
 * Lets the buyer add stars: a category list drives a product list, and a star-all button stars
 * every product in that list. lv_starKind.init(lv_star) runs once during setup and again from the
 * loading view's acceptor. A heart toast appears only when the request succeeds.
 */
package com.fentavio.market.buyer.activity.star;

import android.view.View;

import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.activity.star.view.StarKindListView;
import com.fentavio.market.buyer.activity.star.view.StarListView;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.util.ToggleAnimationUtils;
import com.fentavio.market.widget.ToastWithIcon;

/*
* 添加我的收藏项
* */
public class MyStarsAddNewActivity extends RHCActivity {

    /**商品分类列表的自定义视图对象*/
    private StarKindListView lv_starKind;
    /**商品列表的自定义视图对象*/
    private StarListView lv_star;

    /**视图动画切换工具类*/
    private ToggleAnimationUtils toggleAnimationUtils = new ToggleAnimationUtils();

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_my_star_new_add;
    }

    @Override
    public void afterInitContentLayout() {
        lv_starKind = (StarKindListView) findViewById(R.id.lv_starKind);
        lv_star = (StarListView) findViewById(R.id.lv_star);

        //全部关注按扭的处理
        findViewById(R.id.bt_starAll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // starAll returns at once and calls this acceptor on the UI thread only after the
                // server accepts the request. On failure the adapter shows the error text, and an
                // empty list sends nothing.
                lv_star.getAdapter().starAll(new RHCAcceptor.Acceptor() {
                    @Override
                    public void accept(boolean isRunOnUiThread) {
                        ToastWithIcon.init(getContext())
                                .setHeartIcon()
                                .setDismissMode(ToastWithIcon.DismissMode.SHORT)
                                .setContentText("全部关注成功！")
                                .showAtActivity(getActivity());
                    }
                });
            }
        });
        // The lists are linked right away. The loading view's acceptor below calls init again with
        // the same list.
        lv_starKind.init(lv_star);
        //加载完数据后，初始化商品分类列表
        initLoadingView(findViewById(R.id.toolbar), null, null, null, new RHCAcceptor.Acceptor() {
            @Override
            public void accept(boolean isRunOnUiThread) {
                lv_starKind.init(lv_star);
            }
        });
    }
}
