/*
 * Binds one quick-action key and the layout, offset, dragging, target and order states, then
 * passes them with a position, cast to jg1, to startDrag whenever invoked.
 */
package com.vallatia.lyricon.app.activity;

import unnamed.jg1;
import unnamed.o72;
import unnamed.oj0;
import unnamed.sd1;

public final class HomeQuickActionsLambda implements oj0 {
    public String key;
    public o72 layoutState;
    public sd1 offsetState;
    public sd1 draggingState;
    public sd1 targetState;
    public sd1 orderState;

    @Override
    public final Object invoke(Object position) {
        return MainActivityKt$HomeQuickActions$2$1$1$1$3$1.startDrag(key, layoutState, offsetState, draggingState,
                targetState, orderState, (jg1) position);
    }
}
