/*
 * Base activity that inflates the subclass layout, keeps a process-wide list of live instances,
 * and relays lifecycle callbacks to listeners registered by key. onCreate adds the activity to the
 * static list, sets the layout and the fade-in transition, then calls afterInitContentLayout;
 * onDestroy takes it out again, and getTopActivity and clearOtherActivities read that list.
 * Lifecycle overrides call super first and then each listener of the matching interface, except
 * finish, which calls its listeners before super.finish. A second part lays a loading view over
 * the content that shows progress, an error with retry, or is hidden from any thread.
 */
package com.fentavio.market.core;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fentavio.market.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity父类: 加载布局, 加载中视图, 生命周期监听.
 * Subclasses give the layout (-1 for none) and set up their views in afterInitContentLayout.
 */
public abstract class RHCActivity extends AppCompatActivity {

    /**
     * Every created and not yet finished RHCActivity, oldest first.
     */
    private static final List<RHCActivity> activities = new ArrayList<>();

    /**
     * True from onCreate until finish or onDestroy; it turns false as soon as finish starts,
     * before the finish listeners run.
     */
    private boolean running = false;
    private boolean backable = true;

    /**
     * The layout resource for setContentView, or -1 for none; onCreate reads it twice, so it
     * should return the same value each time.
     */
    protected abstract int getContentLayoutRes();

