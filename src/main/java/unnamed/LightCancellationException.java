/*
 * Cancellation exception that carries an ErrorPayload and skips stack trace capture.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class LightCancellationException extends CancellationException {

    public transient ErrorPayload payload;

    // Skips capturing the stack trace.
    @Override
    public final Throwable fillInStackTrace() {
        // The Throwable constructor calls this method, so every instance ends up with an empty
        // stack trace.
        setStackTrace(new StackTraceElement[0]);
        return this;
    }

    public LightCancellationException(String message) {
        super(message);
    }
}
