/*
 * Pre-draw hook that hands a weakly held view, an island type and two reflected fields to
 * IslandBlurHook on every frame.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.vallatia.lyricon.hyper.root.island.upstream.IslandBlurHook;
import com.vallatia.lyricon.hyper.root.island.effects.blur.IslandType;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public final class BlurPreDrawListener2 implements ViewTreeObserver.OnPreDrawListener {
    public WeakReference viewRef;
    public IslandType islandType;
    public Field radiusField;
    public Field blurField;

    @Override
    public final boolean onPreDraw() {
        // Its boolean becomes the listener's answer, so false cancels the pending draw pass.
        return IslandBlurHook.handlePreDraw(this.viewRef, this.islandType, this.radiusField, this.blurField );
    }
}
