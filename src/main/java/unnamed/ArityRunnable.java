package unnamed;

import com.vallatia.lyricon.bridge.BridgeSender;

/** One Runnable type for several lambda bodies; kind picks the body. */
public final class ArityRunnable implements Runnable {
    public final int kind;

    public ArityRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 4:
                BridgeSender.runFlushTask();
                return;
            default:
                throw new IllegalArgumentException("ArityRunnable kind " + this.kind);
        }
    }
}
