/*
 * Declares a ValueStream that can build child ValueStreams from a context, index and scope.
 */
package unnamed;

public interface ChildFactory extends ValueStream {
    ValueStream createChild(ContextChain context, int index, ChildScope scope);
}
