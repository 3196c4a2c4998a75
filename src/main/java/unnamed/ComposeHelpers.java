/*
 * rememberComposableLambda (tracked) and clip, under the name the decompiled app UI uses.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.graphics.Shape;

/**
 * Static-only holder; the private constructor blocks instances.
 */
public final class ComposeHelpers {
    private ComposeHelpers() {
    }

    /**
     * Always passes tracked as true and a changed mask of 0. The key identifies the remembered
     * lambda, so it should stay the same for a given call site.
     */
    public static ComposableLambda rememberLambda(int key, Object block, Composer composer) {
        return ComposableLambdaKt.rememberComposableLambda(key, true, block, composer, 0);
    }

    /**
     * Forwards unchanged to ClipKt.clip.
     */
    public static Modifier clip(Modifier modifier, Shape shape) {
        return ClipKt.clip(modifier, shape);
    }
}
