/*
 * Stores the value it is resumed with, sets the sign bit of label, and calls m22.E again with this
 * object as the continuation.
 */
package unnamed;

public final class ResumeSuspend extends ur {
    public Object result;
    public int label;
    public es1 source;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return m22.E(0L, null, this);
    }

    public ResumeSuspend(tr continuation) {
        super(continuation);
    }
}
