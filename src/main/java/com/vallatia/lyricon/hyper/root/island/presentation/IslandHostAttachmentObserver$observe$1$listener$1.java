/*
 * Reacts when a host ViewGroup enters or leaves a window, on behalf of an
 * IslandHostAttachmentObserver. On attach it asks IslandViewRegistry.markAttached for a host
 * token. Only when a token comes back does it sample the owner's current presentation revision and
 * post the owner's onHostAttached callback with that token and revision. On detach it calls
 * markDetached. Views that are not ViewGroups are ignored in both directions.
 */
package com.vallatia.lyricon.hyper.root.island.presentation;

import android.view.View;
import android.view.ViewGroup;

import com.vallatia.lyricon.hyper.root.island.host.IslandViewRegistry;

import java.util.Objects;

public final class IslandHostAttachmentObserver$observe$1$listener$1 implements
    View.OnAttachStateChangeListener {

    /**
     * Supplies both the revision source and the attach callback; it is set once by the
     * constructor.
     */
    final IslandHostAttachmentObserver owner;

    public IslandHostAttachmentObserver$observe$1$listener$1(IslandHostAttachmentObserver islandHostAttachmentObserver) {
        this.owner = islandHostAttachmentObserver;
    }

    private static final void notifyHostAttached(IslandHostAttachmentObserver islandHostAttachmentObserver,
            IslandViewRegistry.HostToken hostToken, long j) {
        islandHostAttachmentObserver.onHostAttached.invoke(hostToken, j);
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        Objects.requireNonNull(v);
        final ViewGroup vg = v instanceof ViewGroup ? (ViewGroup) v : null;
        if (vg == null) {
            return;
        }
        final IslandViewRegistry.HostToken hostToken = IslandViewRegistry.INSTANCE.markAttached(
            vg);
        if (hostToken == null) {
            return;
        }
        // The revision is read here, during the attach callback, so the posted notification
        // carries the value current at attach time rather than when the runnable later runs.
        final long longValue = ((Number) this.owner.currentPresentationRevision.invoke()).longValue();
        final IslandHostAttachmentObserver islandHostAttachmentObserver2 = this.owner;
        // Notify on the view's thread once the attach pass has finished
        vg.post(() -> notifyHostAttached(
                islandHostAttachmentObserver2,
                hostToken,
                longValue
        ));
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        Objects.requireNonNull(view);
        final ViewGroup viewGroup = view instanceof ViewGroup ? (ViewGroup) view : null;
        if (viewGroup == null) {
            return;
        }
        IslandViewRegistry.INSTANCE.markDetached(viewGroup);
    }
}
