/*
 * Interface for resuming a ContinuationRef, handling a Throwable and transforming values.
 */
package unnamed;

public interface ResultHandler {
    Object resume(ContinuationRef continuation, Object obj);

    boolean onFailure(Throwable th);

    Object transform(Object obj);
}
