package com.vallatia.lyricon.app.coui;

import unnamed.Alignment;
import unnamed.ComposableLambdaImpl;
import unnamed.Composer;
import unnamed.Composer2;
import unnamed.ContentLambda;
import unnamed.BinaryFunction;
import unnamed.ItemRowContent;
import unnamed.Scope2;
import unnamed.UnitValue;

/**
 * Holds three shared content lambdas in static fields, so each getter returns the same instance on
 * every call.
 */
public final class ComposableSingletons$CouiSettingsShellKt {

    public static final ComposableSingletons$CouiSettingsShellKt INSTANCE = new ComposableSingletons$CouiSettingsShellKt();

    private static ItemRowContent lambda_1 = new Alignment(808368123, false, new ComposableLambdaImpl(9));

    private static BinaryFunction lambda_2 = new Alignment(1549302041, false, new ContentLambda(6));

    private static BinaryFunction lambda_3 = new Alignment(-1156346371, false, new ContentLambda(7));

    public final ItemRowContent getLambda$808368123$app() {
        return lambda_1;
    }

    public final BinaryFunction getLambda$1549302041$app() {
        return lambda_2;
    }

    public final BinaryFunction getLambda$_1156346371$app() {
        return lambda_3;
    }

    private static final UnitValue lambda_1$lambda$0(Scope2 Column, Composer2 composer, int i) {
        Composer impl = (Composer) composer;
        // (i & 17) != 16 is false only when bit 4 is set and bit 0 is clear; together with bit 0
        // it decides whether the group is skipped. The body emits nothing when it runs.
        if (!impl.shouldExecute(i & 1, (i & 17) != 16)) {
            impl.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }

    private static final UnitValue lambda_2$lambda$1(Composer2 composer, int i) {
        Composer impl = (Composer) composer;
        // The two-argument lambdas test bits 0 and 1 instead: (i & 3) != 2 is false only when bit
        // 1 is set and bit 0 is clear.
        if (!impl.shouldExecute(i & 1, (i & 3) != 2)) {
            impl.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }

    private static final UnitValue lambda_3$lambda$2(Composer2 composer, int i) {
        Composer impl = (Composer) composer;
        if (!impl.shouldExecute(i & 1, (i & 3) != 2)) {
            impl.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }
}