    public abstract void afterInitContentLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity joins the list before the layout and afterInitContentLayout, so
        // getTopActivity already finds it from inside that method.
        synchronized (activities) {
            activities.add(this);
        }
        running = true;
        if (getContentLayoutRes() != -1) {
            setContentView(getContentLayoutRes());
        }
        ViewGroup animLayout = getAnimLayout();
        if (animLayout != null) {
            LayoutTransition transition = new LayoutTransition();
            // Only new children fade in; removed children go at once.
            transition.disableTransitionType(LayoutTransition.DISAPPEARING);
            transition.disableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);
            animLayout.setLayoutTransition(transition);
        }
        // Runs last, after the layout and the transition are in place, so views the subclass adds
        // to the anim layout here already fade in.
        afterInitContentLayout();
    }

    /**
     * The layout whose new children fade in. Null: none.
     */
    protected ViewGroup getAnimLayout() {
        return null;
    }

    public RHCActivity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    /**
     * The root view of the content layout, or the content frame when there is no layout.
     */
    public View getContentView() {
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        // When there is no layout but initLoadingView has run, the first child is the loading view
        // it added.
        if (content.getChildCount() > 0) {
            return content.getChildAt(0);
        }
        return content;
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startActivity(Class<?> cls, Intent intent) {
        // setClass replaces any component already set on the intent; its extras and flags are
        // kept.
        intent.setClass(this, cls);
        startActivity(intent);
    }

    public <T extends RHCFragment> T newFragment(Class<T> c) {
        try {
            // Needs a public no-argument constructor; any reflection failure is rethrown unchecked
            // with the class name.
            return c.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("cannot create " + c.getName(), e);
        }
    }

    /**
     * Finishes every other live RHCActivity.
     */
    public void clearOtherActivities() {
        List<RHCActivity> others;
        synchronized (activities) {
            // The copy lets finish, and the listeners it calls, run without holding the lock.
            others = new ArrayList<>(activities);
        }
        for (RHCActivity activity : others) {
            if (activity != this) {
                activity.finish();
            }
        }
    }

    /**
     * The newest live RHCActivity that is not finishing, or null.
     */
    public static RHCActivity getTopActivity() {
        synchronized (activities) {
            for (int i = activities.size() - 1; i >= 0; i--) {
                // Finishing activities stay in the list until onDestroy, so they are skipped here.
                if (!activities.get(i).isFinishing()) {
                    return activities.get(i);
                }
            }
        }
        return null;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * false: Back does nothing.
     */
    public void setBackable(boolean backable) {
        this.backable = backable;
    }

    @Override
    public void onBackPressed() {
        if (backable) {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        running = false;
        // Listeners run before super.finish; RHCAlert uses this to close its popup without
        // animation.
        for (OnFinishListener listener : getListeners(OnFinishListener.class)) {
            listener.finish(this);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        running = false;
        synchronized (activities) {
            // Removal happens here, not in finish, so an activity is listed from onCreate until
            // its destruction.
            activities.remove(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are called after super, in the order their keys were first registered.
        for (OnResumeListener listener : getListeners(OnResumeListener.class)) {
            listener.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (OnPauseListener listener : getListeners(OnPauseListener.class)) {
            listener.onPause(this);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        for (OnAttachedToWindowListener listener : getListeners(OnAttachedToWindowListener.class)) {
            listener.onAttachedToWindow(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (OnActivityResultListener listener : getListeners(OnActivityResultListener.class)) {
            listener.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (OnRequestPermissionsResultListener listener : getListeners(OnRequestPermissionsResultListener.class)) {
            listener.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }
    }

    // ====================监听==========================

    /**
     * listener type -> key -> listener. A listener registered again under the same key and type
     * replaces the old one.
     */
    private final Map<Class<? extends RHCListener>, Map<String, RHCListener>> listeners = new LinkedHashMap<>();

    /**
     * A listener implementing several listener interfaces is stored under each of them with the
     * same key. unRegistListener removes it from one interface only, so each must be removed on
     * its own. Registering a key again keeps its old place in the calling order, since
     * LinkedHashMap keeps the position of an existing key.
     */
    public void registListener(String key, RHCListener listener) {
        synchronized (listeners) {
            for (Class<? extends RHCListener> type : getListenerTypes(listener.getClass())) {
                Map<String, RHCListener> map = listeners.get(type);
                if (map == null) {
                    map = new LinkedHashMap<>();
                    listeners.put(type, map);
                }
                map.put(key, listener);
            }
        }
        // a window that is already attached tells a late listener at once
        if (listener instanceof OnAttachedToWindowListener && getWindow().getDecorView().isAttachedToWindow()) {
            ((OnAttachedToWindowListener) listener).onAttachedToWindow(this);
        }
    }

    /**
     * The listener interfaces (below RHCListener) that a listener class implements.
     */
    private static List<Class<? extends RHCListener>> getListenerTypes(Class<?> c) {
        List<Class<? extends RHCListener>> types = new ArrayList<>();
        // Walks the class and its superclasses but takes only the interfaces each names directly.
        // A listener implementing an interface that extends, say, OnResumeListener is stored under
        // that sub-interface, and getListeners(OnResumeListener.class) will not find it.
        for (; c != null; c = c.getSuperclass()) {
            for (Class<?> i : c.getInterfaces()) {
                if (i != RHCListener.class && RHCListener.class.isAssignableFrom(i)) {
                    types.add(i.asSubclass(RHCListener.class));
                }
            }
        }
        return types;
    }

    public void unRegistListener(String key, Class<? extends RHCListener> type) {
        synchronized (listeners) {
            Map<String, RHCListener> map = listeners.get(type);
            if (map != null) {
                map.remove(key);
            }
        }
    }

    /**
     * A copy, so listeners may unregister themselves while called.
     */
    private <T extends RHCListener> List<T> getListeners(Class<T> type) {
        List<T> list = new ArrayList<>();
        synchronized (listeners) {
            Map<String, RHCListener> map = listeners.get(type);
            if (map != null) {
                for (RHCListener listener : map.values()) {
                    // The cast holds because registListener stores a listener only under
                    // interfaces it implements.
                    list.add(type.cast(listener));
                }
            }
        }
        return list;
    }

    public interface OnAttachedToWindowListener extends RHCListener {
        void onAttachedToWindow(RHCActivity rhcActivity);
    }

    public interface OnFinishListener extends RHCListener {
        void finish(RHCActivity rhcActivity);
    }

    public interface OnActivityResultListener extends RHCListener {
        void onActivityResult(RHCActivity rhcActivity, int requestCode, int resultCode, Intent data);
    }

    public interface OnResumeListener extends RHCListener {
        void onResume(RHCActivity rhcActivity);
    }

    public interface OnPauseListener extends RHCListener {
        void onPause(RHCActivity rhcActivity);
    }

    public interface OnRequestPermissionsResultListener extends RHCListener {
        void onRequestPermissionsResult(RHCActivity rhcActivity, int requestCode, String[] permissions, int[] grantResults);
    }

    // ====================加载中视图==========================

    private View loadingView;
    /**
     * Header and footer bound the loading view from above and below; they are kept so every layout
     * change can place it again.
     */
    private View header;
    private View footer;
    private String loadingText;
    private String errorText;
    /**
     * Read when the retry button is clicked, so the acceptor of the latest initLoadingView call is
     * the one used.
     */
    private RHCAcceptor.Acceptor onReloadAcceptor;

    /**
     * Lays a loading view over the content between header and footer (either may be null) and
     * shows it. cancelLoading hides it; failLoading shows the error and a retry button that calls
     * onReloadAcceptor.
     *
     * @param loadingText shown while loading; null: the default text
     * @param errorText   shown on failure when failLoading gets no message; null: the default text
     */
    public void initLoadingView(View header, View footer, String loadingText, String errorText,
                                RHCAcceptor.Acceptor onReloadAcceptor) {
        this.header = header;
        this.footer = footer;
        this.loadingText = loadingText;
        this.errorText = errorText;
        this.onReloadAcceptor = onReloadAcceptor;
        // Only the first call inflates and adds the view; later calls just replace the stored
        // header, footer, texts and acceptor, then place and show it again.
        if (loadingView == null) {
            final ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
            // Inflating against content without attaching gives FrameLayout params, which
            // layoutLoadingView casts to; added last, it draws above the content layout.
            loadingView = LayoutInflater.from(this).inflate(R.layout.view_rhc_loading, content, false);
            content.addView(loadingView);
            loadingView.findViewById(R.id.rhc_loadingRetry).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The progress state is shown before the acceptor runs, so a reload that fails
                    // at once can still switch to the error state through failLoading.
                    showLoading();
                    if (RHCActivity.this.onReloadAcceptor != null) {
                        RHCActivity.this.onReloadAcceptor.accept(true);
                    }
                }
            });
            content.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Posted so the margins are measured after the current layout pass ends, when
                    // header and footer have their new positions and sizes.
                    content.post(new Runnable() {
                        @Override
                        public void run() {
                            layoutLoadingView();
                        }
                    });
                }
            });
        }
        // Touches views directly, so initLoadingView must be called on the UI thread.
        layoutLoadingView();
        showLoading();
    }

    /**
     * Keeps the loading view between the bottom of the header and the top of the footer.
     */
    private void layoutLoadingView() {
        if (loadingView == null) {
            return;
        }
        View content = findViewById(android.R.id.content);
        int[] contentLocation = new int[2];
        content.getLocationInWindow(contentLocation);
        int top = 0;
        int bottom = 0;
        if (header != null && header.getVisibility() != View.GONE && header.getHeight() > 0) {
            int[] location = new int[2];
            header.getLocationInWindow(location);
            // Example: content at window y 80 with height 1800, header at y 80 with height 120,
            // footer at y 1700: top is 80 + 120 - 80 = 120 and bottom is 80 + 1800 - 1700 = 180.
            // Math.max keeps a header above the content, or a footer below it, from giving a
            // negative margin.
            top = Math.max(0, location[1] + header.getHeight() - contentLocation[1]);
        }
        if (footer != null && footer.getVisibility() != View.GONE && footer.getHeight() > 0) {
            int[] location = new int[2];
            footer.getLocationInWindow(location);
            bottom = Math.max(0, contentLocation[1] + content.getHeight() - location[1]);
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) loadingView.getLayoutParams();
        // Layout params are set only when a margin changes. Setting them requests a layout, which
        // fires the layout change listener and posts this method again; with equal margins that
        // chain stops here.
        if (params.topMargin != top || params.bottomMargin != bottom) {
            params.topMargin = top;
            params.bottomMargin = bottom;
            loadingView.setLayoutParams(params);
        }
    }

    /**
     * Switches to the progress state without runOnUiThread, so it is called only from the UI
     * thread, by initLoadingView and the retry click.
     */
    private void showLoading() {
        loadingView.findViewById(R.id.rhc_loadingProgress).setVisibility(View.VISIBLE);
        loadingView.findViewById(R.id.rhc_loadingRetry).setVisibility(View.GONE);
        ((TextView) loadingView.findViewById(R.id.rhc_loadingText)).setText(
                loadingText != null ? loadingText : getString(R.string.rhc_loading));
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the error (failMsg, else the error text of initLoadingView) with a retry button.
     * Does nothing when initLoadingView was not called.
     */
    public void failLoading(final String failMsg) {
        // Posted to the UI thread so it can be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingView == null) {
                    return;
                }
                // Text priority is failMsg, then the errorText given to initLoadingView, then the
                // default string: failLoading(null) after initLoadingView(header, footer, null,
                // "Try again", acceptor) shows "Try again".
                String text = failMsg != null ? failMsg
                        : errorText != null ? errorText : getString(R.string.rhc_loadingFail);
                loadingView.findViewById(R.id.rhc_loadingProgress).setVisibility(View.GONE);
                ((TextView) loadingView.findViewById(R.id.rhc_loadingText)).setText(text);
                loadingView.findViewById(R.id.rhc_loadingRetry).setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Hides the loading view. Does nothing when initLoadingView was not called.
     */
    public void cancelLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }
}
