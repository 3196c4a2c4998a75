package com.vallatia.lyricon.app.coui;

import android.content.Context;

import com.vallatia.lyricon.app.util.MasterPrefs;

import java.lang.invoke.VarHandle;
import java.util.List;

import unnamed.ContentLambda;
import unnamed.CouiSkinSettingsInvoker;
import unnamed.DispatchLambda;
import unnamed.OptionCallback;
import unnamed.ScreenArgs;
import unnamed.SectionLambda;
import unnamed.SettingsCallback;
import unnamed.SettingsItemLambda;
import unnamed.SettingsScreenLambda;
import unnamed.SkinComposable;
import unnamed.SponsorLambda;
import unnamed.b3;
import unnamed.b91;
import unnamed.cp;
import unnamed.dj0;
import unnamed.dk1;
import unnamed.em1;
import unnamed.en2;
import unnamed.eo;
import unnamed.fg;
import unnamed.fq1;
import unnamed.gl;
import unnamed.hb;
import unnamed.hb1;
import unnamed.hx1;
import unnamed.i40;
import unnamed.ir1;
import unnamed.jp;
import unnamed.kb1;
import unnamed.kp;
import unnamed.lk0;
import unnamed.lo;
import unnamed.lp;
import unnamed.nm;
import unnamed.ny0;
import unnamed.o52;
import unnamed.oj0;
import unnamed.pm;
import unnamed.q4;
import unnamed.qm;
import unnamed.qs2;
import unnamed.r4;
import unnamed.rt0;
import unnamed.s02;
import unnamed.sd1;
import unnamed.sj0;
import unnamed.so1;
import unnamed.tp1;
import unnamed.w20;
import unnamed.x20;
import unnamed.yp1;

public final class CouiSkinSettingsKt {
    /**
     * Top-level settings screen. Each of the four switches gets one state object, seeded from
     * MasterPrefs only on the first pass. Later passes reuse the stored object, so an unsaved
     * in-memory value is never overwritten by a fresh prefs read.
     */
    public static final void CouiSettingsScreen(oj0 onSkinChange, dj0 onBack, lp composer, int changed) {
        lk0 compose = (lk0) composer;
        compose.c0(1286794951);
        int dirty;
        // Bits 1–2 of changed describe onSkinChange and bits 4–5 describe onBack. When a pair is
        // zero, the value is checked here: 4 means it differs, 2 means it is the same.
        if ((changed & 6) == 0) {
            dirty = (compose.h(onSkinChange) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 48) == 0) {
            dirty |= compose.h(onBack) ? 32 : 16;
        }
        // With changed = 0 and both arguments the same, dirty = 2 | 16 = 18. Then 18 & 19 == 18,
        // so the second argument is false. If onSkinChange differs, dirty = 4 | 16 = 20, and 20 &
        // 19 = 16 != 18, so the body runs.
        if (compose.S(dirty & 1, (dirty & 19) != 18)) {
            Context context = (Context) compose.j(r4.b);
            boolean dark = CouiSkinBridgeKt.couiDark(compose, 0);
            Object rememberedValue = compose.P();
            s02 composerEmptyToken = kp.a;
            // The default here is true. It must match the key written in
            // saveSuperIslandEnabledBody, or the switch would show a value that is never stored.
            if (rememberedValue == composerEmptyToken) {
                rememberedValue = fq1.E(
                        MasterPrefs.INSTANCE.getBoolean(context, "key_hook_enable_super_island", true)
                );
                compose.k0(rememberedValue);
            }
            sd1 superIslandEnabled = (sd1) rememberedValue;
            Object rememberedValue2 = compose.P();
            // The default here is false, unlike the other three switches. A missing key therefore
            // leaves status-bar lyrics off.
            if (rememberedValue2 == composerEmptyToken) {
                rememberedValue2 = fq1.E(
                        MasterPrefs.INSTANCE.getBoolean(context, "key_hook_enable_status_bar_lyric", false)
                );
                compose.k0(rememberedValue2);
            }
            sd1 statusBarLyricEnabled = (sd1) rememberedValue2;
            Object rememberedValue3 = compose.P();
            // true here means two-line mode. saveSplitLyricModeBody stores index 1 as true.
            if (rememberedValue3 == composerEmptyToken) {
                rememberedValue3 = fq1.E(
                        MasterPrefs.INSTANCE.getBoolean(context, "island_split_lyric_mode", true)
                );
                compose.k0(rememberedValue3);
            }
            sd1 splitLyricMode = (sd1) rememberedValue3;
            Object rememberedValue4 = compose.P();
            // The default here is true. The key must stay identical to the one in
            // saveWidthLimitEnabledBody.
            if (rememberedValue4 == composerEmptyToken) {
                rememberedValue4 = fq1.E(
                        MasterPrefs.INSTANCE.getBoolean(context, "key_hook_island_disable_width_limit", true)
                );
                compose.k0(rememberedValue4);
            }
            sd1 widthLimitOverride = (sd1) rememberedValue4;
            SettingsScreenLambda content = new SettingsScreenLambda();
            content.onBack = onBack;
            content.onSkinChange = onSkinChange;
            content.dark = dark;
            content.context = context;
            content.superIslandEnabled = superIslandEnabled;
            content.statusBarLyricEnabled = statusBarLyricEnabled;
            content.splitLyricMode = splitLyricMode;
            content.widthLimitOverride = widthLimitOverride;
            // The fence keeps the field stores above from being reordered after the object is
            // handed on below, so the receiver never sees unset fields. The same pattern follows
            // every lambda set-up in this file.
            VarHandle.storeStoreFence();
            x20.a(dark, null, null, qs2.E(-898149747, content, compose), compose, 24576);
        } else {
            compose.V();
        }
        ir1 scope = compose.t();
        if (scope != null) {
            // Restarts this composable with the original arguments on recomposition.
            ScreenArgs restart = new ScreenArgs(5);
            restart.onSkinChange = onSkinChange;
            restart.onBack = onBack;
            restart.changed = changed;
            VarHandle.storeStoreFence();
            scope.d = restart;
        }
    }

