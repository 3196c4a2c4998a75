/*
 * Builds five composable lambdas once in the static block and hands out the same instances through
 * the getters, so every caller of a getter gets one shared object per slot. The static entry
 * points forward to the lambda methods, which all follow one pattern: test the changed bits, ask
 * the ComposerImpl whether to run, then either emit content or skip to the end of the group. One
 * lambda takes no scope and calls MainActivityKt.MainNav; the other four take a RowScope and each
 * emits a single fixed text label. The lambdas hold no state of their own, so call order between
 * them does not matter.
 */
package com.vallatia.lyricon.app.activity;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

import unnamed.Material3Java;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.internal.ComposableLambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import unnamed.ActionLabelLambdas;
import unnamed.MainNavContent;

public final class ComposableSingletons$MainActivityKt {
    /**
     * The getters are instance methods, so callers reach the shared lambdas through this single
     * INSTANCE rather than through the class.
     */
    public static final ComposableSingletons$MainActivityKt INSTANCE = new ComposableSingletons$MainActivityKt();

    /**
     * Only the static block assigns these fields, and the getters return them unchanged, so they
     * act as constants even though they are not declared final.
     */
    private static Function2 mainNavComposable;
    private static Function3 moveUpComposable;
    private static Function3 moveDownComposable;
    private static Function3 pinTopComposable;
    private static Function3 pinBottomComposable;

    static {
        MainNavContent mainNavBody = new MainNavContent(19);
        // Each ComposableLambdaImpl gets a fixed int key, false as its second argument, and its
        // body object; the five keys in this block are all different from one another.
        mainNavComposable = new ComposableLambdaImpl(1664763518, false, mainNavBody);
        // The four ActionLabelLambdas bodies differ only in the int passed to their constructor,
        // 11 through 14 in order.
        ActionLabelLambdas moveUpBody = new ActionLabelLambdas(11);
        moveUpComposable = new ComposableLambdaImpl(-382107302, false, moveUpBody);
        ActionLabelLambdas moveDownBody = new ActionLabelLambdas(12);
        moveDownComposable = new ComposableLambdaImpl(-1770296495, false, moveDownBody);
        ActionLabelLambdas pinTopBody = new ActionLabelLambdas(13);
        pinTopComposable = new ComposableLambdaImpl(173675410, false, pinTopBody);
        ActionLabelLambdas pinBottomBody = new ActionLabelLambdas(14);
        pinBottomComposable = new ComposableLambdaImpl(2117647315, false, pinBottomBody);
    }

    /**
     * The public entry points only forward to the private lambdas; every path returns Unit.INSTANCE.
     */
    public static Unit mainNav(Composer composer, int flags) {
        return mainNavLambda(composer, flags);
    }

    public static Unit moveUpItem(RowScope scope, Composer composer, int flags) {
        return moveUpLambda(scope, composer, flags);
    }

    public static Unit moveDownItem(RowScope scope, Composer composer, int flags) {
        return moveDownLambda(scope, composer, flags);
    }

    public static Unit pinTopItem(RowScope scope, Composer composer, int flags) {
        return pinTopLambda(scope, composer, flags);
    }

    public static Unit pinBottomItem(RowScope scope, Composer composer, int flags) {
        return pinBottomLambda(scope, composer, flags);
    }

    public static final Unit mainNavLambda(Composer composer, int changed) {
        // Only the two lowest bits of changed matter here: changed 2 gives 2 & 3 = 2 and
        // shouldCompose false, while changed 0 or 3 gives shouldCompose true.
        boolean shouldCompose = (changed & 3) != 2;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        // shouldExecute receives the boolean and the lowest bit of changed; when it returns false,
        // skipToGroupEnd moves the composer past this group so the group is still closed properly.
        if (composerImpl.shouldExecute(shouldCompose, changed & 1)) {
            // MainNav is called with 0 as its flags, so no changed state from this lambda is
            // passed on to it.
            MainActivityKt.MainNav(composer, 0);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public static final Unit moveUpLambda(RowScope scope, Composer composer, int changed) {
        // Calling getClass on a null scope throws NullPointerException, so a null RowScope fails
        // here before anything is composed; the scope is not used after this point.
        scope.getClass();
        // The mask 17 checks bits 0 and 4: changed 16 gives 16 & 17 = 16 and shouldCompose false,
        // while changed 0 or 17 gives true.
        boolean shouldCompose = (changed & 17) != 16;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        if (composerImpl.shouldExecute(shouldCompose, changed & 1)) {
            // Only the first string differs among the four row lambdas; the trailing ints 6, 0 and
            // 262142 are the same in every text call in this class.
            Material3Java.text("\u4e0a\u79fb", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public static final Unit moveDownLambda(RowScope scope, Composer composer, int changed) {
        scope.getClass();
        // Same null check, mask and skip path as moveUpLambda; only the label string passed to
        // text differs.
        boolean shouldCompose = (changed & 17) != 16;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        if (composerImpl.shouldExecute(shouldCompose, changed & 1)) {
            Material3Java.text("\u4e0b\u79fb", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public static final Unit pinTopLambda(RowScope scope, Composer composer, int changed) {
        scope.getClass();
        // Same pattern as the other row lambdas, with its own label string.
        boolean shouldCompose = (changed & 17) != 16;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        if (composerImpl.shouldExecute(shouldCompose, changed & 1)) {
            Material3Java.text("\u7f6e\u9876", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public static final Unit pinBottomLambda(RowScope scope, Composer composer, int changed) {
        scope.getClass();
        // Same pattern again; together these four label lambdas cover every RowScope slot in this
        // class.
        boolean shouldCompose = (changed & 17) != 16;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        if (composerImpl.shouldExecute(shouldCompose, changed & 1)) {
            Material3Java.text("\u7f6e\u5e95", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Returns the instance built in the static block, the same object on every call.
     */
    public final Function2 getMainNavComposable() {
        return mainNavComposable;
    }

    public final Function3 getMoveUpComposable() {
        return moveUpComposable;
    }

    public final Function3 getMoveDownComposable() {
        return moveDownComposable;
    }

    public final Function3 getPinTopComposable() {
        return pinTopComposable;
    }

    public final Function3 getPinBottomComposable() {
        return pinBottomComposable;
    }
}
