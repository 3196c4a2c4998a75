package com.vallatia.lyricon.app.coui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import unnamed.SkinTextStyle;
import unnamed.ContentLambda;
import unnamed.UiUtils;

/**
 * One shared title lambda is held statically, so callers always get the same instance.
 */
public final class ComposableSingletons$CouiSkinBridgeKt {

    public static final ComposableSingletons$CouiSkinBridgeKt INSTANCE = new ComposableSingletons$CouiSkinBridgeKt();

    private static Function2 lambda_1 = new ComposableLambdaImpl(-406518178, false, new ContentLambda(8));

    public final Function2 getLambda$_406518178$app() {
        return lambda_1;
    }

    public static final Unit lambda_1$lambda$0(Composer composer, int i) {
        Composer impl = composer;
        // Draws the title or skips the group, depending on bit 0 and whether the low two bits are
        // exactly 2. The same text and SkinTextStyle appear in lambda_3 of
        // ComposableSingletons$CouiSkinSettingsKt.
        if (impl.shouldExecute((i & 3) != 2, i & 1)) {
            UiUtils.TopAppBarTitle(null, "\u5F53\u524D\u98CE\u683C", SkinTextStyle.ItemTitle, 0L, null, null, 0, 0, composer, 432, 249);
        } else {
            impl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
