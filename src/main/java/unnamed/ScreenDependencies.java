/*
 * Holder of the services a screen uses, with public mutable fields and no behavior.
 */
package unnamed;

public final class ScreenDependencies {
    public ComposeState settings;
    public FloatValueSource theme;
    public Navigator navigator;
    public Storage storage;
    public Player player;
    public Repository repository;
    public RenderState lyricsSource;
    public VerticalBias logger;
    public CoroutineScopeHolder clock;

}
