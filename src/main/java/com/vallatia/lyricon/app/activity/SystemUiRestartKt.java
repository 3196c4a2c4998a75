package com.vallatia.lyricon.app.activity;

import android.content.Context;
import android.widget.Toast;

import java.lang.invoke.VarHandle;

import unnamed.ActionLambdaGroup;
import unnamed.DialogLambdaGroup;
import unnamed.DialogTextButtonRestartLambda;
import unnamed.LabelLambdaGroup;
import unnamed.NoRootDialogRestartLambda;
import unnamed.NoRootDialogSurfaceLambda;
import unnamed.ai2;
import unnamed.b3;
import unnamed.dj0;
import unnamed.ds0;
import unnamed.em1;
import unnamed.en2;
import unnamed.fq1;
import unnamed.hb1;
import unnamed.i40;
import unnamed.ir1;
import unnamed.jp;
import unnamed.kb1;
import unnamed.ko;
import unnamed.kp;
import unnamed.lk0;
import unnamed.ll;
import unnamed.lp;
import unnamed.m22;
import unnamed.nm;
import unnamed.ny0;
import unnamed.o52;
import unnamed.oe2;
import unnamed.pm;
import unnamed.q4;
import unnamed.qs2;
import unnamed.rt0;
import unnamed.t4;
import unnamed.tu1;
import unnamed.u81;
import unnamed.uu1;
import unnamed.xu1;
import unnamed.yi0;
import unnamed.yp1;
import unnamed.yu1;
import unnamed.zu1;

/**
 * The dialog shown when a status-bar restart could not get root, and the button it uses. The
 * public static methods at the end are plain entry points that forward to the private ones.
 */
