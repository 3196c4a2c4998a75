/*
 * Passes a position, cast to jg1, plus the captured scope and the drag and value states, to the
 * BoardProgress onDragStart handler.
 */
package com.vallatia.lyricon.app.activity;

import unnamed.jg1;
import unnamed.oj0;
import unnamed.oo1;
import unnamed.sd1;

public final class BoardProgressPairLambda implements oj0 {
    public oo1 scope;
    public sd1 dragState;
    public sd1 valueState;

    @Override
    public final Object invoke(Object position) {
        return HomeThemesKt$BoardProgress$1$2$1.onDragStart(scope, dragState, valueState, (jg1) position);
    }
}
