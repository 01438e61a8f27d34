package com.fentavio.market.buyer;

import com.fentavio.market.buyer.net.NetHelp;
import com.fentavio.market.core.RHCActivity;
import com.nineoldandroids.animation.ValueAnimator;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * The app as Robolectric runs it in tests (it takes Test + the application's name): the same
 * application, cleaned after each test. The animation library keeps its running animations in
 * statics, and a test that ends during one would leave later tests' animations without frames;
 * NetHelp keeps its requests in flight in a static list, and the answers to those still in flight
 * when a test ends never come, which would keep later loading views up; RHCActivity keeps the
 * live activities in a static list, and a test's activities are never destroyed.
 */
public class TestBootStrapApplication extends BootStrapApplication implements TestLifecycleApplication {
    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        ValueAnimator.clearAllAnimations();
        clear(NetHelp.class, "requestNPs");
        clear(RHCActivity.class, "activities");
    }

    private static void clear(Class<?> type, String staticList) {
        try {
            Field list = type.getDeclaredField(staticList);
            list.setAccessible(true);
            ((List<?>) list.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
