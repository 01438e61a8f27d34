/*
 * Shows three full-screen intro images in a swipeable pager, and only a tap on the last one leaves
 * the intro. The adapter serves three layouts built in advance rather than inflating pages. The
 * tap opens the home screen when Config reports a login, or the login screen otherwise. It then
 * calls Config.startOpenUseAPP and finishes this activity.
 */
package com.fentavio.market.buyer;

import android.support.annotation.DrawableRes;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.fentavio.market.buyer.activity.home.HomeActivity;
import com.fentavio.market.buyer.activity.login.LoginActivity;
import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.core.RHCActivity;

import java.util.ArrayList;
import java.util.List;

public class LauncherActivity extends RHCActivity {
    private ViewPager viewImgLayout;

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_launcher;
    }

    @Override
    public void afterInitContentLayout() {
        viewImgLayout = findViewById(R.id.viewImgLayout);

        // The pages are built once and kept in this list, so each position always maps to the same
        // layout object. isViewFromObject relies on that by comparing the view with the returned
        // object by identity.
        final List<LinearLayout> linearLayouts = new ArrayList<>();
        linearLayouts.add(getImage(R.drawable.ic_rhc_launcher_img_1));
        linearLayouts.add(getImage(R.drawable.ic_rhc_launcher_img_2));
        linearLayouts.add(getImage(R.drawable.ic_rhc_launcher_img_3));
        viewImgLayout.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return linearLayouts.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The same layout object is added each time its page is created, so destroyItem
                // must have detached it first, because a view that still has a parent cannot be
                // added again.
                container.addView(linearLayouts.get(position));
                return linearLayouts.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The bounds check and the indexOfChild check turn removal into a no-op when the
                // position is out of range or the layout is not attached.
                if (linearLayouts.size() > position && container.indexOfChild(linearLayouts.get(position)) > -1)
                    container.removeView(linearLayouts.get(position));
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // Index 2 is the third and last page, so only that page ends the intro.
        linearLayouts.get(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Config.isInLogin()) {
                    startActivity(HomeActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }
                Config.startOpenUseAPP();
                finish();
            }
        });

    }

    /**
     * Wraps an ImageView in a LinearLayout, both sized to fill the parent. Glide loads the
     * drawable asynchronously and center-crops it, and it shows the default no-data image if
     * loading fails.
     */
    private LinearLayout getImage(@DrawableRes int img) {
        LinearLayout linearLayout = new LinearLayout(getContext());
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        linearLayout.addView(imageView);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Glide.with(getActivity()).load(img).error(R.drawable.ic_rhc_no_data_default).into(imageView);
        return linearLayout;
    }

}
