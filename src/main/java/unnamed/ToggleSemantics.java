/*
 * Semantics node for a toggleable element: it publishes the current ToggleState and a role, an
 * autofill toggle value when the state is on or off, and an action tied to this node.
 */
package unnamed;

import android.view.autofill.AutofillValue;

import java.lang.invoke.VarHandle;

public final class ToggleSemantics extends ClickableSemanticsNode {
    public ToggleState toggleState;

    @Override
    public final void fillSemantics(SemanticsScope semanticsScope) {
        ToggleState toggleState = this.toggleState;
        SemanticsKey[] semanticsKeys = SemanticsKeys.properties;
        PropertyKey toggleStateKey = SemanticsProperty.toggleStateKey;
        // The key read here is not used further in this method.
        SemanticsKey sharedSemanticsKey = SemanticsKeys.properties[28];
        toggleStateKey.getClass();
        semanticsScope.set(toggleStateKey, toggleState);
        Roles.companion.getClass();
        SemanticsKeys.setRole(semanticsScope, ThemeTokens.DEFAULT_TOKEN);
        ToggleState current = this.toggleState;
        // An Indeterminate state gets no autofill value, since AutofillValue.forToggle accepts
        // only true or false.
        if (current != ToggleState.Indeterminate) {
            AutofillToggle autofillToggle;
            if (current == ToggleState.On) {
                // Both autofill values are created lazily on first use and cached in static fields
                // of TextStyles, so later nodes reuse the same instances.
                autofillToggle = TextStyles.toggleOn;
                if (autofillToggle == null) {
                    autofillToggle = new AutofillToggle(AutofillValue.forToggle(true));
                    TextStyles.toggleOn = autofillToggle;
                }
            } else {
                autofillToggle = TextStyles.toggleOff;
                if (autofillToggle == null) {
                    autofillToggle = new AutofillToggle(AutofillValue.forToggle(false));
                    TextStyles.toggleOff = autofillToggle;
                }
            }
            SemanticsKeys.setAutofillValue(semanticsScope, autofillToggle);
        }
        // The action keeps a reference to this node, so it acts on whatever toggleState the node
        // holds when the action runs.
        NodeAction nodeAction = new NodeAction(12);
        nodeAction.node = this;
        VarHandle.storeStoreFence();
        SemanticsKeys.setAction(semanticsScope, nodeAction);
    }

    public ToggleSemantics(FlowEmitter flowEmitter, EffectFactory effectFactory, boolean z, boolean z2, String str, AlignmentSpec spec, ComposableLambda content) {
        super(flowEmitter, effectFactory, z, z2, str, spec, content);
    }
}
