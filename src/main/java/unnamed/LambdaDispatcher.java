/*
 * Routes one two-argument call to one of several bodies chosen by caseId, each built around the
 * single delegate function. Cases 0 and 10 to 14 forward the delegate, composer and flags to
 * top-level composable functions. Case 1 turns the delegate into a file-walk error handler, and
 * case 2 checks and copies a list the delegate returns for saving. The remaining cases gate on the
 * changed flags and run the delegate directly, inside a newly emitted layout node, or after
 * PrefixContent. Whatever is thrown inside, checked or not, leaves invoke unchanged.
 */
package unnamed;

import com.vallatia.lyricon.app.activity.SkinHostKt;
import com.vallatia.lyricon.app.activity.SkinThemeKt;
import com.vallatia.lyricon.axis.ui.DesignKt;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class LambdaDispatcher implements BinaryFunction {
    /**
     * Must be set before invoke, since every case reads it. Case 1 compares its result with
     * ErrorAction.TERMINATE, and case 2 casts its result to a List.
     */
    public BinaryFunction delegate;

    /**
     * 0 to 14 each have their own branch; any other value, negative ones included, reaches the
     * default branch.
     */
    public final int caseId;

    public LambdaDispatcher(int i) {
        caseId = i;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        try {
            int caseId = this.caseId;
            // Stays null and is what case 2 returns when the delegate's list is empty.
            ArrayList list = null;
            NodeConstructor constructor = ComposeNodeFactories.CONSTRUCTOR;
            EmptyModifier emptyModifier = EmptyModifier.INSTANCE;
            UnitValue unitValue = UnitValue.INSTANCE;
            // Loop index for case 2's check; it starts at 0, so the index in the error message
            // matches the list position.
            int i = 0;
            BinaryFunction delegate = this.delegate;
            switch (caseId) {
                case 0:
                    // The second argument is cast to Integer and passed on as the flags, so it
                    // must be an Integer; the other forwarding cases cast it the same way.
                    return DesignKt.contentLambda(delegate, (ComposerApi) o, (Integer) o1);
                case 1:
                    {
                        File file = (File) o;
                        IOException exception = (IOException) o1;
                        // Dereferencing both arguments makes a null file or exception fail here
                        // with a NullPointerException, before the delegate sees either.
                        file.getClass();
                        exception.getClass();
                        // Only ErrorAction.TERMINATE stops the walk, by throwing
                        // TerminateWalkException for this file; any other result returns UnitValue
                        // and lets the walk go on.
                        if (delegate.invoke(file, exception) == ErrorAction.TERMINATE) {
                            throw new TerminateWalkException(file, null, null);
                        }
                        return unitValue;
                    }
                case 2:
                    {
                        SaveScope scope = (SaveScope) o;
                        // The delegate gets the scope and the second argument unchanged and must
                        // return a List; a null result fails at size().
                        List saved = (List) delegate.invoke(scope, o1);
                        int size = saved.size();
                        for (; i < size; i++) {
                            Object item = saved.get(i);
                            // Null items always pass. Non-null items are checked only when the
                            // scope has a registry, so with no registry every item passes.
                            if (item != null) {
                                SaveRegistry registry = scope.registry;
                                if (registry != null && !registry.canBeSaved(item)) {
                                    // Example: for [a, null, c] where the registry rejects c, the
                                    // message reads "item at index 2 can't be saved: c" and
                                    // nothing is returned.
                                    String s = "item at index " + i + " can't be saved: " + item;
                                    throw new IllegalArgumentException(s.toString());
                                }
                            }
                        }
                        // A non-empty result is copied into a new ArrayList, so later changes to
                        // the delegate's list do not reach the returned one; an empty list yields
                        // null.
                        return !saved.isEmpty() ? new ArrayList<>(saved) : list;
                    }
                case 3:
                    {
                        ComposerApi composer = (ComposerApi) o;
                        int changedFlags = (Integer) o1;
                        // Same rule as the other composable cases: flags 2 give false, while 0, 1
                        // or 3 give true.
                        boolean shouldCompose = (changedFlags & 3) != 2;
                        int forceFlag = changedFlags & 1;
                        Composer2 composer2 = (Composer2) composer;
                        if (composer2.shouldStart(forceFlag, shouldCompose)) {
                            // Case 3 emits no node of its own; the delegate composes directly in
                            // the current group with flags 0.
                            delegate.invoke(composer, 0);
                        } else {
                            composer2.skipToGroupEnd();
                        }
                        return unitValue;
                    }
                case 4:
                    {
                        ComposerApi composer = (ComposerApi) o;
                        int changedFlags = (Integer) o1;
                        boolean shouldCompose = (changedFlags & 3) != 2;
                        int forceFlag = changedFlags & 1;
                        Composer2 composer2 = (Composer2) composer;
                        if (composer2.shouldStart(forceFlag, shouldCompose)) {
                            // Cases 4 to 9 build this policy from DEFAULT_ALIGNMENT and false on
                            // every pass rather than caching it in a slot.
                            BoxMeasurePolicy measurePolicy = BoxLayouts.measurePolicy(PaletteExtractor.DEFAULT_ALIGNMENT, false);
                            // Folds the 64-bit key to an int as key ^ (key >>> 32); a key of -1
                            // gives 0, because both halves are all ones.
                            int hashCode = Long.hashCode(composer2.compositionKey);
                            LocalsMap locals = composer2.compositionContext();
                            // Only the empty modifier is materialized, so these nodes carry no
                            // modifier beyond what materialize returns for it.
                            UiModifier materialized = ComposedModifiers.materialize(composer, emptyModifier);
                            ComposeNodeFactory.INSTANCE.getClass();
                            composer2.startNode();
                            // Inserting builds a new node with the shared constructor; otherwise
                            // the node at this position is reused.
                            if (composer2.inserting) {
                                composer2.createNode(constructor);
                            } else {
                                composer2.useNode();
                            }
                            // Properties are set after the node exists and before the delegate
                            // runs, so the delegate's output is composed inside a node that is
                            // already configured.
                            UiUtils.updateIfChanged(composer, PaletteExtractor.TAG_11, measurePolicy);
                            UiUtils.updateIfChanged(composer, PaletteExtractor.TAG_10, locals);
                            Integer integer = hashCode;
                            UiUtils.updateIfChanged(composer, PaletteExtractor.TAG_12, integer);
                            UiUtils.emitEmptyEvent(composer);
                            UiUtils.updateIfChanged(composer, PaletteExtractor.TAG_09, materialized);
                            delegate.invoke(composer, 0);
                            // Closes the node opened by startNode; everything the delegate emitted
                            // above becomes its children.
                            composer2.endNode(true);
                        } else {
                            composer2.skipToGroupEnd();
                        }
                        return unitValue;
                    }
                // Cases 5 to 9 repeat case 4 step for step: the same box policy, key hash, locals
                // and empty modifier, with the delegate as the only child. They differ only in the
                // caseId that selects them, so a change to one should be made to all six to keep
                // them equal.
                case 5:
                    {
                        ComposerApi composer = (ComposerApi) o;
                        int changedFlags = (Integer) o1;
                        boolean shouldCompose = (changedFlags & 3) != 2;
                        int forceFlag = changedFlags & 1;
                        Composer2 composer2 = (Composer2) composer;
                        if (composer2.shouldStart(forceFlag, shouldCompose)) {
                            BoxMeasurePolicy measurePolicy = BoxLayouts.measurePolicy(PaletteExtractor.DEFAULT_ALIGNMENT, false);
                            int hashCode = Long.hashCode(composer2.compositionKey);
                            LocalsMap locals = composer2.compositionContext();
                            UiModifier materialized = ComposedModifiers.materialize(composer, emptyModifier);
                            ComposeNodeFactory.INSTANCE.getClass();
                            // startNode and endNode(true) are called only on the composing path;
                            // the skip path calls neither.
                            composer2.startNode();
                            if (composer2.inserting) {
                                composer2.createNode(constructor);
                            } else {
                                composer2.useNode();
                            }
                            UiUtils.updateIfChanged(composer, PaletteExtractor.TAG_11, measurePolicy);
                            UiUtils.updateIfChanged(composer, PaletteExtractor.TAG_10, locals);
                            Integer integer = hashCode;
                            UiUtils.updateIfChanged(composer, PaletteExtractor.TAG_12, integer);
                            UiUtils.emitEmptyEvent(composer);
                            UiUtils.updateIfChanged(composer, PaletteExtractor.TAG_09, materialized);
                            delegate.invoke(composer, 0);
                            composer2.endNode(true);
                        } else {
                            composer2.skipToGroupEnd();
                        }
                        return unitValue;
                    }
                case 6:
                    {
                        ComposerApi composer = (ComposerApi) o;
                        int changedFlags = (Integer) o1;
                        boolean shouldCompose = (changedFlags & 3) != 2;
                        int forceFlag = changedFlags & 1;
                        Composer2 composer2 = (Composer2) composer;
                        if (composer2.shouldStart(forceFlag, shouldCompose)) {
                            BoxMeasurePolicy measurePolicy = BoxLayouts.measurePolicy(PaletteExtractor.DEFAULT_ALIGNMENT, false);
                            int hashCode = Long.hashCode(composer2.compositionKey);
                            LocalsMap locals = composer2.compositionContext();
                            UiModifier materialized = ComposedModifiers.materialize(composer, emptyModifier);
                            ComposeNodeFactory.INSTANCE.getClass();
                            composer2.startNode();
                            if (composer2.inserting) {
                                composer2.createNode(constructor);
                            } else {
                                composer2.useNode();
                            }
                            // The same four tags are written in the same order in every
                            // node-emitting body of both classes: 11, 10, 12, then 09 after
                            // emitEmptyEvent.
                            UiUtils.updateIfChanged(composer, PaletteExtractor.TAG_11, measurePolicy);
                            UiUtils.updateIfChanged(composer, PaletteExtractor.TAG_10, locals);
                            Integer integer = hashCode;
                            UiUtils.updateIfChanged(composer, PaletteExtractor.TAG_12, integer);
                            UiUtils.emitEmptyEvent(composer);
                            UiUtils.updateIfChanged(composer, PaletteExtractor.TAG_09, materialized);
                            delegate.invoke(composer, 0);
                            composer2.endNode(true);
                        } else {
                            composer2.skipToGroupEnd();
                        }
                        return unitValue;
                    }
                case 7:
                    {
                        ComposerApi composer = (ComposerApi) o;
                        int changedFlags = (Integer) o1;
                        boolean shouldCompose = (changedFlags & 3) != 2;
                        int forceFlag = changedFlags & 1;
                        Composer2 composer2 = (Composer2) composer;
                        if (composer2.shouldStart(forceFlag, shouldCompose)) {
                            BoxMeasurePolicy measurePolicy = BoxLayouts.measurePolicy(PaletteExtractor.DEFAULT_ALIGNMENT, false);
                            int hashCode = Long.hashCode(composer2.compositionKey);
                            LocalsMap locals = composer2.compositionContext();
                            UiModifier materialized = ComposedModifiers.materialize(composer, emptyModifier);
                            ComposeNodeFactory.INSTANCE.getClass();
                            composer2.startNode();
                            if (composer2.inserting) {
                                composer2.createNode(constructor);
                            } else {
                                composer2.useNode();
                            }
                            UiUtils.updateIfChanged(composer, PaletteExtractor.TAG_11, measurePolicy);
                            UiUtils.updateIfChanged(composer, PaletteExtractor.TAG_10, locals);
                            Integer integer = hashCode;
                            UiUtils.updateIfChanged(composer, PaletteExtractor.TAG_12, integer);
                            UiUtils.emitEmptyEvent(composer);
                            UiUtils.updateIfChanged(composer, PaletteExtractor.TAG_09, materialized);
                            // The delegate always receives 0 as its flags here, whatever flags
                            // this call received.
                            delegate.invoke(composer, 0);
                            composer2.endNode(true);
                        } else {
                            composer2.skipToGroupEnd();
                        }
                        return unitValue;
                    }
                case 8:
                    {
                        ComposerApi composer = (ComposerApi) o;
                        int changedFlags = (Integer) o1;
                        boolean shouldCompose = (changedFlags & 3) != 2;
                        int forceFlag = changedFlags & 1;
                        Composer2 composer2 = (Composer2) composer;
                        if (composer2.shouldStart(forceFlag, shouldCompose)) {
                            BoxMeasurePolicy measurePolicy = BoxLayouts.measurePolicy(PaletteExtractor.DEFAULT_ALIGNMENT, false);
                            int hashCode = Long.hashCode(composer2.compositionKey);
                            LocalsMap locals = composer2.compositionContext();
                            UiModifier materialized = ComposedModifiers.materialize(composer, emptyModifier);
                            ComposeNodeFactory.INSTANCE.getClass();
                            composer2.startNode();
                            if (composer2.inserting) {
                                composer2.createNode(constructor);
                            } else {
                                composer2.useNode();
                            }
                            UiUtils.updateIfChanged(composer, PaletteExtractor.TAG_11, measurePolicy);
                            UiUtils.updateIfChanged(composer, PaletteExtractor.TAG_10, locals);
                            Integer integer = hashCode;
                            UiUtils.updateIfChanged(composer, PaletteExtractor.TAG_12, integer);
                            UiUtils.emitEmptyEvent(composer);
                            UiUtils.updateIfChanged(composer, PaletteExtractor.TAG_09, materialized);
                            delegate.invoke(composer, 0);
                            composer2.endNode(true);
                        } else {
                            composer2.skipToGroupEnd();
                        }
                        return unitValue;
                    }
                // Last of the six node cases; the cases after it forward to top-level functions
                // instead of emitting a node.
                case 9:
                    {
                        ComposerApi composer = (ComposerApi) o;
                        int changedFlags = (Integer) o1;
                        boolean shouldCompose = (changedFlags & 3) != 2;
                        int forceFlag = changedFlags & 1;
                        Composer2 composer2 = (Composer2) composer;
                        if (composer2.shouldStart(forceFlag, shouldCompose)) {
                            BoxMeasurePolicy measurePolicy = BoxLayouts.measurePolicy(PaletteExtractor.DEFAULT_ALIGNMENT, false);
                            int hashCode = Long.hashCode(composer2.compositionKey);
                            LocalsMap locals = composer2.compositionContext();
                            UiModifier materialized = ComposedModifiers.materialize(composer, emptyModifier);
                            ComposeNodeFactory.INSTANCE.getClass();
                            composer2.startNode();
                            if (composer2.inserting) {
                                composer2.createNode(constructor);
                            } else {
                                composer2.useNode();
                            }
                            UiUtils.updateIfChanged(composer, PaletteExtractor.TAG_11, measurePolicy);
                            UiUtils.updateIfChanged(composer, PaletteExtractor.TAG_10, locals);
                            Integer integer = hashCode;
                            UiUtils.updateIfChanged(composer, PaletteExtractor.TAG_12, integer);
                            UiUtils.emitEmptyEvent(composer);
                            UiUtils.updateIfChanged(composer, PaletteExtractor.TAG_09, materialized);
                            delegate.invoke(composer, 0);
                            composer2.endNode(true);
                        } else {
                            composer2.skipToGroupEnd();
                        }
                        return unitValue;
                    }
                case 10:
                    // Cases 10 to 14 pass the delegate first, then the composer and the flags, and
                    // return whatever the called function returns.
                    return SkinHostKt.hostContent(delegate, (ComposerApi) o, (Integer) o1);
                case 11:
                    return SkinHostKt.hostChild(delegate, (ComposerApi) o, (Integer) o1);
                case 12:
                    return SkinThemeKt.themeContent(delegate, (ComposerApi) o, (Integer) o1);
                case 13:
                    return SkinThemeKt.themeWrapper(delegate, (ComposerApi) o, (Integer) o1);
                case 14:
                    return SkinThemeKt.themeBody(delegate, (ComposerApi) o, (Integer) o1);
                default:
                    {
                        ComposerApi composer = (ComposerApi) o;
                        int changedFlags = (Integer) o1;
                        boolean shouldCompose = (changedFlags & 3) != 2;
                        int forceFlag = changedFlags & 1;
                        Composer2 composer2 = (Composer2) composer;
                        if (composer2.shouldStart(forceFlag, shouldCompose)) {
                            // PrefixContent renders with flags 0 before the delegate, so its
                            // output comes first within the same group.
                            PrefixContent.render(composer, 0);
                            delegate.invoke(composer, 0);
                        } else {
                            composer2.skipToGroupEnd();
                        }
                        return unitValue;
                    }
            }
        } catch (Throwable thrown) {
            // Any Throwable, including TerminateWalkException from case 1 and
            // IllegalArgumentException from case 2, reaches the caller as it is. sneakyThrow never
            // returns, so this throw only gives the compiler an ending.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so at run time this throws the original object
        // itself, checked exceptions included, without wrapping it.
        throw (T) thrown;
    }
}
