package com.fentavio.market.util;

import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

/**
 * 切换显示: shows one view with a fade-in and hides (GONE) the one shown before.
 */
public class ToggleAnimationUtils {

    private View currentView;

    public void showView(View view) {
        if (currentView != null && currentView != view) {
            currentView.setVisibility(View.GONE);
        }
        currentView = view;
        view.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.FadeIn).duration(300).playOn(view);
    }
}
