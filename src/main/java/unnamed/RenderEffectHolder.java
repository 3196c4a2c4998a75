/*
 * A mutable holder with no behavior, grouping a ShadowEdgeEffect, a RenderEffect and a
 * RenderConfig.
 */
package unnamed;

import android.graphics.RenderEffect;

public final class RenderEffectHolder {

    public ShadowEdgeEffect state;
    public RenderEffect renderEffect;
    public RenderConfig config;
}
