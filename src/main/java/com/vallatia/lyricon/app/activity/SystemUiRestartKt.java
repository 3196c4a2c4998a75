/*
 * Draws the dialog shown when a status-bar restart could not get root, built directly from Compose
 * groups and nodes. NoRootDialog draws nothing while enabled is false; otherwise it looks up once
 * whether a root manager app is present and opens a dialog with a content lambda. The private
 * bodies below draw the dialog's surface, its column of texts and a button row made of
 * DialogTextButton, whose grant button appears only when a root manager was found. The two
 * restartable functions store a restart lambda holding their arguments, and the public wrappers at
 * the end let other classes reach the private bodies.
 */
package com.vallatia.lyricon.app.activity;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.text.font.FontWeight;
import unnamed.BackgroundModifiers;
import unnamed.ColorValue;
import unnamed.ColumnLayouts;
import unnamed.ComposeHelpers;
import unnamed.ComposeNodeFactories;
import unnamed.KeyHashUpdater;
import unnamed.LayoutConstants;
import unnamed.LayoutUtils;
import unnamed.Material3Java;
import unnamed.RowLayouts;
import unnamed.RowWeights;
import unnamed.SizeModifiers;
import unnamed.UiUtils;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.layout.MeasurePolicy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import android.content.Context;
import android.widget.Toast;

import java.lang.invoke.VarHandle;

import unnamed.ActionLambdaGroup;
import unnamed.DialogLambdaGroup;
import unnamed.DialogTextButtonRestartLambda;
import unnamed.LabelLambdaGroup;
import unnamed.NoRootDialogRestartLambda;
import unnamed.NoRootDialogSurfaceLambda;

