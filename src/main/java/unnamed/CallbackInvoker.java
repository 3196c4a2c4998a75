/*
 * Single-argument callback whose behavior is picked by kind, using the long value set before each
 * call as its input. Kind 0 hands that value to a frame awaiter's callback and resumes the
 * awaiter's continuation. Every other kind records a cursor selection handle at that position in a
 * semantics scope.
 */
package unnamed;

public final class CallbackInvoker implements Function1 {
    public final int kind;
    public long value;

    public CallbackInvoker(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        UnitValue unitValue = UnitValue.INSTANCE;
        switch (i) {
            case 0:
                long j = this.value;
                FrameAwaiter awaiter = (FrameAwaiter) obj;
                Function1 callback = awaiter.onFrame;
                // With no callback or no continuation nothing runs, and Unit is still returned.
                if (callback != null) {
                    PendingContinuation cont = awaiter.continuation;
                    if (cont == null) {
                        return unitValue;
                    }
                    // The long is boxed and passed as the callback's argument. A thrown exception
                    // is turned into a failure result, so the continuation is resumed either way.
                    Object outcome = j;
                    try {
                        outcome = callback.invoke(outcome);
                    } catch (Throwable th) {
                        outcome = ResultUtils.createFailure(th);
                    }
                    cont.resumeWith(outcome);
                    return unitValue;
                }
                return unitValue;
            default:
                long j2 = this.value;
                ((SemanticsScope) obj).set(SelectionHandles.TAG, new SelectionHandleInfo(HandleType.Cursor, j2, HandleAnchor.Middle, true));
                return unitValue;
        }
    }
}