    private static final boolean readSuperIslandEnabled(sd1 state) {
        // Unboxes the stored value. A null value would throw NullPointerException here.
        return (Boolean) state.getValue();
    }

    private static final boolean readWidthLimit(sd1 state) {
        return (Boolean) state.getValue();
    }

    private static final void writeWidthLimit(sd1 state, boolean enabled) {
        state.setValue(enabled);
    }

    /**
     * Screen scaffold: a top bar with the back control, plus the lyrics body. The four state
     * objects pass through unchanged so every child reads and writes the same instances.
     */
    private static final en2 settingsContentBody(dj0 onBack, oj0 onSkinChange, boolean dark, Context context, sd1 superIslandEnabled, sd1 statusBarLyricEnabled, sd1 splitLyricMode, sd1 widthLimitOverride, lp composer, int changed) {
        lk0 compose = (lk0) composer;
        // There are no argument bits of its own here. 3 & changed == 2 marks a pass that may be
        // skipped.
        if (compose.S(changed & 1, (changed & 3) != 2)) {
            ContentLambda topBar = new ContentLambda(1);
            topBar.onBack = onBack;
            VarHandle.storeStoreFence();
            eo topBarContent = qs2.E(2044762961, topBar, composer);
            CouiSkinSettingsInvoker body = new CouiSkinSettingsInvoker();
            body.onSkinChange = onSkinChange;
            body.dark = dark;
            body.context = context;
            body.superIslandEnabled = superIslandEnabled;
            body.statusBarLyricEnabled = statusBarLyricEnabled;
            body.splitLyricMode = splitLyricMode;
            body.widthLimitOverride = widthLimitOverride;
            VarHandle.storeStoreFence();
            hx1.a(null, topBarContent, null, 0L, null,
                    qs2.E(762394649, body, composer),
                    composer, 1572912, 61);
        } else {
            compose.V();
        }
        return en2.a;
    }

