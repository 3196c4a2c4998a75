/*
 * Relays each two-argument invoke to onDragUpdate, casting the first argument to ko1 and the
 * second to jg1, together with the captured scope and value state.
 */
package com.vallatia.lyricon.app.activity;

import unnamed.jg1;
import unnamed.ko1;
import unnamed.oo1;
import unnamed.sd1;
import unnamed.sj0;

public final class BoardProgressUpdateLambda implements sj0 {
    public oo1 scope;
    public sd1 valueState;

    @Override
    public final Object invoke(Object change, Object dragAmount) {
        return HomeThemesKt$BoardProgress$1$2$1.onDragUpdate(scope, valueState, (ko1) change, (jg1) dragAmount);
    }
}
