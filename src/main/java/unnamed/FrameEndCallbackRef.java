/*
 * Adapts a FrameCallbackScheduler to the FrameEndCallbacks interface by forwarding each schedule
 * call to scheduleFrameEndCallback on the callback field. Equality and hashing delegate to a new
 * ReflectiveFunctionReference that names the scheduler class, the receiver and the method. Two
 * wrappers are therefore equal when their references are equal. The two kind branches behave the
 * same in every method.
 */
package unnamed;

public final class FrameEndCallbackRef implements FrameEndCallbacks {
    public FrameCallbackScheduler callback;
    public final int kind;

    public FrameEndCallbackRef(int i) {
        this.kind = i;
    }

    @Override
    public final CallbackHandle schedule(DeferredTask task) {
        // The callback field must be set before schedule is called. The returned handle comes
        // directly from the scheduler.
        switch (this.kind) {
            case 0:
                return this.callback.scheduleFrameEndCallback(task);
            default:
                return this.callback.scheduleFrameEndCallback(task);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        switch (this.kind) {
            case 0:
                // Only another FrameEndCallbackRef can be equal. Any other FrameEndCallbacks
                // implementation compares as false.
                if (obj instanceof FrameEndCallbacks && (obj instanceof FrameEndCallbackRef)) {
                    return this.reference().equals(((FrameEndCallbackRef) obj).reference());
                }
                return false;
            default:
                if (obj instanceof FrameEndCallbacks && (obj instanceof FrameEndCallbackRef)) {
                    return this.reference().equals(((FrameEndCallbackRef) obj).reference());
                }
                return false;
        }
    }

    @Override
    public final int hashCode() {
        switch (this.kind) {
            case 0:
                return this.reference().hashCode();
            default:
                return this.reference().hashCode();
        }
    }

    /**
     * Each call creates a new reference object, so equals and hashCode allocate every time they
     * run.
     */
    public final ReflectiveFunctionReference reference() {
        switch (this.kind) {
            case 0:
                return new ReflectiveFunctionReference(1, 0, FrameCallbackScheduler.class, this.callback, "scheduleFrameEndCallback", "scheduleFrameEndCallback(Lkotlin/jvm/functions/Function0;)Landroidx/compose/runtime/CancellationHandle;");
            default:
                return new ReflectiveFunctionReference(1, 0, FrameCallbackScheduler.class, this.callback, "scheduleFrameEndCallback", "scheduleFrameEndCallback(Lkotlin/jvm/functions/Function0;)Landroidx/compose/runtime/CancellationHandle;");
        }
    }
}
