/*
 * Hosts three bottom tabs (home, scanner, mine) and swaps their fragments into contentContainer.
 * afterInitContentLayout records the static instance and binds the push ID. It then builds a
 * tab-to-fragment map and hands it to TabLayoutUtils with add and remove callbacks that each
 * commit their own fragment transaction. Finally it checks buyer info and updates and initialises
 * push. The starting tab comes from the homePageFragment string extra, parsed as a FragmentMode
 * name by getTabItemDefault. loadActivity and onNewIntent reuse that extra to switch tabs on a
 * running instance or to launch a new one.
 */
package com.fentavio.market.buyer.activity.home;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.action.AccountAction;
import com.fentavio.market.buyer.action.MessageAction;
import com.fentavio.market.buyer.activity.home.fragment.HomeFragment;
import com.fentavio.market.buyer.activity.home.fragment.MineFragment;
import com.fentavio.market.buyer.activity.home.fragment.ScannerFragment;
import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.util.JPushUtils;
import com.fentavio.market.buyer.util.TabLayoutUtils;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.core.RHCFragment;
import com.fentavio.market.util.StringUtils;
import com.fentavio.market.view.TabItem;

import java.util.HashMap;
import java.util.Map;

public class HomeActivity extends RHCActivity {

    /**
     * Holds the most recently created HomeActivity. It stays null until afterInitContentLayout
     * runs, and is cleared when that activity is destroyed.
     */
    private static HomeActivity instanceRHCActivity;

    /**
     * Returns null before any instance has run afterInitContentLayout and after the registered
     * instance is destroyed, so callers must check for null.
     */
    public static HomeActivity getInstanceRHCActivity() {
        return instanceRHCActivity;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_home;
    }

    @Override
    public void afterInitContentLayout() {

        instanceRHCActivity = this;
        MessageAction.bindJPushID(this);

        // The tab fields must be assigned before getTabItemDefault runs on the next lines, because
        // it returns one of them; called earlier, it would return null.
        homeTab = (TabItem) findViewById(R.id.bt_home);
        scannerTab = (TabItem) findViewById(R.id.bt_scanner);
        mineTab = (TabItem) findViewById(R.id.bt_mine);
        Map<TabItem, RHCFragment> tabItemRHCFragmentMap = new HashMap<>();
        TabItem defaultItem = getTabItemDefault(getIntent());

        tabItemRHCFragmentMap.put(homeTab, newFragment(HomeFragment.class));
        tabItemRHCFragmentMap.put(scannerTab, newFragment(ScannerFragment.class));
        tabItemRHCFragmentMap.put(mineTab, newFragment(MineFragment.class));

        // The first callback adds a fragment to contentContainer and the second removes one. Each
        // builds and commits a separate transaction, so adds and removes are never batched
        // together.
        new TabLayoutUtils().init(
                defaultItem,
                tabItemRHCFragmentMap,
                new RHCAcceptor.Acceptor1<RHCFragment>() {
                    @Override
                    public void accept(RHCFragment rhcFragment, boolean isRunOnUiThread) {

                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.add(R.id.contentContainer, rhcFragment);
                        fragmentTransaction.commit();
                    }
                },
                new RHCAcceptor.Acceptor1<RHCFragment>() {
                    @Override
                    public void accept(RHCFragment rhcFragment, boolean isRunOnUiThread) {

                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.remove(rhcFragment);
                        fragmentTransaction.commit();
                    }
                });

        //首次登陆判断是否填写基本信息
        AccountAction accountAction = new AccountAction(this);
        accountAction.checkBuyerInfoFull();

        //更新
        Config.checkUpdate(getActivity());

        initLoadingView(new RHCAcceptor.Acceptor() {
            @Override
            public void accept(boolean isRunOnUiThread) {
                homeTab.performClick();
            }
        });

        JPushUtils.init(this);
    }

    private void initLoadingView(RHCAcceptor.Acceptor onReLoadAcceptor) {

    }

    @Override
    protected ViewGroup getAnimLayout() {
        // Uses the same container the tab fragments are added to.
        return (ViewGroup) findViewById(R.id.contentContainer);
    }

    //第一页
    private TabItem homeTab;
    //扫描
    private TabItem scannerTab;
    //我
    private TabItem mineTab;

    /**
     * The constant names double as the string values of the homePageFragment extra. valueOf
     * matches them exactly and case-sensitively.
     */
    public enum FragmentMode{
        home,
        scanner,
        mine;
    }


    /**
     * Falls back to the home tab when the extra is absent or empty. Any other value goes through
     * FragmentMode.valueOf, which throws IllegalArgumentException for a non-matching name. For
     * example, "mine" selects mineTab, while "Mine" throws.
     */
    private TabItem getTabItemDefault(Intent intent) {
        TabItem defaultItem = homeTab;
        if(intent.hasExtra("homePageFragment")
                && !StringUtils.isEmpty(intent.getStringExtra("homePageFragment"))){
            FragmentMode fragment = FragmentMode.valueOf(intent.getStringExtra("homePageFragment"));
            switch (fragment){
                case home:
                    defaultItem = homeTab;
                    break;
                case scanner:
                    defaultItem = scannerTab;
                    break;
                case mine:
                    defaultItem = mineTab;
                    break;
            }
        }
        return defaultItem;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        TabItem tabItem = getTabItemDefault(intent);
        // Clicks only when the requested tab is not already selected, so receiving the same target
        // again does not repeat the tab switch.
        if(!tabItem.isSelected()){
            tabItem.performClick();
        }

    }

    /**
     * Called from a HomeActivity, it builds a throwaway intent only to reuse getTabItemDefault,
     * then clicks that tab directly without starting anything. Otherwise it starts HomeActivity
     * with the extra, which reaches getTabItemDefault through the new activity's intent or through
     * onNewIntent.
     */
    public static void loadActivity(Context context, FragmentMode targetMode){

        //是HomeActivity的情况
        if(context instanceof HomeActivity){
            Intent intent = new Intent();
            intent.putExtra("homePageFragment", targetMode.toString());
            HomeActivity homeActivity = (HomeActivity) context;
            homeActivity.getTabItemDefault(intent).performClick();
        }else{
            Intent intent = new Intent(context, HomeActivity.class);
            intent.putExtra("homePageFragment", targetMode.toString());
            context.startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still points to this instance, so destroying an
        // older activity does not wipe a newer instance's registration.
        if (instanceRHCActivity == this) {
            instanceRHCActivity = null;
        }
        super.onDestroy();
    }
}
