/*
 * Keeps at most one attach-state listener per host ViewGroup. observe creates and registers a
 * listener bound to this observer's revision supplier and attach callback, and stop unregisters
 * and forgets it. All access to the map happens under the lock.
 */
package com.vallatia.lyricon.hyper.root.island.presentation;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import android.view.View;
import android.view.ViewGroup;

import java.util.Objects;
import java.util.WeakHashMap;


public final class IslandHostAttachmentObserver {

    private final Object lock;

    /**
     * Weak keys let a view that is otherwise unreachable drop out of the map without a stop call.
     * The value is kept so that stop can remove the exact listener instance that was added.
     */
    private final WeakHashMap<ViewGroup, View.OnAttachStateChangeListener> listeners;

    final Function0 currentPresentationRevision;

    final Function2 onHostAttached;

    public IslandHostAttachmentObserver(Function0 currentPresentationRevision,
            Function2 onHostAttached) {
        Objects.requireNonNull(currentPresentationRevision);
        Objects.requireNonNull(onHostAttached);
        this.currentPresentationRevision = currentPresentationRevision;
        this.onHostAttached = onHostAttached;
        this.lock = new Object();
        this.listeners = new WeakHashMap<>();
    }

    public final void observe(ViewGroup viewGroup) {
        Objects.requireNonNull(viewGroup);
        synchronized (this.lock) {
            // A repeated observe for the same view is a no-op, so the listener is never added
            // twice.
            if (!this.listeners.containsKey(viewGroup)) {
                IslandHostAttachmentObserver$observe$1$listener$1 islandHostAttachmentObserver$observe$1$listener$1
                    =
                        new IslandHostAttachmentObserver$observe$1$listener$1(
                        this);
                this.listeners.put(viewGroup, islandHostAttachmentObserver$observe$1$listener$1);
                viewGroup.addOnAttachStateChangeListener(islandHostAttachmentObserver$observe$1$listener$1);
            }
        }
    }

    public final void stop(ViewGroup viewGroup) {
        Objects.requireNonNull(viewGroup);
        View.OnAttachStateChangeListener listener = null;
        synchronized (this.lock) {
            listener = this.listeners.remove(viewGroup);
        }
        // The listener is removed from the view outside the lock. An unobserved view, or a second
        // stop, finds no entry and does nothing.
        if (listener == null) {
            return;
        }
        viewGroup.removeOnAttachStateChangeListener(listener);
    }
}
