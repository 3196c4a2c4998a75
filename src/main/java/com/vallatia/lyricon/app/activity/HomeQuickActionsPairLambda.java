/*
 * Forwards every two-argument invoke to startTracking. It casts the arguments to ko1 and jg1 and
 * adds the captured layout state, context, and the offset, dragging, target, order and items
 * states.
 */
package com.vallatia.lyricon.app.activity;

import android.content.Context;

import unnamed.jg1;
import unnamed.ko1;
import unnamed.o72;
import unnamed.sd1;
import unnamed.sj0;

public final class HomeQuickActionsPairLambda implements sj0 {
    public o72 layoutState;
    public Context context;
    public sd1 offsetState;
    public sd1 draggingState;
    public sd1 targetState;
    public sd1 orderState;
    public sd1 itemsState;

    @Override
    public final Object invoke(Object change, Object dragAmount) {
        return MainActivityKt$HomeQuickActions$2$1$1$1$3$1.startTracking(layoutState, context, offsetState,
                draggingState, targetState, orderState, itemsState, (ko1) change, (jg1) dragAmount);
    }
}
