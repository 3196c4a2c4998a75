package com.vallatia.lyricon.app.store;

import unnamed.Alignment;
import unnamed.Composer;
import unnamed.Composer2;
import unnamed.ComposableLambdaImpl;
import unnamed.ItemRowContent;
import unnamed.Scope2;
import unnamed.UnitValue;

public final class ComposableSingletons$StoreScreenKt {
    public static final ComposableSingletons$StoreScreenKt INSTANCE = new ComposableSingletons$StoreScreenKt();

    private static ItemRowContent contentLambda;

    static {
        ComposableLambdaImpl composableLambdaImpl = new ComposableLambdaImpl(20);
        contentLambda = new Alignment(600345955, false, composableLambdaImpl);
    }

    private static final UnitValue contentBody(Scope2 scope2, Composer2 composer2, int i) {
        scope2.getClass();
        // changed is false only when bit 4 is set and bit 0 is clear, for example i = 16.
        boolean changed = (i & 17) != 16;
        Composer composer = (Composer) composer2;
        // The body draws nothing, so when skipping is allowed it only jumps to the group end.
        if (!composer.shouldExecute(i & 1, changed)) {
            composer.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }

    public static UnitValue content(Scope2 scope2, Composer2 composer2, int i) {
        return contentBody(scope2, composer2, i);
    }

    public final ItemRowContent getLambda$600345955$app() {
        return contentLambda;
    }
}