public final class SystemUiRestartKt {
    /**
     * Draws one button. changed holds two bits per parameter: text 0x6, primary 0x30, modifier
     * 0x180, color 0xc00, onClick 0x6000. In defaults, bit 4 means modifier was not passed and bit
     * 8 means color was not passed.
     */
    private static final void DialogTextButton_uDo3WH8(String text, boolean primary, kb1 modifier, long color,
            dj0 onClick, lp composer, int changed, int defaults) {
        lk0 composerImpl = (lk0) composer;
        composerImpl.c0(-1504080770);
        int dirty;
        // A parameter's bits are worked out here only when the caller left them at zero. Then 4
        // means the value differs from last time and 2 means it is the same.
        if ((changed & 6) == 0) {
            dirty = (composerImpl.f(text) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.g(primary) ? 32 : 16;
        }
        int modifierDefault = defaults & 4;
        kb1 actualModifier;
        // A defaulted modifier is marked 0x180, so it never counts as changed.
        if (modifierDefault != 0) {
            dirty |= 0x180;
            actualModifier = modifier;
        } else if ((changed & 0x180) == 0) {
            actualModifier = modifier;
            dirty |= composerImpl.f(modifier) ? 256 : 128;
        } else {
            actualModifier = modifier;
        }
        int colorDefault = defaults & 8;
        if (colorDefault != 0) {
            dirty |= 0xc00;
        } else if ((changed & 0xc00) == 0) {
            dirty |= composerImpl.e(color) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= composerImpl.h(onClick) ? 16384 : 8192;
        }
        // 0x2493 keeps bit 0 and the "same" bit of each parameter (2, 16, 128, 1024, 8192). The
        // result equals 9362 (0x2492) only when every parameter is the same and bit 0 is clear.
        if (composerImpl.S(dirty & 1, (dirty & 0x2493) != 9362)) {
            if (modifierDefault != 0) {
                actualModifier = hb1.a;
            }
            // The restart lambda stores the substituted modifier and color along with the original
            // defaults bits. A rerun therefore substitutes the same values again.
            if (colorDefault != 0) {
                color = -62602949385256960L;
            }
            // Colors are packed Compose color values
            long containerColor = primary ? color : -3673515593039872L;
            long contentColor = primary ? -4294967296L : -64710545671979008L;
            kb1 clickableModifier = rt0.q(o52.f(actualModifier, 40.0F), false, null, null, onClick, 15);
            tu1 shape = uu1.a(12.0F);
            LabelLambdaGroup content = new LabelLambdaGroup(1);
            content.text = text;
            content.color = contentColor;
            // The fields above are not final, so the fence keeps their stores ordered before the
            // object is handed on.
            VarHandle.storeStoreFence();
            fq1.d(clickableModifier, shape, containerColor, 0L, 0.0F, qs2.E(1241239994, content, composerImpl),
                    composerImpl, 1572864, 56);
        } else {
            composerImpl.V();
        }
        // This runs whether the body ran or not. If a scope is returned, it gets a lambda holding
        // every argument, and that lambda reruns this method with changed | 1.
        ir1 scope = composerImpl.t();
        if (scope != null) {
            DialogTextButtonRestartLambda restart = new DialogTextButtonRestartLambda();
            restart.text = text;
            restart.primary = primary;
            restart.modifier = actualModifier;
            restart.color = color;
            restart.onClick = onClick;
            restart.changed = changed;
            restart.defaults = defaults;
            VarHandle.storeStoreFence();
            scope.d = restart;
        }
    }

    /**
     * Button label: a row holding the text at size 14 in the content color. The body runs unless
     * the low two bits of changed are exactly 2.
     */
    private static final en2 DialogTextButton_uDo3WH8$lambda$0(String text, long color, lp composer, int changed) {
        boolean changedParams = (changed & 3) != 2;
        int force = changed & 1;
        lk0 composerImpl = (lk0) composer;
        if (composerImpl.S(force, changedParams)) {
            kb1 rowModifier = o52.d(hb1.a, 1.0F);
            pm measurePolicy = nm.a(q4.g, b3.r, composer, 54);
            int compositeKeyHash = Long.hashCode(composerImpl.U);
            em1 localMap = composerImpl.l();
            kb1 materialized = jp.G(composer, rowModifier);
            composerImpl.e0();
            if (composerImpl.T) {
                composerImpl.k(ny0.T);
            } else {
                composerImpl.n0();
            }
            yp1.z(composer, b3.y, measurePolicy);
            yp1.z(composer, b3.x, localMap);
            Integer keyHash = compositeKeyHash;
            yp1.z(composer, b3.z, keyHash);
            yp1.s(composer);
            yp1.z(composer, b3.w, materialized);
            ai2.b(text, null, color, fq1.x(14), yi0.h, 0L, oe2.a(3), 0L, 0, false, 0, 0, null, composer, 199680, 0,
                    130514);
            composerImpl.p(true);
        } else {
            composerImpl.V();
        }
        return en2.a;
    }

    /**
     * Rerun entry. Setting bit 0 of the saved changed keeps the 0x2493 test from matching on the
     * rerun.
     */
    private static final en2 DialogTextButton_uDo3WH8$lambda$1(String text, boolean primary, kb1 modifier, long color,
            dj0 onClick, int changed, int defaults, lp composer, int force) {
        DialogTextButton_uDo3WH8(text, primary, modifier, color, onClick, composer, yp1.C(changed | 1), defaults);
        return en2.a;
    }

    /**
     * Shows the no-root dialog only when enabled. The change bits are enabled 0x6, context 0x30
     * and onComplete 0x180. The 0x93/146 test is the same "all unchanged" check for three
     * parameters.
     */
    public static final void NoRootDialog(boolean enabled, Context context, dj0 onComplete, lp composer, int changed) {
        lk0 composerImpl = (lk0) composer;
        composerImpl.c0(-1886921188);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composerImpl.g(enabled) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.h(context) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composerImpl.h(onComplete) ? 256 : 128;
        }
        if (composerImpl.S(dirty & 1, (dirty & 0x93) != 146)) {
            // When not enabled, nothing is drawn. A rerun lambda (kind 0) is still stored so that
            // the method can run again later with the saved arguments.
            if (!enabled) {
                ir1 scope = composerImpl.t();
                if (scope != null) {
                    NoRootDialogRestartLambda restart = new NoRootDialogRestartLambda(0);
                    restart.enabled = enabled;
                    restart.context = context;
                    restart.onComplete = onComplete;
                    restart.changed = changed;
                    VarHandle.storeStoreFence();
                    scope.d = restart;
                    return;
                }
                return;
            }
            // Whether a root manager app is installed is looked up once and remembered
            Object remembered = composerImpl.P();
            if (remembered == kp.a) {
                remembered = SystemUiRestart.INSTANCE.rootManagerPackage(context) != null;
                composerImpl.k0(remembered);
            }
            boolean hasRootManager = (Boolean) remembered;
            DialogLambdaGroup content = new DialogLambdaGroup(2);
            content.onComplete = onComplete;
            content.hasRootManager = hasRootManager;
            content.context = context;
            VarHandle.storeStoreFence();
            // dirty >> 6 moves onComplete's bits into the first slot. For example, 0x100 >> 6 = 4,
            // which marks it changed. 0x180 is added for the content argument.
            u81.g(onComplete, null, qs2.E(-814784717, content, composerImpl), composerImpl,
                    dirty >> 6 & 0xe | 0x180, 2);
        } else {
            composerImpl.V();
        }
        ir1 scope = composerImpl.t();
        if (scope != null) {
            NoRootDialogRestartLambda restart = new NoRootDialogRestartLambda(1);
            restart.enabled = enabled;
            restart.context = context;
            restart.onComplete = onComplete;
            restart.changed = changed;
            VarHandle.storeStoreFence();
            scope.d = restart;
        }
    }

