package com.fentavio.market.core;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment父类. Subclasses give the layout and set up their views in afterLoadLayout, which runs
 * each time the view is created.
 */
public abstract class RHCFragment extends Fragment {

    private View viewRoot;

    protected abstract int loadLayout();

    protected abstract void afterLoadLayout(View viewRoot);

    /**
     * Called when the fragment's tab is selected; the view may not exist yet.
     */
    public abstract void onShow();

    /**
     * Called when the fragment's tab is deselected.
     */
    public abstract void onCancel();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewRoot = inflater.inflate(loadLayout(), container, false);
        afterLoadLayout(viewRoot);
        return viewRoot;
    }

    /**
     * null before the view is created.
     */
    public View findViewById(int id) {
        return viewRoot == null ? null : viewRoot.findViewById(id);
    }

    public RHCActivity getRHCActivity() {
        return (RHCActivity) getActivity();
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(getContext(), cls));
    }

    /**
     * Takes the view out of its parent.
     */
    public void removeView(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
