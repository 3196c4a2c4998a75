/*
 * Holds one row-content singleton with key -77457180, exposed through a getter. Its body emits
 * nothing and only skips its group when shouldExecute returns false.
 */
package com.vallatia.lyricon.app.coui;

import unnamed.Alignment;
import unnamed.ColumnScope;
import unnamed.Composer;
import unnamed.Composer2;
import unnamed.ComposableLambdaImpl;
import unnamed.ItemRowContent;
import unnamed.UnitValue;

public final class ComposableSingletons$CouiSkinRowsKt {

    public static final ComposableSingletons$CouiSkinRowsKt INSTANCE = new ComposableSingletons$CouiSkinRowsKt();

    private static ItemRowContent lambda_1 = new Alignment(-77457180, false, new ComposableLambdaImpl(10));

    public final ItemRowContent getLambda$_77457180$app() {
        return lambda_1;
    }

    private static final UnitValue lambda_1$lambda$0(ColumnScope Column, Composer2 composer, int i) {
        // The Composer2 argument is cast to Composer, so a caller passing any other implementation
        // gets a ClassCastException here.
        Composer impl = (Composer) composer;
        if (!impl.shouldExecute(i & 1, (i & 17) != 16)) {
            impl.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }
}
