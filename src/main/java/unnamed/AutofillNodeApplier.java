/*
 * Compares the earlier and current semantics of a node for each registered autofill entry, and
 * reports to autofill only the values that changed. For every entry, applyChanges reads five
 * things from both structures: the content data type, the editable text, the toggle state, the
 * autofill value and the visibility key. It then calls the entry's delegate or its visibility
 * tracker. createRequest wraps the session and structure fields, together with a new
 * NodeStructure, into an AutofillRequest. Both methods read the public fields, so those fields
 * must be set before either method is called.
 */
package unnamed;

import android.view.autofill.AutofillValue;
import java.util.Objects;

public final class AutofillNodeApplier {

   public ComposeNodeFactories structure;
   public AutofillSession session;
   public ModifierSnapshot notifier;
   /**
    * Read as a backing array plus a count. Only the first count slots of items are visited, and
    * any slots past count are ignored.
    */
   public EntryList entries;


   /**
    * Each call builds its own NodeStructure, so two requests never share one.
    */
   public final AutofillRequest createRequest() {
      AutofillSession session = this.session;
      ComposeNodeFactories structure = this.structure;
      NodeStructure request = new NodeStructure();
      return new AutofillRequest(session, false, structure, request);
   }


   /**
    * previous may be null, and then every old value reads as null. The current structure is
    * fetched from node once per entry. node.rootId is the id passed with every notification and
    * tracker call.
    */
   public final void applyChanges(ComposeNodeFactories node, NodeStructure previous) {
      EntryList entries = this.entries;
      Object[] items = entries.items;
      int count = entries.count;

      for(int index = 0; index < count; ++index) {
         AutofillEntry entry = (AutofillEntry)items[index];
         // Throws NullPointerException if a slot below count holds null.
         entry.getClass();
         NodeStructure current = node.getStructure();
         int rootId = node.rootId;
         AutofillDelegate delegate = entry.delegate;
         ComposeHostView view = entry.id;
         Roles oldType;
         if(previous != null) {
            AccessibilityKey key = SemanticsProperty.contentDataType;
            Object value = previous.config.get(key);
            if(value == null) {
               value = null;
            }

            oldType = (Roles)value;
         } else {
            oldType = null;
         }

         Roles newType;
         if(current != null) {
            AccessibilityKey key = SemanticsProperty.contentDataType;
            Object value = current.config.get(key);
            if(value == null) {
               value = null;
            }

            newType = (Roles)value;
         } else {
            newType = null;
         }

         Roles.INSTANCE.getClass();
         DataTypeToken noneType = ThemeTokens.none;
         // When the new type equals none, only a change away from none is reported, with false.
         // The text, toggle and autofill-value checks are then skipped. For example, old type text
         // and new type none gives one notifyEmptyChanged(view, rootId, false). Visibility is
         // still checked below.
         boolean isNone = ArraysKt.equalsValue(newType, noneType);
         if(isNone) {
            if(!ArraysKt.equalsValue(oldType, noneType)) {
               delegate.notifyEmptyChanged(view, rootId, false);
            }
         } else {
            // A change from none to another type reports true before the value checks. Those
            // checks may then notify again for the same entry in the same pass.
            if(ArraysKt.equalsValue(oldType, noneType) && !ArraysKt.equalsValue(newType, noneType)) {
               delegate.notifyEmptyChanged(view, rootId, true);
            }

            String oldText;
            if(previous != null) {
               AccessibilityKey key = SemanticsProperty.editableText;
               Object value = previous.config.get(key);
               if(value == null) {
                  value = null;
               }

               TextValue textValue = (TextValue)value;
               if(textValue != null) {
                  oldText = textValue.text;
               } else {
                  oldText = null;
               }
            } else {
               oldText = null;
            }

            String newText;
            if(current != null) {
               AccessibilityKey key = SemanticsProperty.editableText;
               Object value = current.config.get(key);
               if(value == null) {
                  value = null;
               }

               TextValue textValue = (TextValue)value;
               if(textValue != null) {
                  newText = textValue.text;
               } else {
                  newText = null;
               }
            } else {
               newText = null;
            }

            // The texts are compared by value, so equal text held in two distinct String objects
            // is not sent again.
            if(!Objects.equals(oldText, newText)) {
               // No old text but some new text reports true, and the reverse reports false. The
               // new text is only sent when both texts exist and the new type equals the text
               // token. For example, "hi" becoming "hey" on a text node sends forText of the
               // encoded "hey". The same edit under any other type sends nothing.
               if(oldText == null) {
                  delegate.notifyEmptyChanged(view, rootId, true);
               } else if(newText == null) {
                  delegate.notifyEmptyChanged(view, rootId, false);
               } else if(ArraysKt.equalsValue(newType, ThemeTokens.text)) {
                  AutofillValue textAutofill = AutofillValue.forText(BackgroundModifiers.encodeText(newText));
                  delegate.getAutofillManager().notifyValueChanged(view, rootId, textAutofill);
               }
            }

            ToggleState oldToggle;
            if(previous != null) {
               AccessibilityKey key = SemanticsProperty.toggleableState;
               Object value = previous.config.get(key);
               if(value == null) {
                  value = null;
               }

               oldToggle = (ToggleState)value;
            } else {
               oldToggle = null;
            }

            ToggleState newToggle;
            if(current != null) {
               AccessibilityKey key = SemanticsProperty.toggleableState;
               Object value = current.config.get(key);
               if(value == null) {
                  value = null;
               }

               newToggle = (ToggleState)value;
            } else {
               newToggle = null;
            }

            if(oldToggle != newToggle) {
               if(oldToggle == null) {
                  delegate.notifyEmptyChanged(view, rootId, true);
               } else if(newToggle == null) {
                  delegate.notifyEmptyChanged(view, rootId, false);
               } else if(ArraysKt.equalsValue(newType, ThemeTokens.toggle)) {
                  // Ordinal 0 maps to checked and 1 to unchecked. Any other ordinal maps to null,
                  // and then no value is sent even though the state changed.
                  int ordinal = newToggle.ordinal();
                  Boolean checked;
                  if(ordinal != 0) {
                     if(ordinal != 1) {
                        checked = null;
                     } else {
                        checked = Boolean.FALSE;
                     }
                  } else {
                     checked = Boolean.TRUE;
                  }

                  if(checked != null) {
                     AutofillValue toggleAutofill = AutofillValue.forToggle(checked);
                     delegate.getAutofillManager().notifyValueChanged(view, rootId, toggleAutofill);
                  }
               }
            }

            AutofillToggle oldValue;
            if(previous != null) {
               AccessibilityKey key = SemanticsProperty.autofillValue;
               Object value = previous.config.get(key);
               if(value == null) {
                  value = null;
               }

               oldValue = (AutofillToggle)value;
            } else {
               oldValue = null;
            }

            AutofillToggle newValue;
            if(current != null) {
               AccessibilityKey key = SemanticsProperty.autofillValue;
               Object value = current.config.get(key);
               if(value == null) {
                  value = null;
               }

               newValue = (AutofillToggle)value;
            } else {
               newValue = null;
            }

            // Compared with equalsValue, unlike toggle, which compares by reference.
            if(!ArraysKt.equalsValue(oldValue, newValue)) {
               if(oldValue == null) {
                  delegate.notifyEmptyChanged(view, rootId, true);
               } else if(newValue == null) {
                  delegate.notifyEmptyChanged(view, rootId, false);
               } else {
                  // The stored AutofillValue is forwarded as it is, with no type check, unlike the
                  // text and toggle cases.
                  AutofillValue rawValue = newValue.value;
                  delegate.getAutofillManager().notifyValueChanged(view, rootId, rawValue);
               }
            }
         }

         // Visibility depends only on whether the key is present, not on its value. This runs for
         // every entry, including those whose new type is none.
         boolean wasVisible = previous != null && previous.config.contains(SemanticsProperty.visibility);
         boolean isVisible = current != null && current.config.contains(SemanticsProperty.visibility);

         // The tracker is called only on a transition: show when the key appears and hide when it
         // disappears.
         if(wasVisible != isVisible) {
            VisibilityTracker tracker = entry.visibility;
            if(isVisible) {
               tracker.show(rootId);
            } else {
               tracker.hide(rootId);
            }
         }
      }
   }
}
