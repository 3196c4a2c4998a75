/*
 * Ends a Compose disposable effect by removing a pre-draw listener, using the observer, view and
 * listener fixed at construction.
 */
package com.vallatia.lyricon.app.coui;

import androidx.compose.runtime.DisposableEffectResult;

import android.view.View;
import android.view.ViewTreeObserver;


public final class BlurDisposable implements DisposableEffectResult {
        final ViewTreeObserver observer;
        final View view;
        final ViewTreeObserver.OnPreDrawListener listener;

        public BlurDisposable(ViewTreeObserver viewTreeObserver, View view, ViewTreeObserver.OnPreDrawListener listener) {
            this.observer = viewTreeObserver;
            this.view = view;
            this.listener = listener;
        }

        @Override
        public void dispose() {
            // Removing a listener from a dead observer throws IllegalStateException. So a dead
            // stored observer gives way to the view's current one, and a dead current observer is
            // left untouched.
            ViewTreeObserver current = this.observer.isAlive() ? this.observer : this.view.getViewTreeObserver();
            if (current.isAlive()) {
                current.removeOnPreDrawListener(this.listener);
            }
        }
    }
