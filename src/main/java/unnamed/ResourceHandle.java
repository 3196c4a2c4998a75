/*
 * Closing asks the cleaner to release everything it holds for the registration.
 */
package unnamed;

public final class ResourceHandle implements AutoCloseable {
    public Registration handle;
    public SubscriptionCleaner cleanup;

    @Override
    public final void close() {
        this.cleanup.releaseAll(this.handle);
    }
}
