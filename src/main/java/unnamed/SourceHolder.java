/*
 * Bindable holder for one ComposeState, kept in source.
 */
package unnamed;

public final class SourceHolder implements Bindable {

    public ComposeState source;
}