    private static final en2 NoRootDialog$lambda$0(boolean enabled, Context context, dj0 onComplete, int changed,
            lp composer, int force) {
        NoRootDialog(enabled, context, onComplete, composer, yp1.C(changed | 1));
        return en2.a;
    }

    /**
     * Dialog surface: a shape of 18 holding the details content, which receives the same five
     * captured values.
     */
    private static final en2 NoRootDialog$lambda$2(long textColor, dj0 onComplete, boolean hasRootManager,
            long accentColor, Context context, lp composer, int changed) {
        boolean changedParams = (changed & 3) != 2;
        int force = changed & 1;
        lk0 composerImpl = (lk0) composer;
        if (composerImpl.S(force, changedParams)) {
            kb1 surfaceModifier = o52.d(hb1.a, 0.86F);
            tu1 shape = uu1.a(18.0F);
            NoRootDialogSurfaceLambda content = new NoRootDialogSurfaceLambda();
            content.textColor = textColor;
            content.onComplete = onComplete;
            content.hasRootManager = hasRootManager;
            content.accentColor = accentColor;
            content.context = context;
            VarHandle.storeStoreFence();
            fq1.d(surfaceModifier, shape, -4294967296L, 0L, 12.0F, qs2.E(-276836497, content, composer), composer,
                    1769862, 24);
        } else {
            composerImpl.V();
        }
        return en2.a;
    }

