/*
 * Holds three composable lambdas as static singletons, each wrapped in a ComposableLambdaImpl with
 * a fixed key and returned by its own getter, so callers reuse one instance across compositions.
 * None of the bodies emit any UI; each only decides whether its group is skipped.
 */
package com.vallatia.lyricon.app.coui;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import unnamed.ContentLambda;

public final class ComposableSingletons$CouiSettingsShellKt {

    public static final ComposableSingletons$CouiSettingsShellKt INSTANCE = new ComposableSingletons$CouiSettingsShellKt();

    /**
     * This wrapper calls the static body below directly, while the other two delegate to
     * ContentLambda instances chosen by index.
     */
    private static Function3 lambda_1 = new ComposableLambdaImpl(808368123, false, (Function3<RowScope, Composer, Integer, Unit>) (scope, c, i) -> lambda_1$lambda$0(scope, c, i));

    private static Function2 lambda_2 = new ComposableLambdaImpl(1549302041, false, new ContentLambda(6));

    private static Function2 lambda_3 = new ComposableLambdaImpl(-1156346371, false, new ContentLambda(7));

    public final Function3 getLambda$808368123$app() {
        return lambda_1;
    }

    public final Function2 getLambda$1549302041$app() {
        return lambda_2;
    }

    public final Function2 getLambda$_1156346371$app() {
        return lambda_3;
    }

    public static final Unit lambda_1$lambda$0(RowScope Column, Composer composer, int i) {
        Composer impl = composer;
        // The three-argument body tests bits 0 and 4 with (i & 17) != 16, while the two-argument
        // bodies test the low two bits. In every case a false result skips the group and a true
        // result emits nothing.
        if (!impl.shouldExecute((i & 17) != 16, i & 1)) {
            impl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public static final Unit lambda_2$lambda$1(Composer composer, int i) {
        Composer impl = composer;
        if (!impl.shouldExecute((i & 3) != 2, i & 1)) {
            impl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public static final Unit lambda_3$lambda$2(Composer composer, int i) {
        Composer impl = composer;
        if (!impl.shouldExecute((i & 3) != 2, i & 1)) {
            impl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
