package unnamed;

import com.vallatia.lyricon.app.LyriconApp;

/**
 * The start-up thread bodies of LyriconApp.onCreate that take the app and a context: id 0 loads
 * the plug-in store, id 1 checks for an update.
 */
public final class StartupRunnable implements Runnable {
    public final int switchId;

    public LyriconApp app;

    public LyriconApp context;

    public StartupRunnable(int switchId) {
        this.switchId = switchId;
    }

    @Override
    public final void run() {
        switch (this.switchId) {
            case 0:
                LyriconApp.loadStore(this.app, this.context);
                return;
            default:
                LyriconApp.checkForUpdate(this.app, this.context);
                return;
        }
    }
}
