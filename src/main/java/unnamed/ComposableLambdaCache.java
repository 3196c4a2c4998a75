/*
 * Creates the composable lambda on the first call and caches it, so later calls return the same
 * Alignment instance.
 */
package unnamed;

import java.lang.invoke.VarHandle;

public final class ComposableLambdaCache {
    public LambdaOwner lambdaOwner;
    public Object cachedValue;
    public int cachedHash;
    public Object cachedKey;
    public Alignment cachedLambda;

    public final BiInvokable getLambda() {
        Alignment lambda = this.cachedLambda;
        if (lambda == null) {
            LambdaOwner owner = this.lambdaOwner;
            SectionCardArgs args = new SectionCardArgs(12);
            args.owner = owner;
            args.cache = this;
            // The fence keeps the stores into args ordered before the store that publishes the
            // lambda holding them.
            VarHandle.storeStoreFence();
            lambda = new Alignment(818252804, true, args);
            this.cachedLambda = lambda;
        }
        return lambda;
    }
}
