/*
 * Passes its capture, mode and snapshot fields to RefractiveScreenCapture.applyViewSnapshot when
 * run.
 */
package com.vallatia.lyricon.hyper.root.island.upstream;

public final class ViewSnapshotTask implements Runnable {
    public RefractiveScreenCapture capture;
    public int mode;
    public RefractiveScreenCapture.ViewSnapshot snapshot;

    @Override
    public final void run() {
        RefractiveScreenCapture.applyViewSnapshot(this.capture, this.mode, this.snapshot);
    }
}
