/*
 * A three-argument content lambda whose caseId selects the body. Case 0 builds a drawing modifier.
 * Cases 1 and 2 forward to the sponsor list screen's top bar and list content, and any other case
 * forwards to the skin settings content. flag and state are shared captures, with state cast to
 * Invokable or UnaryFunction depending on the case.
 */
package unnamed;

import com.vallatia.lyricon.app.activity.SponsorListScreenKt;
import com.vallatia.lyricon.app.coui.CouiSkinSettingsKt;

import java.lang.invoke.VarHandle;

public final class SponsorLambda implements ItemRowContent {
   public boolean flag;
   public AnyFunction state;
   public final int caseId;

   public SponsorLambda(int caseId) {
      this.caseId = caseId;
   }

   @Override
   public final Object invoke(Object p1, Object p2, Object p3) {
      switch(this.caseId) {
         case 0: {
            Invokable action = (Invokable)this.state;
            boolean flag = this.flag;
            Modifier modifier = (Modifier)p1;
            Composer composer = (Composer)p2;
            ((Integer)p3).getClass();
            DefaultComposer composerImpl = (DefaultComposer)composer;
            composerImpl.startReplaceGroup(-196777734);
            ((Theme)composerImpl.consume(CompositionLocals.LOCAL_THEME)).getClass();
            // The draw lambda is rebuilt when the constant key, the action or the flag reports a
            // change, or when nothing is remembered yet. All three checks run because | does not
            // short-circuit.
            boolean invalid = composerImpl.changedLong(-53331863044882432L) | composerImpl.changed(action) | composerImpl.changedBoolean(flag);
            Object remembered = composerImpl.rememberedValue();
            if(invalid || remembered == Composables.EMPTY) {
               SponsorModifierLambda lambda = new SponsorModifierLambda(0);
               remembered = lambda;
               lambda.action = action;
               lambda.flag = flag;
               VarHandle.storeStoreFence();
               composerImpl.updateRememberedValue(remembered);
            }

            // The remembered lambda becomes the draw block attached to the incoming modifier, and
            // the group is closed before the result is returned.
            Modifier result = Modifiers.drawWith(modifier, (UnaryFunction)remembered);
            composerImpl.endGroup(false);
            return result;
         }
         case 1:
            return SponsorListScreenKt.sponsorTopBar(this.flag, (Invokable)this.state, (ScaffoldState)p1, (Composer)p2, (Integer)p3);
         case 2:
            return SponsorListScreenKt.sponsorListContent(this.flag, (Invokable)this.state, (FloatValueSource)p1, (Composer)p2, (Integer)p3);
         default:
            return CouiSkinSettingsKt.skinSettingsContent((UnaryFunction)this.state, this.flag, (SettingsScope)p1, (Composer)p2, (Integer)p3);
      }
   }
}
