/*
 * Forwards a single position argument, cast to jg1, together with the captured scope, value state,
 * duration and context, to the BoardProgress onDragStep handler.
 */
package com.vallatia.lyricon.app.activity;

import android.content.Context;

import unnamed.jg1;
import unnamed.oj0;
import unnamed.oo1;
import unnamed.sd1;

public final class BoardProgressLambda implements oj0 {
    public oo1 scope;
    public sd1 valueState;
    public long duration;
    public Context context;

    @Override
    public final Object invoke(Object position) {
        return HomeThemesKt$BoardProgress$1$1$1.onDragStep(scope, valueState, duration, context, (jg1) position);
    }
}
