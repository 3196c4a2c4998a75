/*
 * Calls onDragCancel with the captured drag state each time it is invoked.
 */
package com.vallatia.lyricon.app.activity;

import unnamed.dj0;
import unnamed.sd1;

public final class BoardProgressStopLambda implements dj0 {
    public sd1 dragState;

    @Override
    public final Object invoke() {
        return HomeThemesKt$BoardProgress$1$2$1.onDragCancel(dragState);
    }
}
