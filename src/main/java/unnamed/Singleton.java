/*
 * A stateless Policy with one shared INSTANCE, created when the class loads.
 */
package unnamed;

public final class Singleton implements Policy {
    public static final Singleton INSTANCE = new Singleton();
}
