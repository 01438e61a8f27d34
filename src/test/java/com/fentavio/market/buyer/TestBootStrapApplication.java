package com.fentavio.market.buyer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

import com.fentavio.market.buyer.net.NetHelp;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.core.RHCThread;
import com.nineoldandroids.animation.ValueAnimator;

import org.robolectric.TestLifecycleApplication;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

/**
 * The app as Robolectric runs it in tests (it takes Test + the application's name): the same
 * application, cleaned after each test. The animation library keeps its running animations in
 * statics, and a test that ends during one would leave later tests' animations without frames;
 * a test ends only once the answers to its requests have been handled (for at most five seconds),
 * so that none reaches the next test (a 403 there would log its buyer out), and NetHelp's static
 * list of requests in flight is emptied of any left, which would keep later loading views up;
 * RHCActivity keeps the live activities in a static list, and a test's activities are never
 * destroyed. It also stands for the host's permission prompt, answered by a user who allows.
 */
public class TestBootStrapApplication extends BootStrapApplication implements TestLifecycleApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
                // The app asks once its window is attached; the answer comes after that.
                final View decor = activity.getWindow().getDecorView();
                decor.getViewTreeObserver().addOnWindowAttachListener(new ViewTreeObserver.OnWindowAttachListener() {
                    @Override
                    public void onWindowAttached() {
                        decor.post(() -> allowPermissions(activity));
                    }

                    @Override
                    public void onWindowDetached() {
                    }
                });
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** Grants what the activity asked for and hands it the answer as the permission screen does. */
    private void allowPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        Intent prompt = shadowOf(activity).getNextStartedActivity();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        shadowOf(this).grantPermissions(request.requestedPermissions);
        shadowOf(activity).receiveResult(prompt, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        awaitAnswers();
        ValueAnimator.clearAllAnimations();
        clear(NetHelp.class, "requestNPs");
        clear(RHCActivity.class, "activities");
    }

    /**
     * Runs the main looper until no request is in flight, no RHCThread.UIThread is handing an
     * answer on and the looper has nothing due, for at most five seconds.
     */
    private static void awaitAnswers() {
        long end = System.currentTimeMillis() + 5000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        } while ((!answered() || !shadowOf(Looper.getMainLooper()).isIdle())
                && System.currentTimeMillis() < end);
    }

    /** No request in flight and no RHCThread.UIThread handing an answer on. */
    static boolean answered() {
        return list(NetHelp.class, "requestNPs").isEmpty() && !handingOn();
    }

    private static boolean handingOn() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof RHCThread.UIThread) {
                return true;
            }
        }
        return false;
    }

    private static void clear(Class<?> type, String staticList) {
        list(type, staticList).clear();
    }

    /** A static list of the app, read by reflection. */
    static List<?> list(Class<?> type, String staticList) {
        try {
            Field list = type.getDeclaredField(staticList);
            list.setAccessible(true);
            return (List<?>) list.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
