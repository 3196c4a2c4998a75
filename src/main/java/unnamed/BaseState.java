/*
 * Abstract subtype of ComposableLambda2 that declares no members of its own.
 */
package unnamed;

public abstract class BaseState extends ComposableLambda2 {
}
