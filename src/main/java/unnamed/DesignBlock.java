/*
 * Two-argument composable callback that renders a ghost button for kind 0 and a tiny button for
 * any other kind, forwarding its title, modifier, icon provider and size.
 */
package unnamed;

import com.vallatia.lyricon.axis.ui.DesignKt;

public final class DesignBlock implements BinaryFunction {
    public String title;
    public Modifier2 modifier;
    public Invokable iconProvider;
    public int width;
    public int height;
    public final int kind;

    public DesignBlock(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object composerObj, Object flagsObj) {
        // The second argument is the composer's int flags and must be an Integer; it is passed on
        // untouched, after the composer itself.
        int flags = ((Integer) flagsObj).intValue();
        switch (this.kind) {
            case 0:
                return DesignKt.ghostButton(
                        this.title, this.modifier, this.iconProvider, this.width, this.height,
                        (Composer2) composerObj, flags
                );
            default:
                return DesignKt.tinyButton(
                        this.title, this.modifier, this.iconProvider, this.width, this.height,
                        (Composer2) composerObj, flags
                );
        }
    }
}
