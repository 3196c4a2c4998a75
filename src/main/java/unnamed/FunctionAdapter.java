/*
 * One UnaryFunction whose constructor id selects the operation invoke applies to its argument, so
 * each id expects a fixed argument type and a mismatched argument fails with a ClassCastException.
 * Ids 0 to 28 cover formatting, host and factory lifecycle steps gated by readiness or activity,
 * local lookups, a filtered PROCESS_TEXT activity query and delegations to lyric, plugin and map
 * helpers. Ids that act only for their side effect return UnitValue.INSTANCE.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.vallatia.lyricon.axis.core.QrcParser;
import com.vallatia.lyricon.hyper.common.lyric.RichLyricLineSplitter;
import com.vallatia.lyricon.hyper.plugin.core.PluginRemoteFileNames;
import com.vallatia.lyricon.hyper.root.island.upstream.OuterBlurRegistry;
import com.vallatia.lyricon.hyper.root.plugin.PluginExtensionRegistry;
import com.vallatia.lyricon.hyper.root.plugin.RegisteredProcessor;
import com.vallatia.lyricon.hyper.lyric.model.LyricWord;
import com.vallatia.lyricon.hyper.lyric.model.RichLyricLine;

import java.lang.invoke.VarHandle;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class FunctionAdapter implements UnaryFunction {
    public final int id;

    public FunctionAdapter(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.id) {
            case 0:
                // Unboxing forces a NullPointerException on a null argument; the same boxed value
                // is returned.
                Integer integer = (Integer) obj;
                integer.intValue();
                return integer;
            case 1:
                Bounds bounds = (Bounds) obj;
                // Formats a half-open range, so start 2 and end 5 yield "[2, 5)".
                return StringConcat.join("[", bounds.start, ", ", bounds.end, ")");
            case 2:
                TaskHolder taskHolder = (TaskHolder) obj;
                DeferredTask deferredTask = taskHolder.task;
                // A holder without a task is a no-op that still returns UnitValue.
                if (deferredTask != null) {
                    deferredTask.invoke();
                }
                return UnitValue.INSTANCE;
            case 3:
                UnitValue unitValue = UnitValue.INSTANCE;
                ViewHost viewHost = (ViewHost) obj;
                ComposeNodeFactories factories = viewHost.factories;
                // factories is read before the try so the catch block can report to it.
                try {
                    // Readiness is only ever set here, never cleared; any Throwable is first
                    // handed to the factories' reportError.
                    if (!viewHost.isReady()) {
                        viewHost.setReady(true);
                    }
                    return unitValue;
                } catch (Throwable th) {
                    factories.reportError(th);
                    throw null;
                }
            case 4:
                Handle handle = ((ViewHost) obj).handle;
                // The handle is cast to Disposable, so a non-null handle of another type fails
                // here.
                if (handle != null) {
                    ((Disposable) handle).dispose();
                }
                return UnitValue.INSTANCE;
            case 5:
                UnitValue unitValue2 = UnitValue.INSTANCE;
                ScaffoldNode scaffoldNode = (ScaffoldNode) obj;
                // Releases the host only for a ready node; otherwise nothing happens.
                if (scaffoldNode.isReady()) {
                    scaffoldNode.host.release();
                }
                return unitValue2;
            case 6:
                return OuterBlurRegistry.fromEntry((Map.Entry) obj);
            case 7:
                UnitValue unitValue3 = UnitValue.INSTANCE;
                // Ids 7 and 17 only cast the argument and return UnitValue.
                SemanticsScope semanticsScope = (SemanticsScope) obj;
                return unitValue3;
            case 8:
                LocalConsumer localConsumer = (LocalConsumer) obj;
                int localsMarker = LocalsHolder.marker;
                ProvidableKey providableKey = ContextLocal.LOCAL;
                localConsumer.getClass();
                // Context, density and owner are each looked up through ItemRenderer.resolve from
                // the same consumer, each with its own local key.
                Context context = (Context) ItemRenderer.resolve(localConsumer, providableKey);
                DensityScale densityScale = (DensityScale) ItemRenderer.resolve(localConsumer, DensityLocal.LOCAL);
                OwnerHolder ownerHolder = (OwnerHolder) ItemRenderer.resolve(localConsumer, OwnerLocal.LOCAL);
                SessionProvider sessionProvider = null;
                // Without an owner no provider is built and null is returned, even when context
                // and density resolve.
                if (ownerHolder != null) {
                    Dispatcher dispatcher = ownerHolder.owner;
                    SessionProvider sessionProvider2 = new SessionProvider();
                    sessionProvider2.context = context;
                    sessionProvider2.config = densityScale;
                    sessionProvider2.dispatcher = dispatcher;
                    // The fence orders the three field writes before the provider reference is
                    // published through the return.
                    VarHandle.storeStoreFence();
                    sessionProvider = sessionProvider2;
                }
                return sessionProvider;
            case 9:
                obj.getClass();
                // Returns the negated readiness, boxed as a Boolean.
                return !((ReadyCheck) obj).isReady();
            case 10:
                UnitValue unitValue4 = UnitValue.INSTANCE;
                ComposeNodeFactories composeNodeFactories = (ComposeNodeFactories) obj;
                // Ids 10 to 16 act only while the factories report isActive, so on inactive
                // factories they do nothing. Ids 13 and 14 both release, and ids 15 and 16 both
                // cancel, each passing false.
                if (composeNodeFactories.isActive()) {
                    // dispatchPending here and dispatchReady in id 11 both pass false and 7 as
                    // their trailing arguments.
                    ComposeNodeFactories.dispatchPending(composeNodeFactories, false, 7);
                }
                return unitValue4;
            case 11:
                UnitValue unitValue5 = UnitValue.INSTANCE;
                ComposeNodeFactories composeNodeFactories2 = (ComposeNodeFactories) obj;
                if (composeNodeFactories2.isActive()) {
                    ComposeNodeFactories.dispatchReady(composeNodeFactories2, false, 7);
                }
                return unitValue5;
            case 12:
                UnitValue unitValue6 = UnitValue.INSTANCE;
                ComposeNodeFactories composeNodeFactories3 = (ComposeNodeFactories) obj;
                if (composeNodeFactories3.isActive()) {
                    composeNodeFactories3.flush();
                }
                return unitValue6;
            case 13:
                UnitValue unitValue7 = UnitValue.INSTANCE;
                ComposeNodeFactories composeNodeFactories4 = (ComposeNodeFactories) obj;
                if (composeNodeFactories4.isActive()) {
                    composeNodeFactories4.release(false);
                }
                return unitValue7;
            case 14:
                UnitValue unitValue8 = UnitValue.INSTANCE;
                ComposeNodeFactories composeNodeFactories5 = (ComposeNodeFactories) obj;
                if (composeNodeFactories5.isActive()) {
                    composeNodeFactories5.release(false);
                }
                return unitValue8;
            case 15:
                UnitValue unitValue9 = UnitValue.INSTANCE;
                ComposeNodeFactories composeNodeFactories6 = (ComposeNodeFactories) obj;
                if (composeNodeFactories6.isActive()) {
                    composeNodeFactories6.cancel(false);
                }
                return unitValue9;
            case 16:
                UnitValue unitValue10 = UnitValue.INSTANCE;
                ComposeNodeFactories composeNodeFactories7 = (ComposeNodeFactories) obj;
                if (composeNodeFactories7.isActive()) {
                    composeNodeFactories7.cancel(false);
                }
                return unitValue10;
            case 17:
                UnitValue unitValue11 = UnitValue.INSTANCE;
                ResultHolder resultHolder = (ResultHolder) obj;
                return unitValue11;
            case 18:
                // Ids 18 to 27 forward to the named helper and return its result unchanged.
                return PluginExtensionRegistry.processorName((RegisteredProcessor) obj);
            case 19:
                Byte byteValue = (Byte) obj;
                return PluginRemoteFileNames.formatByte(byteValue);
            case 20:
                AttachedView attachedView = (AttachedView) obj;
                if (attachedView.isAttachedToWindow()) {
                    // Detaches only a view that is attached to a window.
                    attachedView.detach();
                }
                return UnitValue.INSTANCE;
            case 21:
                Context context2 = (Context) obj;
                PackageManager packageManager = context2.getPackageManager();
                // Queries activities that accept a plain-text PROCESS_TEXT intent, with no query
                // flags.
                List<ResolveInfo> queryIntentActivities = packageManager.queryIntentActivities(new Intent().setAction("android.intent.action.PROCESS_TEXT").setType("text/plain"), 0);
                ArrayList arrayList = new ArrayList(queryIntentActivities.size());
                int size = queryIntentActivities.size();
                // Own activities are always kept; others must be exported and their permission granted.
                for (int i2 = 0; i2 < size; i2++) {
                    Object obj2 = queryIntentActivities.get(i2);
                    ResolveInfo resolveInfo = (ResolveInfo) obj2;
                    if (!context2.getPackageName().equals(resolveInfo.activityInfo.packageName)) {
                        ActivityInfo activityInfo = resolveInfo.activityInfo;
                        if (!activityInfo.exported) {
                            continue;
                        }
                        String str = activityInfo.permission;
                        // A result other than 0 (PackageManager.PERMISSION_GRANTED) drops the
                        // activity; a null permission needs no check.
                        if (str != null && context2.checkSelfPermission(str) != 0) {
                            continue;
                        }
                    }
                    // Kept entries are the original ResolveInfo objects, in query order.
                    arrayList.add(obj2);
                }
                return arrayList;
            case 22:
                return QrcParser.segmentText((ColorStop) obj);
            case 23:
                return RichLyricLine.wordText((LyricWord) obj);
            case 24:
                return com.vallatia.lyricon.hyper.lyric.model.RichLyricLine.wordText((com.vallatia.lyricon.hyper.lyric.model.LyricWord) obj);
            case 25:
                return RichLyricLineSplitter.isSplitChar((Character) obj);
            case 26:
                return RichLyricLineSplitter.wordText((com.vallatia.lyricon.hyper.lyric.model.LyricWord) obj);
            case 27:
                return RichLyricLineSplitter.wordTiming((com.vallatia.lyricon.hyper.lyric.model.LyricWord) obj);
            case 28:
                // Wraps the map in a new MapWrapper on each call.
                return new MapWrapper((Map) obj);
            default:
                // Unknown ids act as identity, so a wrong id yields the argument back rather than
                // an error.
                return obj;
        }
    }
}
