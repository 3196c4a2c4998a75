package com.vallatia.lyricon.app.activity;

import unnamed.ActionLabelLambdas;
import unnamed.ComposeNodeKey;
import unnamed.TextRole;
import unnamed.UiUtils;
import unnamed.en2;
import unnamed.eo;
import unnamed.fq1;
import unnamed.hb1;
import unnamed.lk0;
import unnamed.lp;
import unnamed.m22;
import unnamed.o52;
import unnamed.sj0;
import unnamed.tj0;
import unnamed.zu1;

/**
 * Same pattern as the main activity's holder, but the label bodies use indices 16 to 19 rather
 * than 11 to 14, so these are separate instances.
 */
public final class ComposableSingletons$SettingsActivityKt {
    public static final ComposableSingletons$SettingsActivityKt INSTANCE = new ComposableSingletons$SettingsActivityKt();

    private static sj0 settingsScreenComposable;
    private static sj0 skinHostComposable;
    private static sj0 settingsHeaderComposable;
    private static tj0 moveUpComposable;
    private static tj0 moveDownComposable;
    private static tj0 pinTopComposable;
    private static tj0 pinBottomComposable;

    static {
        ComposeNodeKey settingsScreenBody = new ComposeNodeKey(2);
        settingsScreenComposable = new eo(-1752877672, false, settingsScreenBody);
        ComposeNodeKey skinHostBody = new ComposeNodeKey(3);
        skinHostComposable = new eo(-985701334, false, skinHostBody);
        ComposeNodeKey settingsHeaderBody = new ComposeNodeKey(4);
        settingsHeaderComposable = new eo(127069681, false, settingsHeaderBody);
        ActionLabelLambdas moveUpBody = new ActionLabelLambdas(16);
        moveUpComposable = new eo(-1640346320, false, moveUpBody);
        ActionLabelLambdas moveDownBody = new ActionLabelLambdas(17);
        moveDownComposable = new eo(1346307481, false, moveDownBody);
        ActionLabelLambdas pinTopBody = new ActionLabelLambdas(18);
        pinTopComposable = new eo(-1271636488, false, pinTopBody);
        ActionLabelLambdas pinBottomBody = new ActionLabelLambdas(19);
        pinBottomComposable = new eo(405386839, false, pinBottomBody);
    }

    public static en2 settingsScreen(lp composer, int flags) {
        return settingsScreenLambda(composer, flags);
    }

    public static en2 skinHost(lp composer, int flags) {
        return skinHostLambda(composer, flags);
    }

    public static en2 settingsHeader(lp composer, int flags) {
        return settingsHeaderLambda(composer, flags);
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

    private static final en2 settingsScreenLambda(lp composer, int changed) {
        // changed = 2 is the only low-bit pattern that gives false; 0, 1 and 3 give true.
        boolean shouldCompose = (changed & 3) != 2;
        lk0 composerImpl = (lk0) composer;
        if (composerImpl.S(changed & 1, shouldCompose)) {
            SettingsActivityKt.SettingsScreen(composer, 0);
        } else {
            composerImpl.V();
        }
        return en2.a;
    }

    private static final en2 skinHostLambda(lp composer, int changed) {
        boolean shouldCompose = (changed & 3) != 2;
        lk0 composerImpl = (lk0) composer;
        if (composerImpl.S(changed & 1, shouldCompose)) {
            // Passes the settings-screen holder from the static block rather than a new lambda, so
            // SkinHost gets the same instance each time; the field is read when this runs, after
            // the static block has filled it.
            SkinHostKt.SkinHost(settingsScreenComposable, composer, 6);
        } else {
            composerImpl.V();
        }
        return en2.a;
    }

    private static final en2 settingsHeaderLambda(lp composer, int changed) {
        boolean shouldCompose = (changed & 3) != 2;
        lk0 composerImpl = (lk0) composer;
        if (composerImpl.S(changed & 1, shouldCompose)) {
            // The two title calls share flags 432 and 249 and differ only in text and TextRole,
            // HomeTitle first and ItemSummary second.
            UiUtils.TopAppBarTitle(null, "\u8bcd\u5c9b", TextRole.HomeTitle, 0L, null, null, 0, 0, composer, 432, 249);
            // Runs between the two title calls, with 4.0f passed through o52.f.
            m22.a(composer, o52.f(hb1.a, 4.0f));
            UiUtils.TopAppBarTitle(null, "\u8d85\u7ea7\u5c9b\u6b4c\u8bcd \u00b7 Xposed \u6a21\u5757", TextRole.ItemSummary, 0L, null, null, 0, 0, composer, 432, 249);
        } else {
            composerImpl.V();
        }
        return en2.a;
    }

    private static final en2 moveUpLambda(zu1 scope, lp composer, int changed) {
        // A null scope throws NullPointerException here, before any composing.
        scope.getClass();
        // Only bits 0 and 4 count: 16 or 18 gives false, 0 or 17 gives true.
        boolean shouldCompose = (changed & 17) != 16;
        lk0 composerImpl = (lk0) composer;
        if (composerImpl.S(changed & 1, shouldCompose)) {
            // The four item lambdas match the main activity's ones argument for argument; only the
            // label literal varies.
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

    public final sj0 getSettingsScreenComposable() {
        return settingsScreenComposable;
    }

    public final sj0 getSkinHostComposable() {
        return skinHostComposable;
    }

    public final sj0 getSettingsHeaderComposable() {
        return settingsHeaderComposable;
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
