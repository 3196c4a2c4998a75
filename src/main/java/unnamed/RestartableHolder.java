/*
 * Forwards to the holder's controller: restart runs only while the scope's reference is still set,
 * while reset releases unconditionally.
 */
package unnamed;

public final class RestartableHolder implements Restartable {
    public RestartScope holder;

    public final void restartIfActive() {
        RestartScope scope = this.holder;
        if ((ScopeTarget)scope.reference.get() != null) {
            scope.controller.restart();
        }
    }

    public final void reset() {
        this.holder.controller.release();
    }
}
