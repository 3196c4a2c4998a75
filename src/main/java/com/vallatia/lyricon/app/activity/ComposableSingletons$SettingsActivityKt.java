/*
 * Builds seven composable lambdas once in the static block and returns the same instances through
 * the getters. Three take no scope: one calls SettingsActivityKt.SettingsScreen, one wraps that
 * settings-screen lambda in SkinHostKt.SkinHost, and one composes two title lines separated by a
 * spacer. The other four take a RowScope and each emits a single fixed text label. Every lambda
 * method tests its changed bits, asks the ComposerImpl whether to run, and either composes or
 * skips to the end of its group, always returning Unit.INSTANCE. The skin-host lambda reads a
 * field set by the static block, so it depends on class initialization having finished, which
 * happens before any of these methods can run.
 */
package com.vallatia.lyricon.app.activity;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

import unnamed.Material3Java;
import unnamed.SizeModifiers;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import unnamed.SkinTextStyle;

import unnamed.ActionLabelLambdas;
import unnamed.ComposeNodeKey;
import unnamed.UiUtils;

public final class ComposableSingletons$SettingsActivityKt {
    /**
     * The getters are instance methods, so the shared lambdas are reached through this single
     * INSTANCE.
     */
    public static final ComposableSingletons$SettingsActivityKt INSTANCE = new ComposableSingletons$SettingsActivityKt();

    /**
     * Only the static block assigns these seven fields, and nothing in this class reassigns them
     * afterwards.
     */
    private static Function2 settingsScreenComposable;
    private static Function2 skinHostComposable;
    private static Function2 settingsHeaderComposable;
    private static Function3 moveUpComposable;
    private static Function3 moveDownComposable;
    private static Function3 pinTopComposable;
    private static Function3 pinBottomComposable;

    static {
        ComposeNodeKey settingsScreenBody = new ComposeNodeKey(2);
        // Each ComposeNodeKey body gets a different int, 2, 3 and 4, and each lambda gets its own
        // fixed key, passed together with false.
        settingsScreenComposable = new ComposableLambdaImpl(-1752877672, false, settingsScreenBody);
        ComposeNodeKey skinHostBody = new ComposeNodeKey(3);
        skinHostComposable = new ComposableLambdaImpl(-985701334, false, skinHostBody);
        ComposeNodeKey settingsHeaderBody = new ComposeNodeKey(4);
        settingsHeaderComposable = new ComposableLambdaImpl(127069681, false, settingsHeaderBody);
        // The four ActionLabelLambdas bodies use the ints 16 through 19, which do not overlap with
        // the 11 to 14 range used by MainActivity's singletons.
        ActionLabelLambdas moveUpBody = new ActionLabelLambdas(16);
        moveUpComposable = new ComposableLambdaImpl(-1640346320, false, moveUpBody);
        ActionLabelLambdas moveDownBody = new ActionLabelLambdas(17);
        moveDownComposable = new ComposableLambdaImpl(1346307481, false, moveDownBody);
        ActionLabelLambdas pinTopBody = new ActionLabelLambdas(18);
        pinTopComposable = new ComposableLambdaImpl(-1271636488, false, pinTopBody);
        ActionLabelLambdas pinBottomBody = new ActionLabelLambdas(19);
        pinBottomComposable = new ComposableLambdaImpl(405386839, false, pinBottomBody);
    }

    /**
     * Entry points taking no scope forward unchanged to the matching lambda method, just as the
     * row entry points below do.
     */
    public static Unit settingsScreen(Composer composer, int flags) {
        return settingsScreenLambda(composer, flags);
    }

    public static Unit skinHost(Composer composer, int flags) {
        return skinHostLambda(composer, flags);
    }

    public static Unit settingsHeader(Composer composer, int flags) {
        return settingsHeaderLambda(composer, flags);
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

    public static final Unit settingsScreenLambda(Composer composer, int changed) {
        // With mask 3, changed 2 yields shouldCompose false and leaves the decision to skip to
        // shouldExecute; changed 0, 1 or 3 yields true.
        boolean shouldCompose = (changed & 3) != 2;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        // When shouldExecute returns false, skipToGroupEnd keeps the composer's group structure
        // balanced without composing SettingsScreen.
        if (composerImpl.shouldExecute(shouldCompose, changed & 1)) {
            SettingsActivityKt.SettingsScreen(composer, 0);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public static final Unit skinHostLambda(Composer composer, int changed) {
        boolean shouldCompose = (changed & 3) != 2;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        if (composerImpl.shouldExecute(shouldCompose, changed & 1)) {
            // Passes the settingsScreenComposable field, read at call time, as SkinHost's content
            // together with flags 6, so the skin host renders the same shared settings-screen
            // lambda that getSettingsScreenComposable returns.
            SkinHostKt.SkinHost(settingsScreenComposable, composer, 6);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public static final Unit settingsHeaderLambda(Composer composer, int changed) {
        // Same two-bit check as the other scope-less lambdas in this class.
        boolean shouldCompose = (changed & 3) != 2;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        if (composerImpl.shouldExecute(shouldCompose, changed & 1)) {
            // The two title calls share flags 432 and 249 and differ only in text and SkinTextStyle,
            // HomeTitle first and ItemSummary second.
            UiUtils.TopAppBarTitle(null, "\u8bcd\u5c9b", SkinTextStyle.HomeTitle, 0L, null, null, 0, 0, composer, 432, 249);
            // The spacer sits between the two titles and uses the height 4.0f applied to
            // Modifier.Companion, so changing the order of these three calls changes which title
            // gets the space above or below it.
            Material3Java.spacer(composer, SizeModifiers.height(Modifier.Companion, 4.0f));
            UiUtils.TopAppBarTitle(null, "\u8d85\u7ea7\u5c9b\u6b4c\u8bcd \u00b7 Xposed \u6a21\u5757", SkinTextStyle.ItemSummary, 0L, null, null, 0, 0, composer, 432, 249);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public static final Unit moveUpLambda(RowScope scope, Composer composer, int changed) {
        // Throws NullPointerException for a null scope before anything is composed; the scope is
        // not otherwise used.
        scope.getClass();
        // Bits 0 and 4 decide the result: changed 16 gives 16 & 17 = 16 and shouldCompose false;
        // changed 17 gives true.
        boolean shouldCompose = (changed & 17) != 16;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        if (composerImpl.shouldExecute(shouldCompose, changed & 1)) {
            // The trailing ints 6, 0 and 262142 match those of the other label calls, so only the
            // string differs between these lambdas.
            Material3Java.text("\u4e0a\u79fb", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public static final Unit moveDownLambda(RowScope scope, Composer composer, int changed) {
        scope.getClass();
        // Same check as moveUpLambda; its label string differs.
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
        // Same check and skip path as the other row lambdas.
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
        // The last row lambda uses the same mask-17 test as the other three.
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
     * Returns the static instance; getSkinHostComposable's lambda also reads this same field.
     */
    public final Function2 getSettingsScreenComposable() {
        return settingsScreenComposable;
    }

    public final Function2 getSkinHostComposable() {
        return skinHostComposable;
    }

    public final Function2 getSettingsHeaderComposable() {
        return settingsHeaderComposable;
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
