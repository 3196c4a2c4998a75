/*
 * Runs one of six static RefractiveScreenCapture operations, chosen by the action code fixed at
 * construction, passing it the value and capture fields that the creator fills in before the task
 * is posted.
 */
package com.vallatia.lyricon.hyper.root.island.upstream;

public final class CaptureActionTask implements Runnable {
    public final int action;
    public RefractiveScreenCapture capture;
    public int value;

    public CaptureActionTask(int i) {
        this.action = i;
    }

    @Override
    public final void run() {
        // Codes 0 to 4 each select a specific operation; every other code, negatives included,
        // ends in releaseCapture.
        switch (this.action) {
            case 0:
                RefractiveScreenCapture.applyPendingFrame(this.value, this.capture);
                return;
            case 1:
                RefractiveScreenCapture.refreshCapture(this.value, this.capture);
                return;
            case 2:
                RefractiveScreenCapture.resumeCapture(this.value, this.capture);
                return;
            case 3:
                RefractiveScreenCapture.pauseCapture(this.value, this.capture);
                return;
            case 4:
                RefractiveScreenCapture.scheduleCapture(this.value, this.capture);
                return;
            default:
                RefractiveScreenCapture.releaseCapture(this.value, this.capture);
                return;
        }
    }
}
