/*
 * A chain of context elements that can be combined with another chain, searched by key, folded, or
 * shortened by removing a key.
 */
package unnamed;

public interface ContextChain {
    ContextChain plus(ContextChain context);

    ContextElement get(ContextKey key);

    Object fold(BinaryFunction binaryFunction, Object initial);

    ContextChain minusKey(ContextKey key);
}
