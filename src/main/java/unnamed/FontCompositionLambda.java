/*
 * One QuadFunction class whose caseId selects among three bodies that share a single captured
 * object: a font resolver, a row content lambda, or a MutableState for a dialog. Case 0 loads a
 * Typeface and caches the load result. Cases 1 and 2 are composable bodies that fold the
 * composer's change checks into a bit mask and then either run or skip to the end of their group.
 */
package unnamed;

import android.graphics.Typeface;

import java.lang.invoke.VarHandle;

public final class FontCompositionLambda implements QuadFunction {
   public Object captured;
   public final int caseId;

   public FontCompositionLambda(int caseId) {
      this.caseId = caseId;
   }

   @Override
   public final Object invoke(Object p1, Object p2, Object p3, Object p4) {
      UnitValue unit = UnitValue.INSTANCE;
      int unchangedFlag = 2;
      boolean executeByDefault = true;
      Object captured = this.captured;
      switch(this.caseId) {
         case 0: {
            FontResolver resolver = (FontResolver)captured;
            FontFamily family = (FontFamily)p1;
            FontWeight weight = (FontWeight)p2;
            FontStyle style = (FontStyle)p3;
            FontSynthesis synthesis = (FontSynthesis)p4;
            TypefaceLoader loader = resolver.loader;
            int styleValue = style.value;
            int synthesisValue = synthesis.value;
            // Style and synthesis are passed to the loader as their raw int values.
            TypefaceResult result = ((TypefaceLoaderImpl)loader).load(family, weight, styleValue, synthesisValue);
            Typeface typeface;
            if(result instanceof TypefaceResult) {
               // A loaded result is pushed as the new head of resolver.cache, linked to the
               // previous head. The fence orders the entry's stores before the cache field points
               // at it.
               DataHolder previous = resolver.cache;
               DataHolder entry = new DataHolder(0);
               entry.result = result;
               entry.next = previous;
               Object loaded = result.typeface;
               entry.value = loaded;
               VarHandle.storeStoreFence();
               resolver.cache = entry;
               // getClass throws NullPointerException when the result carries no typeface, before
               // the cast.
               loaded.getClass();
               typeface = (Typeface)loaded;
            } else {
               Object loaded = result.typeface;
               loaded.getClass();
               typeface = (Typeface)loaded;
            }

            return typeface;
         }
         case 1: {
            ItemRowContent content = (ItemRowContent)captured;
            ItemScope scope = (ItemScope)p1;
            ((Integer)p2).intValue();
            Composer composer = (Composer)p3;
            int changed = (Integer)p4;
            // Bits 1 and 2 describe the scope argument. When the caller left them clear, the
            // composer is asked and 4 (changed) or 2 (same) is filled in.
            if((changed & 6) == 0) {
               changed |= ((DefaultComposer)composer).changed(scope) ? 4 : unchangedFlag;
            }

            // shouldRun is false only when the masked bits are exactly 130: argument reported
            // unchanged, bit 7 set and bit 0 clear. For example, changed=130 gives false, while
            // 131 or 132 gives true.
            boolean shouldRun = (changed & 0x83) == 130 ? false : executeByDefault;
            int forced = changed & 1;
            DefaultComposer composerImpl = (DefaultComposer)composer;
            if(composerImpl.shouldExecute(forced, shouldRun)) {
               // Only bits 1 to 3 of the mask are forwarded to the content.
               content.invoke(scope, composer, changed & 0xe);
            } else {
               composerImpl.skipToGroupEnd();
            }

            return unit;
         }
         default: {
            MutableState state = (MutableState)captured;
            boolean visible = (Boolean)p1;
            BinaryFunction body = (BinaryFunction)p2;
            Composer composer = (Composer)p3;
            int changed = (Integer)p4;
            body.getClass();
            int dirty;
            // The visible flag takes bits 1 and 2 and the body takes bits 4 and 5. When the caller
            // did not supply them, each is filled in as changed (4 or 32) or unchanged (2 or 16).
            if((changed & 6) == 0) {
               dirty = (((DefaultComposer)composer).changedBoolean(visible) ? 4 : unchangedFlag) | changed;
            } else {
               dirty = changed;
            }

            if((changed & 0x30) == 0) {
               dirty |= ((DefaultComposer)composer).changedInstance(body) ? 32 : 16;
            }

            // 146 is 2 plus 16 plus 128, so shouldRun is false only when both arguments are
            // unchanged, bit 7 is set and bit 0 is clear.
            boolean shouldRun = (dirty & 0x93) != 146;
            int forced = dirty & 1;
            DefaultComposer composerImpl = (DefaultComposer)composer;
            if(composerImpl.shouldExecute(forced, shouldRun)) {
               if(visible) {
                  // Each branch opens its own replace group with a different key, so switching
                  // visibility swaps the group instead of reusing it.
                  composerImpl.startReplaceGroup(-1112183934);
                  boolean stateChanged = composerImpl.changed(state);
                  Object remembered = composerImpl.rememberedValue();
                  // The dismiss lambda is rebuilt only when the state object changed or nothing
                  // has been remembered yet, and it is stored back for later recompositions.
                  if(stateChanged || remembered == Composables.EMPTY) {
                     MutableStateLambda dismiss = new MutableStateLambda(24);
                     remembered = dismiss;
                     dismiss.state = state;
                     VarHandle.storeStoreFence();
                     composerImpl.updateRememberedValue(remembered);
                  }

                  Invokable onDismiss = (Invokable)remembered;
                  SecureFlagPolicy policy = SecureFlagPolicy.Inherit;
                  PopupOptions options = new PopupOptions(false, true, policy, false, false, "", 2, null);
                  ContentLambda contentLambda = new ContentLambda(15);
                  contentLambda.content = body;
                  VarHandle.storeStoreFence();
                  // The dialog content is a composable lambda wrapping body through ContentLambda;
                  // onDismiss is the remembered lambda that holds the state.
                  ComposeEffects.dialog(onDismiss, options, ComposableLambda2.composableLambda(-109575499, contentLambda, composer), composer, 384, 0);
                  composerImpl.endGroup(false);
               } else {
                  composerImpl.startReplaceGroup(-1111883141);
                  composerImpl.endGroup(false);
               }
            } else {
               composerImpl.skipToGroupEnd();
            }

            return unit;
         }
      }
   }
}
