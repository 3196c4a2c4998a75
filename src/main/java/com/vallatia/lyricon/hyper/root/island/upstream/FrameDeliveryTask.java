/*
 * Passes its layer, capture, bitmap and frame fields unchanged to
 * RefractiveScreenCapture.deliverCapturedFrame when run; all four are set before posting.
 */
package com.vallatia.lyricon.hyper.root.island.upstream;

import android.graphics.Bitmap;

public final class FrameDeliveryTask implements Runnable {
    public Bitmap bitmap;
    public RefractiveScreenCapture capture;
    public RefractiveScreenCapture.CapturedFrame frame;
    public int layer;

    @Override
    public final void run() {
        RefractiveScreenCapture.deliverCapturedFrame(this.layer, this.capture, this.bitmap, this.frame);
    }
}