    /**
     * Top bar: a fixed title plus a back control that calls onBack.
     */
    private static final en2 backNavigationBarBody(dj0 onBack, lp composer, int changed) {
        lk0 compose = (lk0) composer;
        if (compose.S(changed & 1, (changed & 3) != 2)) {
            sj0 title = ComposableSingletons$CouiSkinSettingsKt.INSTANCE.getLambda$862602092$app();
            ContentLambda backButton = new ContentLambda(0);
            backButton.onBack = onBack;
            VarHandle.storeStoreFence();
            tp1.c(null, title, qs2.E(728019403, backButton, composer), null, false, null, null, null, false, composer, 432, 505);
        } else {
            compose.V();
        }
        return en2.a;
    }

    private static final en2 backButtonBody(dj0 onBack, lp composer, int changed) {
        lk0 compose = (lk0) composer;
        if (compose.S(changed & 1, (changed & 3) != 2)) {
            // onBack is attached here, so tapping the whole padded box triggers it, not just the
            // text.
            kb1 v = i40.F(rt0.q(hb1.a, false, null, null, onBack, 15), 16.0F, 8.0F);
            b91 boxAlignment = fg.d(b3.e, false);
            int helpersHashCodeI = Long.hashCode(compose.U);
            em1 localMap = compose.l();
            kb1 modifier = jp.G(composer, v);
            cp.b.getClass();
            compose.e0();
            if (compose.T) {
                compose.k(ny0.T);
            } else {
                compose.n0();
            }
            yp1.z(composer, b3.y, boxAlignment);
            yp1.z(composer, b3.x, localMap);
            Integer valueOf = helpersHashCodeI;
            yp1.z(composer, b3.z, valueOf);
            yp1.s(composer);
            yp1.z(composer, b3.w, modifier);
            yp1.c(
                    null,
                    "返回",
                    w20.ItemValue,
                    0L, null,
                    null, 0, 0, composer, 432,
                    249);
            compose.p(true);
        } else {
            compose.V();
        }
        return en2.a;
    }

    /**
     * Scrolling column with three cards (style, super island switches, lyric display) followed by
     * a footer note. safePadding is the only argument checked here. The others are captured by the
     * child lambdas.
     */
    private static final en2 lyricsSettingsContentBody(
            oj0 onSkinChange,
            boolean dark,
            Context context,
            sd1 superIslandEnabled,
            sd1 statusBarLyricEnabled,
            sd1 splitLyricMode,
            sd1 widthLimitOverride,
            dk1 safePadding,
            lp composer,
            int changed
    ) {
        lk0 compose = (lk0) composer;
        if ((changed & 6) == 0) {
            // Same bit scheme as CouiSettingsScreen: 4 means safePadding differs, 2 means it is
            // the same.
            changed |= compose.f(safePadding) ? 4 : 2;
        }
        // 19 masks bit 0 plus the safePadding pair and bit 4. The pass is skipped only when the
        // result is exactly 18.
        if (compose.S(changed & 1, (changed & 19) != 18)) {
            kb1 v = i40.D(rt0.N(o52.c, rt0.H(composer), false, 14), safePadding);
            kb1 e = i40.I(v, 0.0f, 0.0f, 0.0f, 32.0f, 7);
            pm columnMeasurePolicy = nm.a(q4.e, b3.q, composer, 0);
            int helpersHashCodeI = Long.hashCode(compose.U);
            em1 localMap = compose.l();
            kb1 modifier2 = jp.G(composer, e);
            cp.b.getClass();
            compose.e0();
            if (compose.T) {
                compose.k(ny0.T);
            } else {
                compose.n0();
            }
            yp1.z(composer, b3.y, columnMeasurePolicy);
            yp1.z(composer, b3.x, localMap);
            Integer valueOf = helpersHashCodeI;
            yp1.z(composer, b3.z, valueOf);
            yp1.s(composer);
            yp1.z(composer, b3.w, modifier2);
            SponsorLambda styleContent = new SponsorLambda(3);
            styleContent.onSkinChange = onSkinChange;
            styleContent.dark = dark;
            VarHandle.storeStoreFence();
            lo.c(
                    null,
                    "界面风格",
                    "两套 UI 组件库共用同一份配置，切风格只换外观，不改功能。",
                    null,
                    null,
                    qs2.E(-1891188828, styleContent, composer),
                    composer, 197040,
                    25);
            // This card owns the super island and status-bar lyric switches. Their state objects
            // go in as firstState and secondState, in that order.
            SettingsItemLambda superIslandContent = new SettingsItemLambda(0);
            superIslandContent.context = context;
            superIslandContent.dark = dark;
            superIslandContent.firstState = superIslandEnabled;
            superIslandContent.secondState = statusBarLyricEnabled;
            VarHandle.storeStoreFence();
            lo.c(
                    null,
                    "超级岛",
                    "这两项直接决定 SystemUI 的接管行为，和 Miuix 版设置页是同一份开关。",
                    null,
                    null,
                    qs2.E(1951630925, superIslandContent, composer),
                    composer, 197040,
                    25);
            // Here firstState is the split mode and secondState is the width limit. The order is
            // swapped relative to the field assignments above, so keep the mapping when editing.
            SettingsItemLambda lyricContent = new SettingsItemLambda(1);
            lyricContent.firstState = splitLyricMode;
            lyricContent.context = context;
            lyricContent.dark = dark;
            lyricContent.secondState = widthLimitOverride;
            VarHandle.storeStoreFence();
            lo.c(
                    null,
                    "歌词显示",
                    null, null, null,
                    qs2.E(-1858699540, lyricContent, composer),
                    composer, 196656,
                    29);
            lo.b(null,
                    "这一页全部由 COUI 凝光视效的原生组件渲染：分组卡片、开关、分段选择器都来自 ColorOS 17 的库。切回 MIUI 就回到原来的 Miuix 界面。",
                    0L, composer, 48, 5);
            compose.p(true);
        } else {
            compose.V();
        }
        return en2.a;
    }

