/*
 * Holds a single process-wide AtomicReference that starts at StateDefaults.obj and supports atomic
 * shared reads and updates.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public abstract class SharedState {
    public static final AtomicReference<Object> state = new AtomicReference(StateDefaults.obj);
}
