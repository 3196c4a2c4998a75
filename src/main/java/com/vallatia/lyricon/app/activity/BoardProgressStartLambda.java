/*
 * On each invoke, calls the BoardProgress onDragEnd handler (an end handler, not a start handler)
 * with the captured drag state, value state, duration and context.
 */
package com.vallatia.lyricon.app.activity;

import android.content.Context;

import unnamed.dj0;
import unnamed.sd1;

public final class BoardProgressStartLambda implements dj0 {
    public sd1 dragState;
    public sd1 valueState;
    public long duration;
    public Context context;

    @Override
    public final Object invoke() {
        return HomeThemesKt$BoardProgress$1$2$1.onDragEnd(dragState, valueState, duration, context);
    }
}
