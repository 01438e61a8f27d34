/*
 * Thread helpers. UIThread runs code on the main thread. CountDownThread runs a one-second
 * countdown and reports each remaining second and the end to keyed callbacks. The countdown lives
 * in a SubCountDownThread that loops while a volatile flag is set. Each report is posted to the
 * main thread through a short-lived UIThread, and each posted callback checks that flag again, so
 * a stopped countdown delivers no more ticks. start() stops the previous countdown thread before
 * making a new one.
 */
package com.fentavio.market.core;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.fentavio.market.core.RHCAcceptor.Acceptor;
import com.fentavio.market.core.RHCAcceptor.Acceptor1;

import java.util.HashMap;
import java.util.Map;

/**
 * 该类只允许存在子类.
 */
public abstract class RHCThread {
    /**
     * 在UI线程中待回调方法
     */
    public static abstract class UIThread extends SubThread {
        /**
         * Body to run on the main thread; it receives the context given to the constructor.
         */
        public abstract void run(Context context);

        private Context context;

        public UIThread(@NonNull Context context) {
            this.context = context;
        }

        /**
         * start() runs this on a new thread, which only posts a message to the main looper;
         * handleMessage then runs the body on the main thread. A null context posts nothing.
         */
        @Override
        public void run() {
            if (context != null) {
                new Handler(context.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // Skips the body when the context is a finishing AppCompatActivity, so
                        // callbacks don't reach a closing screen.
                        if (context instanceof AppCompatActivity) {
                            AppCompatActivity rhcActivity = (AppCompatActivity) context;
                            if (rhcActivity.isFinishing()) {
                                return;
                            }
                        }
                        run(context);
                    }
                }.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Plain Thread subclass. Its run() just calls Thread.run(), which does nothing when no
     * Runnable was given.
     */
    public static class SubThread extends Thread {
        @Override
        public void run() {
            super.run();
        }
    }

    /**
     * 时钟线程
     */
    public static class CountDownThread {
        /**
         * unit is one second in milliseconds and is also the tick length. endSeconds is in
         * seconds, so its default of unit gives a 1000-second countdown unless setEndSeconds is
         * called.
         */
        private long unit = 1000;
        private long endSeconds = unit;

        /**
         * Takes effect on the next start() or restart(); a running countdown keeps the value it
         * started with.
         */
        public void setEndSeconds(long endSeconds) {
            this.endSeconds = endSeconds;
        }

        private SubCountDownThread countDownThreadTemp = null;
        /**
         * Callbacks are registered by key through the getters; putting a second callback under an
         * existing key replaces the first.
         */
        private Map<String, Acceptor1<Long>> onClockRunningAcceptor = new HashMap<>();
        private Map<String, Acceptor> onClockEndAcceptor = new HashMap<>();

        private RHCActivity activity;

        public CountDownThread(RHCActivity context) {
            activity = context;
        }

        /**
         * Does nothing until start() has run once. After that it stops the current countdown and
         * starts a new one from endSeconds.
         */
        public void restart() {
            if (countDownThreadTemp != null) {
                countDownThreadTemp.stopThread();
                start();
            }
        }

        public Map<String, Acceptor1<Long>> getOnClockRunningAcceptor() {
            return onClockRunningAcceptor;
        }

        public Map<String, Acceptor> getOnClockEndAcceptor() {
            return onClockEndAcceptor;
        }

        private class SubCountDownThread extends SubThread {
            private volatile boolean isRunning = false;
            /**
             * Remaining time in milliseconds; the constructor multiplies its seconds argument by
             * 1000.
             */
            private long currentSeconds = unit;

            public SubCountDownThread(long currentSeconds) {
                super();
                this.currentSeconds = currentSeconds * 1000;
                // When the activity reports finishing, this listener stops the countdown. It is
                // keyed by this thread's toString().
                activity.registListener(toString(), new RHCActivity.OnFinishListener() {
                    @Override
                    public void finish(RHCActivity rhcActivity) {
                        stopThread();
                    }
                });
            }

            @Override
            public void run() {
                super.run();
                // With endSeconds 3, currentSeconds starts at 3000. The loop posts 3, sleeps,
                // drops to 2000, posts 2, drops to 1000, posts 1, then reaches 0, clears isRunning
                // and posts the end callbacks. Ticks therefore show 3, 2, 1 and never 0.
                while (isRunning) {
                    for (final Acceptor1<Long> integerAcceptor1 : onClockRunningAcceptor.values()) {
                        new UIThread(activity) {
                            @Override
                            public void run(Context context) {
                                if (isRunning) {
                                    // currentSeconds is read when the posted callback runs on the
                                    // main thread, not when it was posted.
                                    integerAcceptor1.accept(currentSeconds / 1000, true);
                                }
                            }
                        }.start();
                    }
                    // An interrupt cuts the sleep short and is only printed; the loop still
                    // subtracts a full unit afterwards.
                    try {
                        Thread.sleep(unit);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Checked again after the sleep, so a stop during the wait neither decrements
                    // nor fires the end callbacks.
                    if (isRunning) {
                        currentSeconds -= unit;
                        if (currentSeconds <= 0) {
                            isRunning = false;

                            for (final Acceptor acceptor : onClockEndAcceptor.values()) {
                                new UIThread(activity) {
                                    @Override
                                    public void run(Context context) {
                                        // After a natural end isRunning is false, so this passes.
                                        // Each end callback also goes through UIThread's
                                        // finishing-activity check.
                                        if (!isRunning) {
                                            acceptor.accept(true);
                                        }
                                    }
                                }.start();
                            }
                        }
                    }
                }

            }

            /**
             * The flag is set before the thread starts, so the loop's first check sees it.
             */
            @Override
            public void start() {
                isRunning = true;
                super.start();
            }

            /**
             * Only clears the flag; the thread leaves its loop after the current sleep, not at
             * once.
             */
            public void stopThread() {
                this.isRunning = false;
            }
        }

        /**
         * Stopping the previous countdown first means at most one SubCountDownThread delivers
         * ticks for this object. The old thread still finishes its current sleep.
         */
        public void start() {
            if (countDownThreadTemp != null)
                countDownThreadTemp.stopThread();
            countDownThreadTemp = new SubCountDownThread(endSeconds);
            countDownThreadTemp.start();
        }

        /**
         * Requires an earlier start(), because countDownThreadTemp stays null until then.
         */
        public void stopThread() {
            countDownThreadTemp.stopThread();
        }
    }
}