public final class SystemUiRestartKt {
    /**
     * Draws a 40-high clickable rounded surface holding a centred label. Bit 4 of defaults means
     * Modifier.Companion is used, and bit 8 means a built-in color replaces the passed one.
     * Example: the dismiss call passes defaults 8, so its 0L color is replaced, while the grant
     * call passes 0 and keeps accentColor.
     */
    private static final void DialogTextButton_uDo3WH8(String text, boolean primary, Modifier modifier, long color,
            Function0 onClick, Composer composer, int changed, int defaults) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-1504080770);
        // Each parameter has its own slot in changed, three bits apart: text under mask 6, primary
        // 0x30, modifier 0x180, color 0xC00 and onClick 0x6000. An empty slot means the caller
        // left the question open, so the composer is asked and the slot gets 4 for changed or 2
        // for same, shifted into place.
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composerImpl.changed(text) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.changed(primary) ? 32 : 16;
        }
        int modifierDefault = defaults & 4;
        Modifier actualModifier;
        if (modifierDefault != 0) {
            // A defaulted modifier has both slot bits set, which marks it as settled, so the
            // composer is never asked about it.
            dirty |= 0x180;
            actualModifier = modifier;
        } else if ((changed & 0x180) == 0) {
            actualModifier = modifier;
            dirty |= composerImpl.changed(modifier) ? 256 : 128;
        } else {
            actualModifier = modifier;
        }
        int colorDefault = defaults & 8;
        if (colorDefault != 0) {
            dirty |= 0xc00;
        } else if ((changed & 0xc00) == 0) {
            dirty |= composerImpl.changed(color) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= composerImpl.changedInstance(onClick) ? 16384 : 8192;
        }
        // 0x2492 is 2+16+128+1024+8192, the 'same' code in all five slots with bit 0 clear. Only
        // that exact pattern under mask 0x2493 lets shouldExecute skip, and bit 0 of dirty goes in
        // as its force flag.
        if (composerImpl.shouldExecute((dirty & 0x2493) != 9362, dirty & 1)) {
            // Defaults are resolved only when the body runs. On a skip, actualModifier and color
            // keep the passed values, and those are what the restart lambda captures.
            if (modifierDefault != 0) {
                actualModifier = Modifier.Companion;
            }
            if (colorDefault != 0) {
                color = -62602949385256960L;
            }
            // Colors are packed Compose color values
            long containerColor = primary ? color : -3673515593039872L;
            // The label color depends only on primary and never on the color argument, which tints
            // only the container of a primary button.
            long contentColor = primary ? -4294967296L : -64710545671979008L;
            Modifier clickableModifier = BackgroundModifiers.clickable(SizeModifiers.height(actualModifier, 40.0F), onClick);
            Shape shape = LayoutUtils.rounded(12.0F);
            // The label lambda carries the text and the resolved content color into the surface
            // content, and rememberLambda keys it with a fixed group id.
            LabelLambdaGroup content = new LabelLambdaGroup(1);
            content.text = text;
            content.color = contentColor;
            // Keeps the field writes above from being reordered past the store that hands the
            // lambda on, so no reader sees it half filled.
            VarHandle.storeStoreFence();
            Material3Java.surface(clickableModifier, shape, containerColor, 0L, 0.0F, ComposeHelpers.rememberLambda(1241239994, content, composerImpl),
                    composerImpl, 1572864, 56);
        } else {
            // No input changed, so the content emitted last time is kept as it is.
            composerImpl.skipToGroupEnd();
        }
        // A null scope means nothing can recompose this group, so no restart lambda is stored.
        ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            // The restart lambda keeps the original changed and defaults masks, not dirty, along
            // with the resolved modifier and color.
            DialogTextButtonRestartLambda restart = new DialogTextButtonRestartLambda();
            restart.text = text;
            restart.primary = primary;
            restart.modifier = actualModifier;
            restart.color = color;
            restart.onClick = onClick;
            restart.changed = changed;
            restart.defaults = defaults;
            VarHandle.storeStoreFence();
            scope.updateScope(restart);
        }
    }

    /**
     * Label body: emits one layout node that fills the width and centres its child both ways
     * through a column policy, then emits the text at 14sp medium weight in the given color.
     * Measure policy, locals, key hash and modifier are written in that order before the text
     * child, and endNode closes the node.
     */
    private static final Unit DialogTextButton_uDo3WH8$lambda$0(String text, long color, Composer composer, int changed) {
        // The lambda's own slot is bits 0-1: code 2 there with bit 0 clear means nothing changed,
        // and the body is skipped.
        boolean changedParams = (changed & 3) != 2;
        int force = changed & 1;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        if (composerImpl.shouldExecute(changedParams, force)) {
            Modifier rowModifier = SizeModifiers.fillMaxWidth(Modifier.Companion, 1.0F);
            MeasurePolicy measurePolicy = ColumnLayouts.columnMeasurePolicy(Arrangement.INSTANCE.getCenter(), Alignment.Companion.getCenterHorizontally(), composer, 54);
            int compositeKeyHash = Long.hashCode(composerImpl.getCompositeKeyHashCode());
            CompositionLocalMap localMap = composerImpl.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier(composer, rowModifier);
            composerImpl.startReusableNode();
            // On first composition a node is built from the constructor factory; on recomposition
            // the existing node is taken up again.
            if (composerImpl.getInserting()) {
                composerImpl.createNode(ComposeNodeFactories.CONSTRUCTOR);
            } else {
                composerImpl.useNode();
            }
            UiUtils.set(composer, LayoutConstants.setMeasurePolicy, measurePolicy);
            UiUtils.set(composer, LayoutConstants.setLocalMap, localMap);
            Integer keyHash = compositeKeyHash;
            UiUtils.set(composer, LayoutConstants.setKeyHash, keyHash);
            UiUtils.commitKeyHash(composer);
            UiUtils.set(composer, LayoutConstants.setModifier, materialized);
            Material3Java.text(text, null, color, LayoutUtils.sp(14), FontWeight.Companion.getMedium(), 0L, 3, 0L, 0, false, 0, 0, null, composer, 199680, 0,
                    130514);
            composerImpl.endNode();
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Restart entry: re-runs DialogTextButton with the captured arguments. It ORs 1, the bit the
     * function reads as force, into the captured mask before passing it through
     * UiUtils.spreadBits.
     */
    private static final Unit DialogTextButton_uDo3WH8$lambda$1(String text, boolean primary, Modifier modifier, long color,
            Function0 onClick, int changed, int defaults, Composer composer, int force) {
        DialogTextButton_uDo3WH8(text, primary, modifier, color, onClick, composer, UiUtils.spreadBits(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    /**
     * Shows the no-root dialog while enabled is true. onComplete goes to the dialog as its first
     * argument and into the content, where the dismiss button calls it directly.
     */
    public static final void NoRootDialog(boolean enabled, Context context, Function0 onComplete, Composer composer, int changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-1886921188);
        int dirty;
        // Slots are enabled under mask 6, context under 0x30 and onComplete under 0x180; context
        // and onComplete are compared by instance.
        if ((changed & 6) == 0) {
            dirty = (composerImpl.changed(enabled) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.changedInstance(context) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composerImpl.changedInstance(onComplete) ? 256 : 128;
        }
        // 146 is 2+16+128, the 'same' code in all three slots. Any other pattern under mask 0x93
        // runs the body.
        if (composerImpl.shouldExecute((dirty & 0x93) != 146, dirty & 1)) {
            // When disabled, the group is closed here and the method returns, so the
            // endRestartGroup at the bottom is not reached a second time, and a restart lambda is
            // still stored for this scope.
            if (!enabled) {
                ScopeUpdateScope scope = composerImpl.endRestartGroup();
                if (scope != null) {
                    NoRootDialogRestartLambda restart = new NoRootDialogRestartLambda(0);
                    restart.enabled = enabled;
                    restart.context = context;
                    restart.onComplete = onComplete;
                    restart.changed = changed;
                    VarHandle.storeStoreFence();
                    scope.updateScope(restart);
                    return;
                }
                return;
            }
            // Whether a root manager app is installed is looked up once and remembered
            Object remembered = composerImpl.rememberedValue();
            if (remembered == Composer.Companion.getEmpty()) {
                // Stored without a key, so while the body keeps running, later compositions reuse
                // this first answer even if context changes.
                remembered = SystemUiRestart.INSTANCE.rootManagerPackage(context) != null;
                composerImpl.updateRememberedValue(remembered);
            }
            boolean hasRootManager = (Boolean) remembered;
            // The content lambda captures onComplete, the root-manager answer and context, and the
            // fence makes those fields visible before rememberLambda receives the object.
            DialogLambdaGroup content = new DialogLambdaGroup(2);
            content.onComplete = onComplete;
            content.hasRootManager = hasRootManager;
            content.context = context;
            VarHandle.storeStoreFence();
            // dirty >> 6 & 0xe moves onComplete's slot (bits 7-9) down to bits 1-3, the slot of
            // the dialog's first argument, which is onComplete again; 0x180 is ORed in for the
            // third argument.
            Material3Java.dialog(onComplete, null, ComposeHelpers.rememberLambda(-814784717, content, composerImpl), composerImpl,
                    dirty >> 6 & 0xe | 0x180, 2);
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            NoRootDialogRestartLambda restart = new NoRootDialogRestartLambda(1);
            restart.enabled = enabled;
            restart.context = context;
            restart.onComplete = onComplete;
            restart.changed = changed;
            VarHandle.storeStoreFence();
            scope.updateScope(restart);
        }
    }

    /**
     * Restart entry: calls NoRootDialog again with the captured arguments and with 1 ORed into the
     * captured mask before UiUtils.spreadBits.
     */
    private static final Unit NoRootDialog$lambda$0(boolean enabled, Context context, Function0 onComplete, int changed,
            Composer composer, int force) {
        NoRootDialog(enabled, context, onComplete, composer, UiUtils.spreadBits(changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * Dialog content: a rounded surface 0.86 of the available width with a fixed container color.
     * Its NoRootDialogSurfaceLambda carries the text color, onComplete, the root-manager answer,
     * the accent color and context.
     */
    private static final Unit NoRootDialog$lambda$2(long textColor, Function0 onComplete, boolean hasRootManager,
            long accentColor, Context context, Composer composer, int changed) {
        boolean changedParams = (changed & 3) != 2;
        int force = changed & 1;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        if (composerImpl.shouldExecute(changedParams, force)) {
            Modifier surfaceModifier = SizeModifiers.fillMaxWidth(Modifier.Companion, 0.86F);
            Shape shape = LayoutUtils.rounded(18.0F);
            NoRootDialogSurfaceLambda content = new NoRootDialogSurfaceLambda();
            content.textColor = textColor;
            content.onComplete = onComplete;
            content.hasRootManager = hasRootManager;
            content.accentColor = accentColor;
            content.context = context;
            VarHandle.storeStoreFence();
            Material3Java.surface(surfaceModifier, shape, -4294967296L, 0L, 12.0F, ComposeHelpers.rememberLambda(-276836497, content, composer), composer,
                    1769862, 24);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Column body: a title saying root permission was not obtained, a line explaining that
     * restarting the status bar runs an su command that failed this time, and steps for granting
     * the app in the root manager's superuser list. Spacers of 10, 10 and 18 separate them. Below,
     * a row spaced by 10 holds the dismiss button and, only when hasRootManager is true, the grant
     * button; both have weight 1, so they split the width equally, or the dismiss button fills it
     * alone.
     */
    private static final Unit NoRootDialog$lambda$2$0(long textColor, Function0 onComplete, boolean hasRootManager,
            long accentColor, Context context, Composer composer, int changed) {
        boolean changedParams = (changed & 3) != 2;
        int force = changed & 1;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        if (composerImpl.shouldExecute(changedParams, force)) {
            Modifier base = Modifier.Companion;
            Modifier paddedModifier = LayoutUtils.paddingSymmetric(base, 22.0F, 20.0F, 0);
            MeasurePolicy columnPolicy = ColumnLayouts.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), composer, 0);
            int compositeKeyHash = Long.hashCode(composerImpl.getCompositeKeyHashCode());
            CompositionLocalMap localMap = composerImpl.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier(composer, paddedModifier);
            composerImpl.startReusableNode();
            boolean inserting = composerImpl.getInserting();
            Function0 nodeFactory = ComposeNodeFactories.CONSTRUCTOR;
            if (inserting) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            Function2 setMeasurePolicy = LayoutConstants.setMeasurePolicy;
            UiUtils.set(composer, setMeasurePolicy, columnPolicy);
            Function2 setLocalMap = LayoutConstants.setLocalMap;
            UiUtils.set(composer, setLocalMap, localMap);
            Integer keyHash = compositeKeyHash;
            Function2 setKeyHash = LayoutConstants.setKeyHash;
            UiUtils.set(composer, setKeyHash, keyHash);
            UiUtils.commitKeyHash(composer);
            Function2 setModifier = LayoutConstants.setModifier;
            UiUtils.set(composer, setModifier, materialized);
            // The title is 17sp semi-bold in full textColor; the two texts after it use the same
            // color at 0.72 and 0.58 alpha, with line heights of 21 and 20sp.
            Material3Java.text("没拿到 root 权限", null, textColor, LayoutUtils.sp(17), FontWeight.Companion.getSemiBold(), 0L, null, 0L, 0, false, 0, 0, null,
                    composer, 200070, 0, 131026);
            Material3Java.spacer(composer, SizeModifiers.height(base, 10.0F));
            Material3Java.text("重启状态栏要执行 su 命令，这一次没跑通，所以点了没反应。",
                    null, ColorValue.copyAlpha(textColor, 0.72F), LayoutUtils.sp(14), null, 0L, null, LayoutUtils.sp(21), 0, false, 0, 0, null,
                    composer, 3462, 6, 130034);
            Material3Java.spacer(composer, SizeModifiers.height(base, 10.0F));
            Material3Java.text("打开 Magisk / KernelSU / APatch 的「超级用户」列表，把词岛打开授权；列表里没有词岛的话，关掉再点一次这个按钮，系统会弹授权框，点「允许」就行。",
                    null, ColorValue.copyAlpha(textColor, 0.58F), LayoutUtils.sp(13), null, 0L, null, LayoutUtils.sp(20), 0, false, 0, 0, null,
                    composer, 3456, 6, 130034);
            Material3Java.spacer(composer, SizeModifiers.height(base, 18.0F));
            MeasurePolicy rowPolicy = RowLayouts.rowMeasurePolicy(LayoutUtils.spacedBy(10.0F), Alignment.Companion.getCenterVertically(), composer, 6);
            int rowKeyHash = Long.hashCode(composerImpl.getCompositeKeyHashCode());
            CompositionLocalMap rowLocalMap = composerImpl.getCurrentCompositionLocalMap();
            Modifier rowModifier = ComposedModifierKt.materializeModifier(composer, base);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            UiUtils.set(composer, setMeasurePolicy, rowPolicy);
            UiUtils.set(composer, setLocalMap, rowLocalMap);
            KeyHashUpdater.update(rowKeyHash, composer, setKeyHash, composer);
            UiUtils.set(composer, setModifier, rowModifier);
            // changed 54 is 6|0x30, so the text and primary slots count as settled and the
            // composer is not asked about these constants. defaults 8 makes the button drop the 0L
            // color and use its own.
            DialogTextButton_uDo3WH8("我知道了", false, RowWeights.weight(1.0F), 0L, onComplete, composer, 54, 8);
            if (hasRootManager) {
                // The two branches use distinct replace-group keys, so toggling hasRootManager
                // replaces the grant button's group instead of reusing it; the else branch opens
                // an empty group so both branches leave a group behind.
                composerImpl.startReplaceGroup(-2056958162);
                Modifier weightModifier = RowWeights.weight(1.0F);
                // Uses | so both changed calls always run and each records its current value. A
                // short circuit would skip recording onComplete whenever context had changed.
                boolean capturesChanged = composerImpl.changedInstance(context) | composerImpl.changed(onComplete);
                Object onGrant = composerImpl.rememberedValue();
                // The grant action is rebuilt when either capture changed or nothing is stored
                // yet; otherwise the stored instance is reused, so onClick keeps the same
                // identity.
                if (capturesChanged || onGrant == Composer.Companion.getEmpty()) {
                    ActionLambdaGroup grantAction = new ActionLambdaGroup(15);
                    onGrant = grantAction;
                    grantAction.context = context;
                    grantAction.onComplete = onComplete;
                    VarHandle.storeStoreFence();
                    composerImpl.updateRememberedValue(onGrant);
                }
                // 3126 is 0xC36: the text, primary and color slots are marked settled, leaving
                // modifier and onClick to be compared. defaults 0 keeps accentColor.
                DialogTextButton_uDo3WH8("去授权", true, weightModifier, accentColor, (Function0) onGrant, composer, 3126, 0);
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(-2056383763);
                composerImpl.endReplaceGroup();
            }
            // The two endNode calls close the row and then the column, matching the two
            // startReusableNode calls.
            composerImpl.endNode();
            composerImpl.endNode();
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Grant action: asks SystemUiRestart to open the root manager, shows a short toast if that
     * returns false, and calls onComplete either way. The toast says the root manager did not open
     * and asks the user to look for it on the home screen.
     */
    private static final Unit NoRootDialog$lambda$2$0$0$0$0$0(Context context, Function0 onComplete) {
        if (!SystemUiRestart.INSTANCE.openRootManager(context)) {
            Toast.makeText(context, "没打开 root 管理器，手动去桌面找一下", 0).show();
        }
        onComplete.invoke();
        return Unit.INSTANCE;
    }

    private static final Unit NoRootDialog$lambda$3(boolean enabled, Context context, Function0 onComplete, int changed,
            Composer composer, int force) {
        NoRootDialog(enabled, context, onComplete, composer, UiUtils.spreadBits(changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * The public methods from here on let other classes reach the private bodies, and each passes
     * its arguments straight through.
     */
    public static Unit openRootManagerAction(Context context, Function0 onComplete) {
        return NoRootDialog$lambda$2$0$0$0$0$0(context, onComplete);
    }

    public static Unit noRootDialogDetails(long textColor, Function0 onComplete, boolean hasRootManager, long accentColor,
            Context context, Composer composer, int changed) {
        return NoRootDialog$lambda$2$0(textColor, onComplete, hasRootManager, accentColor, context, composer, changed);
    }

    public static Unit dialogTextButtonContent(String text, long color, Composer composer, int changed) {
        return DialogTextButton_uDo3WH8$lambda$0(text, color, composer, changed);
    }

    public static Unit dialogTextButtonRestart(String text, boolean primary, Modifier modifier, long color, Function0 onClick,
            int changed, int defaults, Composer composer, int force) {
        return DialogTextButton_uDo3WH8$lambda$1(text, primary, modifier, color, onClick, changed, defaults, composer,
                force);
    }

    /**
     * Supplies fixed colors: the text color equals the non-primary label color, and the accent
     * equals DialogTextButton's default color.
     */
    public static Unit noRootDialogSurface(boolean hasRootManager, Context context, Function0 onComplete, Composer composer,
            int changed) {
        return NoRootDialog$lambda$2(-64710545671979008L, onComplete, hasRootManager, -62602949385256960L, context,
                composer, changed);
    }

    public static Unit noRootDialogRestart(boolean enabled, Context context, Function0 onComplete, int changed, Composer composer,
            int force) {
        return NoRootDialog$lambda$3(enabled, context, onComplete, changed, composer, force);
    }

    /**
     * Both NoRootDialog restart wrappers rebuild the dialog the same way and differ only in which
     * private body they call.
     */
    public static Unit noRootDialogSkippedRestart(boolean enabled, Context context, Function0 onComplete, int changed,
            Composer composer, int force) {
        return NoRootDialog$lambda$0(enabled, context, onComplete, changed, composer, force);
    }
}
