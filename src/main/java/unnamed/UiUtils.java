/*
 * Java-callable steps of inlined Compose layouts (Updater.set, the composite key hash,
 * updateChangedFlags) and the kit's text, under the name the decompiled app UI uses. See ComposeShims.kt.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class UiUtils {
    private UiUtils() {
    }

    /** Updater.set: applies value through setter when inserting or when it changed. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void set(Composer composer, Function2 setter, Object value) {
        if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), value)) {
            composer.updateRememberedValue(value);
            composer.apply(value, setter);
        }
    }

    /** The composite key hash is applied by set(SetCompositeKeyHash, hash) already. */
    public static void commitKeyHash(Composer composer) {
    }

    public static int spreadBits(int flags) {
        return RecomposeScopeImplKt.updateChangedFlags(flags);
    }

    public static int updateChangedFlags(int flags) {
        return RecomposeScopeImplKt.updateChangedFlags(flags);
    }

    public static void updateIfChanged(Composer composer, Function2 setter, Object value) {
        set(composer, setter, value);
    }

    public static void emitEmptyEvent(Composer composer) {
    }

    /** rememberSaveable(inputs, saver, init) without a key. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object rememberSaveableCopy(Object[] inputs, androidx.compose.runtime.saveable.Saver saver,
            kotlin.jvm.functions.Function0 init, Composer composer, int changed) {
        return androidx.compose.runtime.saveable.RememberSaveableKt.<Object>rememberSaveable(inputs, (androidx.compose.runtime.saveable.Saver<Object, ? extends Object>) saver, (kotlin.jvm.functions.Function0<Object>) init, composer, 0);
    }

    /** The kit's text (SkinText with a role); see KitJava.text for the masks. */
    public static void text(Modifier modifier, String text, SkinTextStyle role, long color, Object weight, Object align,
            int maxLines, int flags, Composer composer, int changed, int defaults) {
        KitJava.text(modifier, text, role, color, composer, defaults);
    }

    public static void TopAppBarTitle(Modifier modifier, String text, SkinTextStyle role, long color, Object weight,
            Object align, int maxLines, int flags, Composer composer, int changed, int defaults) {
        KitJava.text(modifier, text, role, color, composer, defaults);
    }
}
