package unnamed;

/**
 * For cases with nothing to release. dispose can be called any number of times.
 */
public final class NoOpDisposable implements Disposable {
    @Override
    public final void dispose() {
    }
}
