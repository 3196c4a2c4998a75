/*
 * Finishes a quick-action drag in one of two ways, chosen by kind: 0 calls endDrag and any other
 * value calls cancelDrag. Both calls receive the same captured context and the offset, dragging
 * and target states.
 */
package com.vallatia.lyricon.app.activity;

import android.content.Context;

import unnamed.dj0;
import unnamed.sd1;

public final class HomeQuickActionsTileLambda implements dj0 {
    public Context context;
    public sd1 offsetState;
    public sd1 draggingState;
    public sd1 targetState;
    /**
     * Fixed per instance, so one object always takes the same branch.
     */
    public final int kind;

    public HomeQuickActionsTileLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return MainActivityKt$HomeQuickActions$2$1$1$1$3$1.endDrag(context, offsetState, draggingState,
                        targetState);
            default:
                return MainActivityKt$HomeQuickActions$2$1$1$1$3$1.cancelDrag(context, offsetState, draggingState,
                        targetState);
        }
    }
}
