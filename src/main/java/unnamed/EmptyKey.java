/*
 * The shared EMPTY instance passes a null string and 1 to cn1.
 */
package unnamed;

public final class EmptyKey extends cn1 {
    public static final EmptyKey EMPTY = new EmptyKey(null, 1);

    public EmptyKey(String str, int i) {
        super(str, i);
    }
}