    /**
     * Style card: a title row whose trailing content is the two-way style selector.
     */
    private static final en2 styleSectionBody(oj0 onSkinChange, boolean dark, qm columnScope, lp composer, int changed) {
        lk0 compose = (lk0) composer;
        // 17 masks bit 0 and bit 4. With no bits for columnScope, the pass is skipped only when
        // bit 4 is set and bit 0 is clear.
        if (!compose.S(changed & 1, (changed & 17) != 16)) {
            compose.V();
        } else {
            ComposableSingletons$CouiSkinSettingsKt INSTANCE = ComposableSingletons$CouiSkinSettingsKt.INSTANCE;
            sj0 title = INSTANCE.getLambda$_65202297$app();
            SkinComposable selector = new SkinComposable(1);
            selector.onSkinChange = onSkinChange;
            selector.dark = dark;
            VarHandle.storeStoreFence();
            lo.d(null, 0.0f, title, qs2.E(2036626248, selector, composer),
                    null, false, false, null, INSTANCE.getLambda$_339132915$app(), composer, 805334016, 487);
        }
        return en2.a;
    }

    /**
     * Two-option selector. Index 0 is "MIUI" and index 1 is "凝光". The callback turns the chosen
     * index into the boolean passed to onSkinChange.
     */
    private static final en2 styleSelectorBody(oj0 onSkinChange, boolean dark, lp composer, int changed) {
        lk0 compose = (lk0) composer;
        if (!compose.S(changed & 1, (changed & 3) != 2)) {
            compose.V();
        } else {
            kb1 v = o52.n(
                    hb1.a,
                    150.0f);
            List e = gl.L(new String[]{"MIUI", "凝光"});
            // The callback is rebuilt when onSkinChange changes. Otherwise the stored callback
            // would keep invoking a stale listener.
            boolean invalid = compose.f(onSkinChange);
            Object rememberedValue = compose.P();
            if (invalid || rememberedValue == kp.a) {
                OptionCallback callback = new OptionCallback(4);
                rememberedValue = callback;
                callback.callback = onSkinChange;
                VarHandle.storeStoreFence();
                compose.k0(rememberedValue);
            }
            hb.b(
                    v,
                    e,
                    1,
                    (oj0) rememberedValue,
                    dark,
                    false,
                    false, null, 0L, 0L, null, 0L, composer, 438,
                    16336);
        }
        return en2.a;
    }

