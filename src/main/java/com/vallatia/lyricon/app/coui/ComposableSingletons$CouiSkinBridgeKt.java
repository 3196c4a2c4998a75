package com.vallatia.lyricon.app.coui;

import unnamed.Alignment;
import unnamed.Composer;
import unnamed.Composer2;
import unnamed.ContentLambda;
import unnamed.BinaryFunction;
import unnamed.TextStyle;
import unnamed.UiUtils;
import unnamed.UnitValue;

/**
 * One shared title lambda is held statically, so callers always get the same instance.
 */
public final class ComposableSingletons$CouiSkinBridgeKt {

    public static final ComposableSingletons$CouiSkinBridgeKt INSTANCE = new ComposableSingletons$CouiSkinBridgeKt();

    private static BinaryFunction lambda_1 = new Alignment(-406518178, false, new ContentLambda(8));

    public final BinaryFunction getLambda$_406518178$app() {
        return lambda_1;
    }

    private static final UnitValue lambda_1$lambda$0(Composer2 composer, int i) {
        Composer impl = (Composer) composer;
        // Draws the title or skips the group, depending on bit 0 and whether the low two bits are
        // exactly 2. The same text and TextStyle appear in lambda_3 of
        // ComposableSingletons$CouiSkinSettingsKt.
        if (impl.shouldExecute(i & 1, (i & 3) != 2)) {
            UiUtils.TopAppBarTitle(null, "\u5F53\u524D\u98CE\u683C", TextStyle.ItemTitle, 0L, null, null, 0, 0, composer, 432, 249);
        } else {
            impl.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }
}
