/*
 * Makes a group of views behave like single-choice buttons. process gives each view a click
 * listener. On a click it first passes every other view in the group to the reset acceptor, then
 * records the clicked view as selected and reports it together with the previous selection.
 */
package com.fentavio.market.util;

import android.view.View;

import com.fentavio.market.core.RHCAcceptor;

/**
 * 单选切换: a click on one view resets the others, then runs that view's onSelected.
 */
public class ToggleViewUtils<T extends View> {

    private T defaultView;
    private RHCAcceptor.Acceptor1<T> onResetAcceptor;
    /**
     * This is the only state kept between clicks, so clicking the same view twice reports it as
     * its own previous selection.
     */
    private T selectedView;

    /**
     * @param defaultView clicked by process when not null
     */
    public ToggleViewUtils(T defaultView, RHCAcceptor.Acceptor1<T> onResetAcceptor) {
        this.defaultView = defaultView;
        this.onResetAcceptor = onResetAcceptor;
    }

    @SafeVarargs
    public final void process(final ToggleView<T>... toggleViews) {
        for (final ToggleView<T> toggleView : toggleViews) {
            toggleView.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (ToggleView<T> other : toggleViews) {
                        // For example, with views A, B and C and A selected, a click on B resets A
                        // and C, then reports B with A as the previous selection.
                        if (other != toggleView && onResetAcceptor != null) {
                            onResetAcceptor.accept(other.view, true);
                        }
                    }
                    T previous = selectedView;
                    selectedView = toggleView.view;
                    if (toggleView.onSelectedAcceptor != null) {
                        toggleView.onSelectedAcceptor.accept(toggleView.view, previous, true);
                    }
                }
            });
        }
        if (defaultView != null) {
            // The click selects something only if defaultView is one of the views given to
            // process, since only those views get this listener.
            defaultView.performClick();
        }
    }

    public static class ToggleView<T> {
        private T view;
        private RHCAcceptor.Acceptor2<T, T> onSelectedAcceptor;

        /**
         * @param onSelectedAcceptor gets the clicked view and the one selected before (null at
         *                           first)
         */
        public ToggleView(T view, RHCAcceptor.Acceptor2<T, T> onSelectedAcceptor) {
            this.view = view;
            this.onSelectedAcceptor = onSelectedAcceptor;
        }
    }
}
