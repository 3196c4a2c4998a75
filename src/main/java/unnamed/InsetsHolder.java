/*
 * Mutable holder for one InsetsValue, which stays null until a caller assigns it.
 */
package unnamed;

public final class InsetsHolder {
    public InsetsValue insets;
}
