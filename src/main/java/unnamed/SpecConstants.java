/*
 * Holds one int constant, NONE, set to 0 in a static initializer.
 */
package unnamed;

public abstract class SpecConstants extends AbstractDispatcher {
    public static final int NONE;

    static {
        NONE = 0;
    }
}
