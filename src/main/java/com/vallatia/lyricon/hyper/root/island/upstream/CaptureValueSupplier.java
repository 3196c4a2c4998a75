/*
 * Returns RefractiveScreenCapture.provideCaptureState(capture) for action 0 and
 * provideCaptureConfig(capture) for any other action code; capture must be assigned before invoke.
 */
package com.vallatia.lyricon.hyper.root.island.upstream;

import kotlin.jvm.functions.Function0;


public final class CaptureValueSupplier implements Function0 {
    public final int action;
    public RefractiveScreenCapture capture;

    public CaptureValueSupplier(int i) {
        this.action = i;
    }

    @Override
    public final Object invoke() {
        switch (this.action) {
            case 0:
                return RefractiveScreenCapture.provideCaptureState(this.capture);
            default:
                return RefractiveScreenCapture.provideCaptureConfig(this.capture);
        }
    }
}
