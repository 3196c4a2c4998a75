/*
 * Suspension frame for Animatable.animateTo. On resume it stores the result, sets the sign bit of
 * label, and calls animateTo again with target 0 and this frame.
 */
package unnamed;

public final class ResumeContinuation extends CoroutineImpl {
    public final Animatable owner;
    public float targetProgress;
    public float progress;
    public Object result;
    public long startTime;
    public long frameTime;
    public int label;

    public ResumeContinuation(Animatable owner, CoroutineImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return Animatable.animateTo(owner, 0.0f, this);
    }
}
