/*
 * Holds one composition key whose value is computed from LOCAL_DEFAULT.
 */
package unnamed;

public abstract class Constants2 {
    public static final ProvidableKey DEFAULT = CompositionLocalProvider.providesComputed(DefaultFactories.LOCAL_DEFAULT);
}
