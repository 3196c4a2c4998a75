/*
 * Runs one of several bodies, chosen by the index fixed at construction. Only index 12 has a body
 * here, which starts HookPerfMonitor's frame callback. Any other index throws
 * IllegalArgumentException when run, not when built.
 */
package unnamed;

import com.vallatia.lyricon.hyper.root.perf.HookPerfMonitor;

/** One Runnable type for several lambda bodies; index picks the body. */
public final class IndexedRunnable implements Runnable {
    public final int index;

    public IndexedRunnable(int index) {
        this.index = index;
    }

    @Override
    public void run() {
        switch (this.index) {
            case 12:
                HookPerfMonitor.startFrameCallback();
                return;
            default:
                throw new IllegalArgumentException("IndexedRunnable index " + this.index);
        }
    }
}
