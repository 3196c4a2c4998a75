/*
 * Holds one shared default ConfigState, built with the argument zero.
 */
package unnamed;

public abstract class Constants {
    public static final ConfigState DEFAULT_CONFIG = new ConfigState(0);
}
