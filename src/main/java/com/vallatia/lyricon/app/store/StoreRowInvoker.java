package com.vallatia.lyricon.app.store;

import unnamed.Function1;
import unnamed.GesturePoint;
import unnamed.Invokable;

/**
 * Passes each GesturePoint, with the stored action, to the long-press handler.
 */
public final class StoreRowInvoker implements Function1 {
    public Invokable action;

    @Override
    public final Object invoke(Object input) {
        return StoreScreenKt$StoreRow$2$1.invokeOnLongPress(this.action, (GesturePoint) input);
    }
}