    /**
     * Only index 1 maps to true. Every other index, including any out-of-range value, maps to
     * false.
     */
    private static final en2 onStyleSelectedBody(oj0 onSkinChange, int it) {
        onSkinChange.invoke(it == 1);
        return en2.a;
    }

    /**
     * Card with two switch rows separated by a divider: super island first, status-bar lyric
     * second.
     */
    private static final en2 switchSectionBody(
            Context context,
            boolean dark,
            sd1 superIslandEnabled,
            sd1 statusBarLyricEnabled,
            qm columnScope,
            lp composer,
            int changed) {
        lk0 compose = (lk0) composer;
        if (!compose.S(changed & 1, (changed & 17) != 16)) {
            compose.V();
        } else {
            ComposableSingletons$CouiSkinSettingsKt INSTANCE = ComposableSingletons$CouiSkinSettingsKt.INSTANCE;
            sj0 superIslandTitle = INSTANCE.getLambda$83063152$app();
            SectionLambda superIslandSwitch = new SectionLambda(2);
            superIslandSwitch.context = context;
            superIslandSwitch.dark = dark;
            superIslandSwitch.state = superIslandEnabled;
            VarHandle.storeStoreFence();
            lo.d(null, 0.0f, superIslandTitle, qs2.E(1305665777, superIslandSwitch, composer),
                    null, false, false, null,
                    INSTANCE.getLambda$_1171255690$app(),
                    composer, 805334016, 487);
            lo.a(
                    null, 0.0f, 0.0f,
                    0L, composer, 0, 15);
            sj0 statusBarLyricTitle = INSTANCE.getLambda$_442662553$app();
            SectionLambda statusBarLyricSwitch = new SectionLambda(3);
            statusBarLyricSwitch.context = context;
            statusBarLyricSwitch.dark = dark;
            statusBarLyricSwitch.state = statusBarLyricEnabled;
            VarHandle.storeStoreFence();
            lo.d(null, 0.0f, statusBarLyricTitle, qs2.E(1952388264, statusBarLyricSwitch, composer),
                    null, false, false, null, INSTANCE.getLambda$1042740461$app(), composer, 805334016, 487);
        }
        return en2.a;
    }

    /**
     * Shows the current super island value. Toggling runs SettingsCallback(2), which reaches
     * saveSuperIslandEnabledBody.
     */
    private static final en2 superIslandSwitchBody(Context context, boolean dark, sd1 superIslandEnabled, lp composer, int changed) {
        lk0 compose = (lk0) composer;
        if (!compose.S(changed & 1, (changed & 3) != 2)) {
            compose.V();
        } else {
            boolean superIslandEnabled2 = readSuperIslandEnabled(superIslandEnabled);
            // The callback is rebuilt only when context changes. The state object itself comes
            // from the first pass, so the captured one remains valid.
            boolean invalid = compose.h(context);
            Object rememberedValue = compose.P();
            if (invalid || rememberedValue == kp.a) {
                SettingsCallback callback = new SettingsCallback(2);
                rememberedValue = callback;
                callback.context = context;
                callback.state = superIslandEnabled;
                VarHandle.storeStoreFence();
                compose.k0(rememberedValue);
            }
            so1.e(null, superIslandEnabled2, (oj0) rememberedValue, dark, null, false, null, false, composer, 0);
        }
        return en2.a;
    }

    /**
     * Updates the in-memory state first, so the switch reflects the new value at once, then
     * persists it under the same key read at start-up.
     */
    private static final en2 saveSuperIslandEnabledBody(Context context, sd1 superIslandEnabled, boolean checked) {
        writeSuperIslandEnabled(superIslandEnabled, checked);
        MasterPrefs.INSTANCE.setBoolean(context, "key_hook_enable_super_island", checked);
        return en2.a;
    }

