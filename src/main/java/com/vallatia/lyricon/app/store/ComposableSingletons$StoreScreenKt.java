/*
 * Holds one shared composable lambda for a row-scoped slot. It is created once in the static
 * initializer with key 600345955 and tracking off, and getLambda hands it out so every call site
 * reuses the same object. The body emits nothing itself; it only lets the composer skip the group
 * when the changed flags allow it.
 */
package com.vallatia.lyricon.app.store;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class ComposableSingletons$StoreScreenKt {
    public static final ComposableSingletons$StoreScreenKt INSTANCE = new ComposableSingletons$StoreScreenKt();

    private static ComposableLambda contentLambda;

    static {
        Function3<RowScope, Composer, Integer, Unit> composableLambdaImpl = ComposableSingletons$StoreScreenKt::content;
        contentLambda = new ComposableLambdaImpl(600345955, false, composableLambdaImpl);
    }

    private static final Unit contentBody(RowScope scope2, Composer composer2, int i) {
        scope2.getClass();
        // Example: flags 16 give 16 & 17 == 16, so changed is false, while flags 17 give 17 and
        // changed is true.
        boolean changed = (i & 17) != 16;
        Composer composer = composer2;
        if (!composer.shouldExecute(changed, i & 1)) {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public static Unit content(RowScope scope2, Composer composer2, int i) {
        return contentBody(scope2, composer2, i);
    }

    public final ComposableLambda getLambda$600345955$app() {
        return contentLambda;
    }
}
