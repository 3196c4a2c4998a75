package com.vallatia.lyricon.app.activity;

import unnamed.ActionLabelLambdas;
import unnamed.MainNavContent;
import unnamed.en2;
import unnamed.eo;
import unnamed.fq1;
import unnamed.lk0;
import unnamed.lp;
import unnamed.sj0;
import unnamed.tj0;
import unnamed.zu1;

/**
 * Each composable body is wrapped once in the static block and kept in a field, so the getters
 * hand out the same instance on every call.
 */
public final class ComposableSingletons$MainActivityKt {
    public static final ComposableSingletons$MainActivityKt INSTANCE = new ComposableSingletons$MainActivityKt();

    private static sj0 mainNavComposable;
    private static tj0 moveUpComposable;
    private static tj0 moveDownComposable;
    private static tj0 pinTopComposable;
    private static tj0 pinBottomComposable;

    static {
        // Each body object gets its own integer index, and each holder its own integer key.
        MainNavContent mainNavBody = new MainNavContent(19);
        mainNavComposable = new eo(1664763518, false, mainNavBody);
        ActionLabelLambdas moveUpBody = new ActionLabelLambdas(11);
        moveUpComposable = new eo(-382107302, false, moveUpBody);
        ActionLabelLambdas moveDownBody = new ActionLabelLambdas(12);
        moveDownComposable = new eo(-1770296495, false, moveDownBody);
        ActionLabelLambdas pinTopBody = new ActionLabelLambdas(13);
        pinTopComposable = new eo(173675410, false, pinTopBody);
        ActionLabelLambdas pinBottomBody = new ActionLabelLambdas(14);
        pinBottomComposable = new eo(2117647315, false, pinBottomBody);
    }

    /**
     * The public entry points only forward to the private lambdas; every path returns en2.a.
     */
    public static en2 mainNav(lp composer, int flags) {
        return mainNavLambda(composer, flags);
    }

    public static en2 moveUpItem(zu1 scope, lp composer, int flags) {
        return moveUpLambda(scope, composer, flags);
    }

    public static en2 moveDownItem(zu1 scope, lp composer, int flags) {
        return moveDownLambda(scope, composer, flags);
    }

    public static en2 pinTopItem(zu1 scope, lp composer, int flags) {
        return pinTopLambda(scope, composer, flags);
    }

    public static en2 pinBottomItem(zu1 scope, lp composer, int flags) {
        return pinBottomLambda(scope, composer, flags);
    }

    private static final en2 mainNavLambda(lp composer, int changed) {
        // Only the low two bits matter: changed = 2 gives false, while 0, 1 and 3 give true. Bit 0
        // is passed to S separately.
        boolean shouldCompose = (changed & 3) != 2;
        lk0 composerImpl = (lk0) composer;
        if (composerImpl.S(changed & 1, shouldCompose)) {
            MainActivityKt.MainNav(composer, 0);
        } else {
            composerImpl.V();
        }
        return en2.a;
    }

    private static final en2 moveUpLambda(zu1 scope, lp composer, int changed) {
        // A null scope throws NullPointerException here, before the composer is touched.
        scope.getClass();
        // Only bits 0 and 4 are tested: 16 or 18 gives false, 0 or 17 gives true.
        boolean shouldCompose = (changed & 17) != 16;
        lk0 composerImpl = (lk0) composer;
        if (composerImpl.S(changed & 1, shouldCompose)) {
            // Every item lambda passes identical trailing arguments; only the label literal
            // differs between them.
            fq1.f("\u4e0a\u79fb", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
        } else {
            composerImpl.V();
        }
        return en2.a;
    }

    private static final en2 moveDownLambda(zu1 scope, lp composer, int changed) {
        scope.getClass();
        boolean shouldCompose = (changed & 17) != 16;
        lk0 composerImpl = (lk0) composer;
        if (composerImpl.S(changed & 1, shouldCompose)) {
            fq1.f("\u4e0b\u79fb", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
        } else {
            composerImpl.V();
        }
        return en2.a;
    }

    private static final en2 pinTopLambda(zu1 scope, lp composer, int changed) {
        scope.getClass();
        boolean shouldCompose = (changed & 17) != 16;
        lk0 composerImpl = (lk0) composer;
        if (composerImpl.S(changed & 1, shouldCompose)) {
            fq1.f("\u7f6e\u9876", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
        } else {
            composerImpl.V();
        }
        return en2.a;
    }

    private static final en2 pinBottomLambda(zu1 scope, lp composer, int changed) {
        scope.getClass();
        boolean shouldCompose = (changed & 17) != 16;
        lk0 composerImpl = (lk0) composer;
        if (composerImpl.S(changed & 1, shouldCompose)) {
            fq1.f("\u7f6e\u5e95", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
        } else {
            composerImpl.V();
        }
        return en2.a;
    }

    public final sj0 getMainNavComposable() {
        return mainNavComposable;
    }

    public final tj0 getMoveUpComposable() {
        return moveUpComposable;
    }

    public final tj0 getMoveDownComposable() {
        return moveDownComposable;
    }

    public final tj0 getPinTopComposable() {
        return pinTopComposable;
    }

    public final tj0 getPinBottomComposable() {
        return pinBottomComposable;
    }
}