    private static final en2 statusBarLyricToggleBody(Context context, boolean dark, sd1 statusBarLyricEnabled, lp composer, int changed) {
        lk0 compose = (lk0) composer;
        if (compose.S(changed & 1, (changed & 3) != 2)) {
            boolean statusBarLyricEnabled2 = readStatusBarLyric(statusBarLyricEnabled);
            boolean invalid = compose.h(context);
            Object rememberedValue = compose.P();
            if (invalid || rememberedValue == kp.a) {
                SettingsCallback callback = new SettingsCallback(3);
                rememberedValue = callback;
                callback.context = context;
                callback.state = statusBarLyricEnabled;
                VarHandle.storeStoreFence();
                compose.k0(rememberedValue);
            }
            so1.e(null, statusBarLyricEnabled2, (oj0) rememberedValue, dark, null, false, null, false, composer, 0);
        } else {
            compose.V();
        }
        return en2.a;
    }

    /**
     * Same write-then-persist order as saveSuperIslandEnabledBody, using the status-bar lyric key.
     */
    private static final en2 saveStatusBarLyricEnabledBody(Context context, sd1 statusBarLyricEnabled, boolean checked) {
        writeStatusBarLyric(statusBarLyricEnabled, checked);
        MasterPrefs.INSTANCE.setBoolean(context, "key_hook_enable_status_bar_lyric", checked);
        return en2.a;
    }

    /**
     * Card with the single/double line selector, a divider, and the width-limit switch. The
     * selector row's title is a live summary of the current mode.
     */
    private static final en2 splitModeSectionBody(
            sd1 splitLyricMode,
            Context context,
            boolean dark,
            sd1 widthLimitOverride,
            qm columnScope,
            lp composer,
            int changed) {
        lk0 compose = (lk0) composer;
        if (!compose.S(changed & 1, (changed & 17) != 16)) {
            compose.V();
        } else {
            DispatchLambda summary = new DispatchLambda(2);
            summary.state = splitLyricMode;
            VarHandle.storeStoreFence();
            eo summaryContent = qs2.E(567699983, summary, composer);
            SectionLambda selector = new SectionLambda(0);
            selector.context = context;
            selector.dark = dark;
            selector.state = splitLyricMode;
            VarHandle.storeStoreFence();
            eo selectorContent = qs2.E(1790302608, selector, composer);
            ComposableSingletons$CouiSkinSettingsKt INSTANCE = ComposableSingletons$CouiSkinSettingsKt.INSTANCE;
            lo.d(null, 0.0f, summaryContent, selectorContent,
                    null, false, false, null,
                    INSTANCE.getLambda$_686618859$app(),
                    composer, 805334016, 487);
            lo.a(null, 0.0f, 0.0f, 0L, composer, 0, 15);
            sj0 widthLimitTitle = INSTANCE.getLambda$41974278$app();
            SectionLambda widthLimitSwitch = new SectionLambda(1);
            widthLimitSwitch.context = context;
            widthLimitSwitch.dark = dark;
            widthLimitSwitch.state = widthLimitOverride;
            VarHandle.storeStoreFence();
            lo.d(null, 0.0f, widthLimitTitle, qs2.E(-1857942201, widthLimitSwitch, composer),
                    null, false, false, null,
                    INSTANCE.getLambda$1527377292$app(),
                    composer, 805334016, 487);
        }
        return en2.a;
    }

    /**
     * The summary text follows the split state. Two-line mode puts the title above the lyric, and
     * single-line mode shows only the lyric.
     */
    private static final en2 splitModeSummaryBody(sd1 splitLyricMode, lp composer, int changed) {
        lk0 compose = (lk0) composer;
        if (!compose.S(changed & 1, (changed & 3) != 2)) {
            compose.V();
        } else {
            yp1.c(null, readSplitLyricMode(splitLyricMode) ? "双行：歌名在上，歌词在下" : "单行：只显示歌词", w20.ItemSummary, 0L, null, null, 0, 0, composer, 384, 249);
        }
        return en2.a;
    }

