/*
 * Class initialization creates tokens 0 and 1 in field order, then calls token(3) and token(4),
 * keeping neither, before DEFAULT_TOKEN takes token(2).
 */
package unnamed;

public final class ThemeTokens {
    public static final ThemeTokens INSTANCE = new ThemeTokens();
    public static final ThemeToken LIGHT_TOKEN = ComposedModifiers.token(0);
    public static final ThemeToken DARK_TOKEN = ComposedModifiers.token(1);
    public static final ThemeToken DEFAULT_TOKEN;

    static {
        ComposedModifiers.token(3);
        ComposedModifiers.token(4);
        DEFAULT_TOKEN = ComposedModifiers.token(2);
    }
}