    /**
     * Details column: a title, two explanation lines, then a row of buttons. The dismiss button is
     * always shown; the grant button appears only when hasRootManager is true.
     */
    private static final en2 NoRootDialog$lambda$2$0(long textColor, dj0 onComplete, boolean hasRootManager,
            long accentColor, Context context, lp composer, int changed) {
        boolean changedParams = (changed & 3) != 2;
        int force = changed & 1;
        lk0 composerImpl = (lk0) composer;
        if (composerImpl.S(force, changedParams)) {
            hb1 base = hb1.a;
            kb1 paddedModifier = i40.F(base, 22.0F, 20.0F);
            pm columnPolicy = nm.a(q4.e, b3.q, composer, 0);
            int compositeKeyHash = Long.hashCode(composerImpl.U);
            em1 localMap = composerImpl.l();
            kb1 materialized = jp.G(composer, paddedModifier);
            composerImpl.e0();
            boolean inserting = composerImpl.T;
            ds0 nodeFactory = ny0.T;
            if (inserting) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.n0();
            }
            ko setMeasurePolicy = b3.y;
            yp1.z(composer, setMeasurePolicy, columnPolicy);
            ko setLocalMap = b3.x;
            yp1.z(composer, setLocalMap, localMap);
            Integer keyHash = compositeKeyHash;
            ko setKeyHash = b3.z;
            yp1.z(composer, setKeyHash, keyHash);
            yp1.s(composer);
            ko setModifier = b3.w;
            yp1.z(composer, setModifier, materialized);
            ai2.b("没拿到 root 权限", null, textColor, fq1.x(17), yi0.i, 0L, null, 0L, 0, false, 0, 0, null,
                    composer, 200070, 0, 131026);
            m22.a(composer, o52.f(base, 10.0F));
            ai2.b("重启状态栏要执行 su 命令，这一次没跑通，所以点了没反应。",
                    null, ll.c(textColor, 0.72F), fq1.x(14), null, 0L, null, fq1.x(21), 0, false, 0, 0, null,
                    composer, 3462, 6, 130034);
            m22.a(composer, o52.f(base, 10.0F));
            ai2.b("打开 Magisk / KernelSU / APatch 的「超级用户」列表，把词岛打开授权；列表里没有词岛的话，关掉再点一次这个按钮，系统会弹授权框，点「允许」就行。",
                    null, ll.c(textColor, 0.58F), fq1.x(13), null, 0L, null, fq1.x(20), 0, false, 0, 0, null,
                    composer, 3456, 6, 130034);
            m22.a(composer, o52.f(base, 18.0F));
            yu1 rowPolicy = xu1.a(q4.L(10.0F), b3.n, composer, 6);
            int rowKeyHash = Long.hashCode(composerImpl.U);
            em1 rowLocalMap = composerImpl.l();
            kb1 rowModifier = jp.G(composer, base);
            composerImpl.e0();
            if (composerImpl.T) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.n0();
            }
            yp1.z(composer, setMeasurePolicy, rowPolicy);
            yp1.z(composer, setLocalMap, rowLocalMap);
            t4.p(rowKeyHash, composer, setKeyHash, composer);
            yp1.z(composer, setModifier, rowModifier);
            // Passing 0L with defaults 8 makes the button substitute its default color. 54 = 0x36
            // marks text (0x6) and primary (0x30) as static.
            DialogTextButton_uDo3WH8("我知道了", false, zu1.a(1.0F), 0L, onComplete, composer, 54, 8);
            if (hasRootManager) {
                composerImpl.b0(-2056958162);
                kb1 weightModifier = zu1.a(1.0F);
                // The non-short-circuit | makes both comparisons run every time. With || the
                // second would be skipped whenever the first is true. The action is rebuilt only
                // on first run or when context or onComplete changed; otherwise the stored
                // instance is reused.
                boolean capturesChanged = composerImpl.h(context) | composerImpl.f(onComplete);
                Object onGrant = composerImpl.P();
                if (capturesChanged || onGrant == kp.a) {
                    ActionLambdaGroup grantAction = new ActionLambdaGroup(15);
                    onGrant = grantAction;
                    grantAction.context = context;
                    grantAction.onComplete = onComplete;
                    VarHandle.storeStoreFence();
                    composerImpl.k0(onGrant);
                }
                // 3126 = 0xc36 marks text, primary and color as static. The modifier and onClick
                // bits stay zero, so the button computes them itself.
                DialogTextButton_uDo3WH8("去授权", true, weightModifier, accentColor, (dj0) onGrant, composer, 3126, 0);
                composerImpl.p(false);
            } else {
                composerImpl.b0(-2056383763);
                composerImpl.p(false);
            }
            composerImpl.p(true);
            composerImpl.p(true);
        } else {
            composerImpl.V();
        }
        return en2.a;
    }

    /**
     * Grant action: tries to open the root manager and shows a short toast if that fails.
     * onComplete runs either way.
     */
    private static final en2 NoRootDialog$lambda$2$0$0$0$0$0(Context context, dj0 onComplete) {
        if (!SystemUiRestart.INSTANCE.openRootManager(context)) {
            Toast.makeText(context, "没打开 root 管理器，手动去桌面找一下", 0).show();
        }
        onComplete.invoke();
        return en2.a;
    }

    private static final en2 NoRootDialog$lambda$3(boolean enabled, Context context, dj0 onComplete, int changed,
            lp composer, int force) {
        NoRootDialog(enabled, context, onComplete, composer, yp1.C(changed | 1));
        return en2.a;
    }

    public static en2 openRootManagerAction(Context context, dj0 onComplete) {
        return NoRootDialog$lambda$2$0$0$0$0$0(context, onComplete);
    }

    public static en2 noRootDialogDetails(long textColor, dj0 onComplete, boolean hasRootManager, long accentColor,
            Context context, lp composer, int changed) {
        return NoRootDialog$lambda$2$0(textColor, onComplete, hasRootManager, accentColor, context, composer, changed);
    }

    public static en2 dialogTextButtonContent(String text, long color, lp composer, int changed) {
        return DialogTextButton_uDo3WH8$lambda$0(text, color, composer, changed);
    }

    public static en2 dialogTextButtonRestart(String text, boolean primary, kb1 modifier, long color, dj0 onClick,
            int changed, int defaults, lp composer, int force) {
        return DialogTextButton_uDo3WH8$lambda$1(text, primary, modifier, color, onClick, changed, defaults, composer,
                force);
    }

    /**
     * The text color equals the non-primary content color of DialogTextButton. The accent color
     * equals its default color.
     */
    public static en2 noRootDialogSurface(boolean hasRootManager, Context context, dj0 onComplete, lp composer,
            int changed) {
        return NoRootDialog$lambda$2(-64710545671979008L, onComplete, hasRootManager, -62602949385256960L, context,
                composer, changed);
    }

    public static en2 noRootDialogRestart(boolean enabled, Context context, dj0 onComplete, int changed, lp composer,
            int force) {
        return NoRootDialog$lambda$3(enabled, context, onComplete, changed, composer, force);
    }

    /**
     * Same rerun as noRootDialogRestart. It forwards to the copy used on the early-return path.
     */
    public static en2 noRootDialogSkippedRestart(boolean enabled, Context context, dj0 onComplete, int changed,
            lp composer, int force) {
        return NoRootDialog$lambda$0(enabled, context, onComplete, changed, composer, force);
    }
}