    private static final en2 splitModeSelectorBody(Context context, boolean dark, sd1 splitLyricMode, lp composer, int changed) {
        lk0 compose = (lk0) composer;
        if (!compose.S(changed & 1, (changed & 3) != 2)) {
            compose.V();
        } else {
            kb1 v = o52.n(
                    hb1.a,
                    150.0f);
            List e = gl.L(new String[]{"单行", "双行"});
            // The index must stay aligned with the option list above: "单行" is 0 (false) and "双行"
            // is 1 (true).
            int selectedIndex = readSplitLyricMode(splitLyricMode) ? 1 : 0;
            boolean invalid = compose.h(context);
            Object rememberedValue = compose.P();
            if (invalid || rememberedValue == kp.a) {
                SettingsCallback callback = new SettingsCallback(4);
                rememberedValue = callback;
                callback.context = context;
                callback.state = splitLyricMode;
                VarHandle.storeStoreFence();
                compose.k0(rememberedValue);
            }
            hb.b(v, e, selectedIndex, (oj0) rememberedValue, dark, false, false, null, 0L, 0L, null, 0L, composer, 54, 16336);
        }
        return en2.a;
    }

    /**
     * Index 1 is the only value stored as true. Any other index is stored as false.
     */
    private static final en2 saveSplitLyricModeBody(Context context, sd1 splitLyricMode, int it) {
        boolean split = it == 1;
        writeSplitLyricMode(splitLyricMode, split);
        MasterPrefs.INSTANCE.setBoolean(context, "island_split_lyric_mode", split);
        return en2.a;
    }

    /**
     * Width-limit switch. Toggling runs SettingsCallback(1), which reaches
     * saveWidthLimitEnabledBody.
     */
    private static final en2 widthLimitSwitchBody(Context context, boolean dark, sd1 widthLimitOverride, lp composer, int changed) {
        lk0 compose = (lk0) composer;
        if (!compose.S(changed & 1, (changed & 3) != 2)) {
            compose.V();
        } else {
            boolean widthLimitOverride2 = readWidthLimit(widthLimitOverride);
            boolean invalid = compose.h(context);
            Object rememberedValue = compose.P();
            if (invalid || rememberedValue == kp.a) {
                SettingsCallback callback = new SettingsCallback(1);
                rememberedValue = callback;
                callback.context = context;
                callback.state = widthLimitOverride;
                VarHandle.storeStoreFence();
                compose.k0(rememberedValue);
            }
            so1.e(null, widthLimitOverride2, (oj0) rememberedValue, dark, null, false, null, false, composer, 0);
        }
        return en2.a;
    }

    /**
     * Writes the state before persisting. The key must match the initial read in
     * CouiSettingsScreen.
     */
    private static final en2 saveWidthLimitEnabledBody(Context context, sd1 widthLimitOverride, boolean checked) {
        writeWidthLimit(widthLimitOverride, checked);
        MasterPrefs.INSTANCE.setBoolean(context, "key_hook_island_disable_width_limit", checked);
        return en2.a;
    }

    /**
     * Restarts the screen with the captured arguments. Setting bit 0 of changed makes the first
     * argument of the skip check 1, and force is not read.
     */
    private static final en2 reinvokeSettingsScreenBody(oj0 onSkinChange, dj0 onBack, int changed, lp composer, int force) {
        CouiSettingsScreen(onSkinChange, onBack, composer, yp1.C(changed | 1));
        return en2.a;
    }

    private static final void writeSuperIslandEnabled(sd1 state, boolean enabled) {
        state.setValue(enabled);
    }

    private static final boolean readStatusBarLyric(sd1 state) {
        return (Boolean) state.getValue();
    }

    private static final void writeStatusBarLyric(sd1 state, boolean enabled) {
        state.setValue(enabled);
    }

    private static final boolean readSplitLyricMode(sd1 state) {
        return (Boolean) state.getValue();
    }

    private static final void writeSplitLyricMode(sd1 state, boolean split) {
        state.setValue(split);
    }

    // Entry points used by the generated lambda classes.
    public static en2 styleSection(oj0 onSkinChange, boolean dark, qm columnScope, lp composer, int changed) {
        return styleSectionBody(onSkinChange, dark, columnScope, composer, changed);
    }

    public static en2 saveWidthLimitEnabled(Context context, sd1 widthLimitOverride, boolean checked) {
        return saveWidthLimitEnabledBody(context, widthLimitOverride, checked);
    }

