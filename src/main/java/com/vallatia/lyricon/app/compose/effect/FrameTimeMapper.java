/*
 * Adapts two frame-time helpers to the oj0 interface. invoke casts its argument to Long, passes it
 * to firstFrame or nextFrame depending on the id fixed at construction, and returns the long
 * result boxed.
 */
package com.vallatia.lyricon.app.compose.effect;

import unnamed.oj0;

public final class FrameTimeMapper implements oj0 {

    public final int $id;

    public FrameTimeMapper(int id) {
        this.$id = id;
    }

    @Override
    public final Object invoke(Object obj) {
        final int id = this.$id;
        // An argument that is not a Long throws ClassCastException here.
        final Long frameNanos = (Long) obj;
        long result;
        // 按 id 选择对应的帧时间换算
        switch (id) {
            // Only id 0 selects firstFrame; every other id, negative ones included, goes to
            // nextFrame.
            case 0:
                result = FrameTimeSecondsKt$rememberFrameTimeSeconds$1$1.firstFrame(frameNanos);
                break;
            default:
                result = FrameTimeSecondsKt$rememberFrameTimeSeconds$1$1.nextFrame(frameNanos);
                break;
        }
        return result;
    }
}
