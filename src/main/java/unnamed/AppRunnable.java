/*
 * Runnable whose switchId, fixed at construction, picks one of two static LyriconApp calls. Each
 * call is given the app field, which must be assigned before run.
 */
package unnamed;

import com.vallatia.lyricon.app.LyriconApp;

public final class AppRunnable implements Runnable {
    public final int switchId;

    public LyriconApp app;

    public AppRunnable(int switchId) {
        this.switchId = switchId;
    }

    @Override
    public final void run() {
        int switchId = this.switchId;
        LyriconApp app = this.app;
        // Only zero reaches grantRoot; any other id, negatives included, runs pushAxes.
        switch (switchId) {
            case 0:
                LyriconApp.grantRoot(app);
                return;
            default:
                LyriconApp.pushAxes(app);
                return;
        }
    }
}
