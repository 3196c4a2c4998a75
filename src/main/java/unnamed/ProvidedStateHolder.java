/*
 * StateHolder2 implementation that passes its key and cause to StateHolderBase.
 */
package unnamed;

public final class ProvidedStateHolder extends StateHolderBase implements StateHolder2 {
    public ProvidedStateHolder(Disposable key, int cause) {
        super(key, cause);
    }
}