    public static en2 settingsContent(dj0 onBack, oj0 onSkinChange, boolean dark, Context context, sd1 superIslandEnabled, sd1 statusBarLyricEnabled, sd1 splitLyricMode, sd1 widthLimitOverride, lp composer, int changed) {
        return settingsContentBody(onBack, onSkinChange, dark, context, superIslandEnabled, statusBarLyricEnabled, splitLyricMode, widthLimitOverride, composer, changed);
    }

    public static en2 saveSplitLyricMode(Context context, sd1 splitLyricMode, int it) {
        return saveSplitLyricModeBody(context, splitLyricMode, it);
    }

    public static en2 splitModeSelector(Context context, boolean dark, sd1 splitLyricMode, lp composer, int changed) {
        return splitModeSelectorBody(context, dark, splitLyricMode, composer, changed);
    }

    public static en2 statusBarLyricToggle(Context context, boolean dark, sd1 statusBarLyricEnabled, lp composer, int changed) {
        return statusBarLyricToggleBody(context, dark, statusBarLyricEnabled, composer, changed);
    }

    public static en2 saveSuperIslandEnabled(Context context, sd1 superIslandEnabled, boolean checked) {
        return saveSuperIslandEnabledBody(context, superIslandEnabled, checked);
    }

    public static en2 saveStatusBarLyricEnabled(Context context, sd1 statusBarLyricEnabled, boolean checked) {
        return saveStatusBarLyricEnabledBody(context, statusBarLyricEnabled, checked);
    }

    public static en2 onStyleSelected(oj0 onSkinChange, int it) {
        return onStyleSelectedBody(onSkinChange, it);
    }

    public static en2 reinvokeSettingsScreen(oj0 onSkinChange, dj0 onBack, int changed, lp composer, int force) {
        return reinvokeSettingsScreenBody(onSkinChange, onBack, changed, composer, force);
    }

    public static en2 lyricsSettingsContent(oj0 onSkinChange, boolean dark, Context context, sd1 superIslandEnabled, sd1 statusBarLyricEnabled, sd1 splitLyricMode, sd1 widthLimitOverride, dk1 safePadding, lp composer, int changed) {
        return lyricsSettingsContentBody(onSkinChange, dark, context, superIslandEnabled, statusBarLyricEnabled, splitLyricMode, widthLimitOverride, safePadding, composer, changed);
    }

    public static en2 backNavigationBar(dj0 onBack, lp composer, int changed) {
        return backNavigationBarBody(onBack, composer, changed);
    }

    public static en2 splitModeSummary(sd1 splitLyricMode, lp composer, int changed) {
        return splitModeSummaryBody(splitLyricMode, composer, changed);
    }

    public static en2 switchSection(sd1 superIslandEnabled, Context context, boolean dark, sd1 statusBarLyricEnabled, qm columnScope, lp composer, int changed) {
        // The public argument order puts superIslandEnabled first. The body expects context first,
        // so the arguments are reordered here.
        return switchSectionBody(context, dark, superIslandEnabled, statusBarLyricEnabled, columnScope, composer, changed);
    }

    public static en2 widthLimitSwitch(Context context, boolean dark, sd1 widthLimitOverride, lp composer, int changed) {
        return widthLimitSwitchBody(context, dark, widthLimitOverride, composer, changed);
    }

    public static en2 splitModeSection(sd1 splitLyricMode, Context context, boolean dark, sd1 widthLimitOverride, qm columnScope, lp composer, int changed) {
        return splitModeSectionBody(splitLyricMode, context, dark, widthLimitOverride, columnScope, composer, changed);
    }

    public static en2 backButton(dj0 onBack, lp composer, int changed) {
        return backButtonBody(onBack, composer, changed);
    }

    public static en2 styleSelector(oj0 onSkinChange, boolean dark, lp composer, int changed) {
        return styleSelectorBody(onSkinChange, dark, composer, changed);
    }

    public static en2 superIslandSwitch(Context context, boolean dark, sd1 superIslandEnabled, lp composer, int changed) {
        return superIslandSwitchBody(context, dark, superIslandEnabled, composer, changed);
    }
}
