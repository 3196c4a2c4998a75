/*
 * Debounces render requests onto the main thread and drops any render that a newer request has
 * superseded. Every request and every cancel increments an atomic version counter; each posted
 * runnable captures the version it was posted with and runs the action only if the counter still
 * holds that value. requestRender posts after debounceMs, replacing any pending post, while
 * requestRenderImmediate drops the pending post and renders at once. Requests are ignored until
 * setRenderAction supplies an action.
 */
package com.vallatia.lyricon.common.render;

import android.os.Handler;
import android.os.Looper;

import com.vallatia.lyricon.common.log.YLog;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.Result;
import kotlin.Unit;

public final class RenderCoordinator {
    private final long debounceMs;
    private final String tag;

    /**
     * Bound to the main looper, so posted renders always run on the main thread.
     */
    private final Handler mainHandler;
    private volatile Function0 renderAction;
    private volatile Runnable pendingRunnable;

    
    /**
     * If requests at versions 1 and 2 arrive within the window, runnable 1 is removed, and even if
     * it still fires, 1 differs from 2 and it is skipped.
     */
    private final AtomicInteger versionCounter;

    public RenderCoordinator(long debounceMs, String tag) {
        this.debounceMs = debounceMs;
        this.tag = tag;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.versionCounter = new AtomicInteger(0);
    }

    public static void dispatchDebounced(int version, RenderCoordinator coordinator, Function0 action) {
        runDebouncedRender(version, coordinator, action);
    }

    public static void dispatchImmediate(int version, RenderCoordinator coordinator, Function0 action) {
        runImmediateRender(version, coordinator, action);
    }

    // 仅当版本仍为最新时执行防抖后的渲染
    private static void runDebouncedRender(int version, RenderCoordinator coordinator, Function0 action) {
        if (version != coordinator.versionCounter.get()) {
            YLog.INSTANCE.debug(coordinator.tag,
                    "skip stale render, version=" + version + ", latest=" + coordinator.versionCounter.get());
            return;
        }
        // Cleared before rendering so hasPending reports false once the debounced render has
        // started.
        coordinator.pendingRunnable = null;
        coordinator.doRender(action);
    }

    private static void runImmediateRender(int version, RenderCoordinator coordinator, Function0 action) {
        if (version == coordinator.versionCounter.get()) {
            coordinator.doRender(action);
        }
    }

    public final void setRenderAction(Function0 action) {
        this.renderAction = action;
    }

    public final void requestRender() {
        Function0 action = this.renderAction;
        if (action == null) return;

        int newVersion = versionCounter.incrementAndGet();
        Runnable existing = this.pendingRunnable;
        if (existing != null) {
            mainHandler.removeCallbacks(existing);
        }

        Runnable runnable = () -> runDebouncedRender(newVersion, this, action);
        this.pendingRunnable = runnable;

        mainHandler.postDelayed(runnable, debounceMs);
    }

    public final void requestRenderImmediate() {
        Function0 action = this.renderAction;
        if (action == null) return;

        int newVersion = versionCounter.incrementAndGet();

        Runnable existing = this.pendingRunnable;
        if (existing != null) {
            mainHandler.removeCallbacks(existing);
        }
        this.pendingRunnable = null;

        // Compares looper identity; off the main thread the render is posted and version-checked
        // again when it runs.
        if (!Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            mainHandler.post(() -> runImmediateRender(newVersion, this, action));
        } else {
            // 已在主线程，直接执行
            if (newVersion == versionCounter.get()) {
                doRender(action);
            }
        }
    }

    public final void cancelPending() {
        Runnable pending = this.pendingRunnable;
        if (pending != null) {
            mainHandler.removeCallbacks(pending);
        }
        this.pendingRunnable = null;
        // Bumping the version also voids immediate renders already posted from background threads,
        // which removeCallbacks cannot reach because they are not tracked.
        versionCounter.incrementAndGet();
    }

    public final void destroy() {
        cancelPending();
        this.renderAction = null;
    }

    public final int getVersion() {
        return versionCounter.get();
    }

    public final boolean hasPending() {
        return pendingRunnable != null;
    }

    /**
     * Exceptions from the action are caught and logged under the tag, never passed on to the
     * handler.
     */
    private final void doRender(Function0 action) {
        Object result;
        try {
            action.invoke();
            result = Unit.INSTANCE;
        } catch (Throwable e) {
            result = ResultKt.createFailure(e);
        }

        Throwable exception = result instanceof Result.Failure f ? f.exception : null;
        if (exception != null) {
            YLog.INSTANCE.error(this.tag, "render action failed", exception);
        }

    }

    public RenderCoordinator(long debounceMs, String tag, int defaultsMask, DefaultConstructorMarker marker) {
        // Bit 1 of the mask selects a 32 ms debounce and bit 2 selects the tag
        // "RenderCoordinator".
        this((defaultsMask & 1) != 0 ? 32L : debounceMs, (defaultsMask & 2) != 0 ? "RenderCoordinator" : tag);
    }

    
    public RenderCoordinator() {
        // Mask 3 sets both bits, so the 0L and null arguments are replaced by the defaults.
        this(0L, null, 3, null);
    }

}
