/*
 * A cancellation exception that carries a numeric code and a reason, both fixed at construction,
 * and no message.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class CancelledException extends CancellationException {
    public final int code;
    public final CancelReason reason;

    public CancelledException(int code, CancelReason reason) {
        this.code = code;
        this.reason = reason;
    }
}
