/*
 * Gathers many small one-argument functions in one class. The constructor fixes caseIndex, and
 * invoke runs the matching case on its argument. The cases cover pointer tests, autofill request
 * conversion, and reading the context, configuration or resources from composition locals. Others
 * build draw parameters with a blend color filter, set semantics markers, configure JSON builders,
 * or return tone and contrast values from a render context. An index with no case of its own,
 * including a negative one, falls to the default case. Each case casts its input, so an argument
 * of the wrong type throws ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;

import com.vallatia.lyricon.app.activity.BuiltinFonts;
import com.vallatia.lyricon.axis.core.AxisExporter;
import com.vallatia.lyricon.axis.core.AxisStore;
import com.vallatia.lyricon.axis.ui.AxisState;
import com.vallatia.lyricon.hyper.root.manual.AxisMirrorDb;

import java.io.File;
import java.lang.invoke.VarHandle;

import kotlinx.serialization.json.JsonBuilder;

// Each case is a separate lambda body, selected by caseIndex.
public final class DispatchFunction implements Function1 {

   public final int caseIndex;

   public DispatchFunction(int caseIndex) {
      this.caseIndex = caseIndex;
   }

   @Override
   public final Object invoke(Object input) {
      int caseIndex = this.caseIndex;
      double fallbackTone = 80.0D;
      UnitValue unit = UnitValue.INSTANCE;
      switch(caseIndex) {
      case 0: {
         PointerState state = (PointerState)input;
         // Gives false only for a non-null state whose type is 2. A null state, or any other type,
         // gives true.
         return !(state != null && state.type == 2);
      }
      case 1: {
         ComposeEvent event = (ComposeEvent)input;
         Class hostClass = ComposeHostView.reflectedClass;
         // Returns true for every input, without reading the event.
         return Boolean.TRUE;
      }
      case 2:
         return RequestUtils.toStructure((AutofillRequest)input);
      case 3:
         // Returns the input unchanged once the cast confirms it is a ValueBox.
         return (ValueBox)input;
      case 4: {
         CompositionContext composition = (CompositionContext)input;
         ProvidableKey contextKey = LocalContext.context;
         composition.getClass();
         // Throws NullPointerException if the composition is null, before the local is read.
         return ((Context)TextStyles.readLocal(composition, contextKey)).getResources().getConfiguration();
      }
      case 5: {
         CompositionContext composition = (CompositionContext)input;
         ProvidableKey configurationKey = LocalContext.configuration;
         composition.getClass();
         TextStyles.readLocal(composition, configurationKey);
         return ((Context)TextStyles.readLocal(composition, LocalContext.context)).getResources();
      }
      case 6:
         return RequestUtils.toStructure((AutofillRequest)input);
      case 7: {
         PaintScope scope = (PaintScope)input;
         // Takes the float in the high 32 bits of the packed size and halves it. For example, a
         // high half of 200.0 gives a radius of 100.0.
         float radius = Float.intBitsToFloat((int)(scope.sizeHolder.packed() >> 32)) / 2.0F;
         ImageResult image = ArraysKt.makeResult(scope, radius);
         long color = -53331863044882432L;
         int argb = ColorUtils.toArgbColor(color);
         BlendMode mode = ComposeEffects.blendModeOf(5);
         BlendModeColorFilter filter = new BlendModeColorFilter(argb, mode);
         ColorFilterHolder holder = new ColorFilterHolder();
         holder.filter = filter;
         holder.color = color;
         // Mode index 5 is the same one used to build the filter, so the holder's mode, color and
         // filter agree.
         holder.blendMode = 5;
         // Keeps the holder's field writes ordered before the holder is stored into params.
         VarHandle.storeStoreFence();
         DrawParams params = new DrawParams(0);
         params.radius = radius;
         params.image = image;
         params.paint = holder;
         // Keeps all writes to params ordered before params is handed to drawWith.
         VarHandle.storeStoreFence();
         return scope.drawWith(params);
      }
      case 8: {
         SemanticsScope semantics = (SemanticsScope)input;
         SemanticsKey[] properties = SemanticsKeys.properties;
         semantics.setProperty(SemanticsProperty.primaryMarker, unit);
         return unit;
      }
      case 9: {
         SemanticsScope semantics = (SemanticsScope)input;
         SemanticsKey[] properties = SemanticsKeys.properties;
         semantics.setProperty(SemanticsProperty.secondaryMarker, unit);
         return unit;
      }
      case 10:
         return (Boolean)input;
      case 11:
         // True for every Entry that is not a Marker.
         return !((Entry)input instanceof Marker);
      case 12:
         return AxisExporter.configureJson((JsonBuilder)input);
      case 13:
         return AxisMirrorDb.buildJsonConfig((JsonBuilder)input);
      case 14:
         return AxisState.indexKey((Integer)input);
      case 15:
         return AxisStore.jsonConfig((JsonBuilder)input);
      case 16: {
         SlotHolder slot = (SlotHolder)input;
         return unit;
      }
      case 17: {
         CompositionContext composition = (CompositionContext)input;
         ProvidableKey contextKey = LocalContext.context;
         composition.getClass();
         Object mode;
         // A device with the leanback feature gets LEANBACK, and every other device gets TOUCH.
         if(!((Context)TextStyles.readLocal(composition, contextKey)).getPackageManager().hasSystemFeature("android.software.leanback")) {
            ScrollHolder.INSTANCE.getClass();
            mode = TouchMode.TOUCH;
         } else {
            mode = LeanbackMode.LEANBACK;
         }
         return mode;
      }
      case 18:
         return BuiltinFonts.isFontFile((File)input);
      case 19:
         SemanticsKeys.markHidden((SemanticsScope)input, 0);
         return unit;
      case 20: {
         SemanticsScope semantics = (SemanticsScope)input;
         semantics.getClass();
         SemanticsKeys.markHidden(semantics, 0);
         return unit;
      }
      case 21: {
         SwatchCandidate candidate = (SwatchCandidate)input;
         candidate.getClass();
         // Throws NullPointerException for a null candidate, since getClass runs first.
         return candidate.color;
      }
      case 22: {
         RenderContext context = (RenderContext)input;
         context.getClass();
         return context.metrics;
      }
      case 23: {
         RenderContext context = (RenderContext)input;
         context.getClass();
         // Monochrome mode gives 30.0, and any other mode gives the 80.0 fallback.
         return context.mode == ColorMode.MONOCHROME ? 30.0D : fallbackTone;
      }
      case 24:
         ((RenderContext)input).getClass();
         return new ContrastCurve(1.0D, 1.0D, 3.0D, 4.5D);
      case 25: {
         RenderContext context = (RenderContext)input;
         context.getClass();
         return context.metrics;
      }
      case 26: {
         RenderContext context = (RenderContext)input;
         context.getClass();
         // A dark context gives 24.0 and a light one gives 98.0.
         return context.dark ? 24.0D : 98.0D;
      }
      case 27:
         ((RenderContext)input).getClass();
         // Each of the four values is higher than in case 24: 3 against 1, 4.5 against 1, 7
         // against 3, and 7 against 4.5.
         return new ContrastCurve(3.0D, 4.5D, 7.0D, 7.0D);
      case 28: {
         RenderContext context = (RenderContext)input;
         context.getClass();
         return context.textSize;
      }
      default: {
         RenderContext context = (RenderContext)input;
         context.getClass();
         // Also covers index 29 and above and every negative index. A dark context gives 30.0,
         // anything else 80.0.
         return context.dark ? 30.0D : fallbackTone;
      }
      }
   }
}
