/*
 * Forwards an uncaught exception and its thread to CrashLogger, together with the context and the
 * previous handler read from the fields at crash time.
 */
package unnamed;

import android.content.Context;

import com.vallatia.lyricon.app.util.CrashLogger;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public Context context;
    public Thread.UncaughtExceptionHandler previousHandler;

    @Override
    public final void uncaughtException(Thread thread, Throwable exception) {
        Context crashContext = this.context;
        Thread.UncaughtExceptionHandler handler = this.previousHandler;
        CrashLogger.onUncaughtException(handler, crashContext, thread, exception);
    }
}
