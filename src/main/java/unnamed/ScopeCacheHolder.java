/*
 * Coroutine scope tied to lifecycle callbacks. Its context is built lazily from upstream, cached
 * in the volatile cachedFlow, and written only while synchronized on lock. getFlow adds a job
 * wrapping the cancel handle of upstream, the default dispatcher, and either a dispatched context
 * around the interceptor of upstream or the default. onStop and onDestroy release the scope:
 * before the first build they leave EMPTY_FLOW, so a later build yields an already cancelled job;
 * after it they hand a new BelowApi24LifecycleOwner to the cancel handle of the context. lock must
 * be assigned before use, since synchronizing on null throws NullPointerException.
 */
package unnamed;

public final class ScopeCacheHolder implements CoroutineScope, Disposable {
    // Marks a scope that was released before its context was first built.
    public static final EmptyFlow EMPTY_FLOW = new EmptyFlow(0);
    public ContextChain upstream;
    public volatile ContextChain cachedFlow;
    public ScopeCacheHolder lock;

    public final void releaseCache() {
        synchronized (this.lock) {
            ContextChain contextChain = this.cachedFlow;
            if (contextChain == null) {
                this.cachedFlow = EMPTY_FLOW;
            } else {
                BelowApi24LifecycleOwner belowApi24LifecycleOwner = new BelowApi24LifecycleOwner();
                // The cancel handle is looked up under TAG_14, and a context without one gets
                // nothing registered.
                CancelHandle cancelHandle = (CancelHandle) contextChain.get(PaletteExtractor.TAG_14);
                if (cancelHandle != null) {
                    cancelHandle.invokeOnCancel(belowApi24LifecycleOwner);
                }
            }
        }
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
        releaseCache();
    }

    @Override
    public final ContextChain getFlow() {
        ContextChain contextChain;
        ContextChain dispatchedContext;
        ContextChain contextChain2 = this.cachedFlow;
        // The fast path reads the volatile field without locking; EMPTY_FLOW counts as not built,
        // so a released scope still gets a context on request.
        if (contextChain2 == null || contextChain2 == EMPTY_FLOW) {
            // The dispatcher wrapper is built outside the lock; if another thread finishes first,
            // this instance is discarded.
            Interceptor interceptor = (Interceptor) this.upstream.get(Interceptor.KEY);
            if (interceptor != null) {
                dispatchedContext = new DispatchedContext(interceptor, this);
            } else {
                dispatchedContext = DefaultDispatchers.DEFAULT;
            }
            synchronized (this.lock) {
                // Re-read under the lock: a context another thread built in the meantime is kept
                // and written back unchanged.
                contextChain = this.cachedFlow;
                if (contextChain == null) {
                    ContextChain contextChain3 = this.upstream;
                    contextChain = contextChain3.plus(new JobWrapper((CancelHandle) contextChain3.get(PaletteExtractor.TAG_14))).plus(DefaultDispatchers.DEFAULT).plus(dispatchedContext);
                } else if (contextChain == EMPTY_FLOW) {
                    // Already released: the new context starts out cancelled.
                    ContextChain contextChain4 = this.upstream;
                    CancelHandle cancelHandle = (CancelHandle) contextChain4.get(PaletteExtractor.TAG_14);
                    CancellableJob cancellableJob = new JobWrapper(cancelHandle);
                    cancellableJob.cancel(new BelowApi24LifecycleOwner());
                    contextChain = contextChain4.plus(cancellableJob).plus(DefaultDispatchers.DEFAULT).plus(dispatchedContext);
                }
                this.cachedFlow = contextChain;
            }
            contextChain2 = contextChain;
        }
        contextChain2.getClass();
        return contextChain2;
    }

    @Override
    public final void onDestroy() {
        releaseCache();
    }
}
