/*
 * Measured layout of zero width and height, with no alignment lines and nothing to release on
 * dispose.
 */
package unnamed;

import java.util.Map;

public final class EmptyLayoutInfo implements MeasuredLayout {
    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public Map getAlignmentLines() {
        // Returns the shared empty map, so all empty layouts share one instance.
        return EmptyMapHolder.INSTANCE;
    }

    @Override
    public void dispose() {
    }
}
