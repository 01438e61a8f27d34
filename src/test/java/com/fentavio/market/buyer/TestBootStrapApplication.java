package com.fentavio.market.buyer;

import com.nineoldandroids.animation.ValueAnimator;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

/**
 * The app as Robolectric runs it in tests (it takes Test + the application's name): the same
 * application, cleaned after each test. The animation library keeps its running animations in
 * statics, and a test that ends during one would leave later tests' animations without frames.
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
    }
}
