/*
 * Base class for suspendable lambdas that reports the arity given at construction; when
 * getCompletion() is null, toString returns gs1.a(this) instead of the superclass text.
 */
package unnamed;

public abstract class SuspendLambda extends ur implements bk0 {

    private final int arity;

    public SuspendLambda(int arity, tr continuation) {
        super(continuation);
        this.arity = arity;
    }

    @Override
    public int getArity() {
        return arity;
    }

    @Override
    public String toString() {
        if (getCompletion() == null) {
            fs1.a.getClass();
            return gs1.a(this);
        }
        return super.toString();
    }
}
