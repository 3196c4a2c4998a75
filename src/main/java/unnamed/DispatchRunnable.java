/*
 * Runnable that holds many deferred jobs in one class. The kind field selects the static helper to
 * call, and target and argument supply that helper's two inputs, which run casts to the types the
 * helper needs. Half of the kinds refresh an island content provider's view. The others deliver
 * lyric or song updates, write config to preferences, sync axis state, adjust island host views,
 * restore saved state, register a lifecycle observer or forward an animation tick. The creator
 * must set target and argument to the types its kind expects before run is called, or the cast
 * throws ClassCastException.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.vallatia.lyricon.app.AxisSyncRequestReceiver;
import com.vallatia.lyricon.common.config.ConfigCenter;
import com.vallatia.lyricon.common.config.LyriconConfig;
import com.vallatia.lyricon.hyper.lyric.model.Song;
import com.vallatia.lyricon.hyper.root.HookEntry;
import com.vallatia.lyricon.hyper.root.island.content.provider.NetworkSpeedContentProvider;
import com.vallatia.lyricon.hyper.root.island.content.provider.providers.AirQualityProvider;
import com.vallatia.lyricon.hyper.root.island.content.provider.providers.BluetoothBatteryProvider;
import com.vallatia.lyricon.hyper.root.island.content.provider.providers.CountdownDaysProvider;
import com.vallatia.lyricon.hyper.root.island.content.provider.providers.CpuTempProvider;
import com.vallatia.lyricon.hyper.root.island.content.provider.providers.CpuUsageProvider;
import com.vallatia.lyricon.hyper.root.island.content.provider.providers.CurrentAppProvider;
import com.vallatia.lyricon.hyper.root.island.content.provider.providers.CustomApiProvider;
import com.vallatia.lyricon.hyper.root.island.content.provider.providers.DateWeekdayProvider;
import com.vallatia.lyricon.hyper.root.island.content.provider.providers.EarthquakeAlertProvider;
import com.vallatia.lyricon.hyper.root.island.content.provider.providers.GpuFreqProvider;
import com.vallatia.lyricon.hyper.root.island.content.provider.providers.MemoryUsageProvider;
import com.vallatia.lyricon.hyper.root.island.content.provider.providers.NetworkSpeedSplitProvider;
import com.vallatia.lyricon.hyper.root.island.content.provider.providers.SecondsTimeProvider;
import com.vallatia.lyricon.hyper.root.island.content.provider.providers.StatusBarIconsProvider;
import com.vallatia.lyricon.hyper.root.island.hooks.RealIslandHooker;
import com.vallatia.lyricon.hyper.root.island.upstream.IslandBlurHook;
import com.vallatia.lyricon.hyper.root.manual.ManualAxisBridge;
import com.vallatia.lyricon.hyper.root.source.LyriconSource;
import com.vallatia.lyricon.lyric.render.view.RichLyricLineView;

import java.lang.invoke.VarHandle;
import java.lang.reflect.Field;

public final class DispatchRunnable implements Runnable {

    /**
     * Selects the case in run and is fixed at construction; target and argument are assigned
     * afterwards.
     */
    public final int kind;

    /**
     * First input, whose type depends on kind: a provider for the refresh kinds, an activity for
     * kind 4, SharedPreferences for kind 5, an animator for kind 27.
     */
    public Object target;
    /**
     * Second input, most often the View a provider updates, but a Context, Bundle, Field, Song,
     * String or other type for some kinds.
     */
    public Object argument;

    public DispatchRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Parameter order varies between helpers. Kinds 0, 10, 12, 19, 20 and the default take the
        // provider first. Kinds 3, 6, 7, 8, 9, 11, 13, 18 and 28 take the view first. Each case
        // therefore casts target and argument on its own.
        switch (this.kind) {
            case 0:
                AirQualityProvider.refreshAqi((AirQualityProvider) this.target, (View) this.argument);
                return;
            case 1:
                LongArrayDispatch.deliver((CaptureTarget) this.target, (LongSparseArray) this.argument);
                return;
            case 2:
                AxisSyncRequestReceiver.runAxisSync((AxisSyncRequestReceiver) this.target, (Context) this.argument);
                return;
            case 3:
                BluetoothBatteryProvider.refresh((View) this.argument, (BluetoothBatteryProvider) this.target);
                return;
            case 4:
                LifecycleActivity activity = (LifecycleActivity) this.target;
                DispatcherHandle dispatcher = (DispatcherHandle) this.argument;
                // A kind-0 binding is filled with the dispatcher and the activity and then
                // registered on that same activity's lifecycle.
                LifecycleHandle lifecycle = activity.getLifecycle();
                LifecycleBinding binding = new LifecycleBinding(0);
                binding.dispatcher = dispatcher;
                binding.activity = activity;
                // The fence orders the two field writes before addObserver publishes the binding,
                // so a thread that sees the observer also sees both fields set.
                VarHandle.storeStoreFence();
                lifecycle.addObserver(binding);
                return;
            case 5:
                ConfigCenter.writeConfigToPrefs((SharedPreferences) this.target, (LyriconConfig) this.argument);
                return;
            case 6:
                CountdownDaysProvider.refresh((View) this.argument, (CountdownDaysProvider) this.target);
                return;
            case 7:
                CpuTempProvider.refresh((View) this.argument, (CpuTempProvider) this.target);
                return;
            case 8:
                CpuUsageProvider.refreshView((View) this.argument, (CpuUsageProvider) this.target);
                return;
            case 9:
                CurrentAppProvider.refreshView((View) this.argument, (CurrentAppProvider) this.target);
                return;
            case 10:
                CustomApiProvider.fetchAndReschedule((CustomApiProvider) this.target, (View) this.argument);
                return;
            case 11:
                DateWeekdayProvider.refreshView((View) this.argument, (DateWeekdayProvider) this.target);
                return;
            case 12:
                EarthquakeAlertProvider.refreshEarthquakeView((EarthquakeAlertProvider) this.target, (View) this.argument);
                return;
            case 13:
                GpuFreqProvider.refreshGpuFreqView((View) this.argument, (GpuFreqProvider) this.target);
                return;
            case 14:
                HookEntry.onApplicationReady((HookEntry) this.target, (Application) this.argument);
                return;
            case 15:
                // target is passed uncast here, so the helper takes any object together with the
                // Field.
                IslandBlurHook.applyBlurField(this.target, (Field) this.argument);
                return;
            case 16:
                LyriconSource.handleUpdate((LyriconSource) this.target, (SourceEvent) this.argument);
                return;
            case 17:
                // target is any Invokable, handed to the helper along with the song.
                ManualAxisBridge.deliverSong((Invokable) this.target, (Song) this.argument);
                return;
            case 18:
                MemoryUsageProvider.refreshMemoryUsageView((View) this.argument, (MemoryUsageProvider) this.target);
                return;
            case 19:
                NetworkSpeedContentProvider.runUpdate((NetworkSpeedContentProvider) this.target, (View) this.argument);
                return;
            case 20:
                NetworkSpeedSplitProvider.refreshSpeed((NetworkSpeedSplitProvider) this.target, (View) this.argument);
                return;
            case 21:
                // Unlike kind 22, target here is the host ViewGroup itself and argument is a
                // String.
                RealIslandHooker.reinjectHost((ViewGroup) this.target, (String) this.argument);
                return;
            case 22:
                RealIslandHooker.detachLyricHost((RealIslandHooker) this.target, (ViewGroup) this.argument);
                return;
            case 23:
                // Kinds 23 to 25 call hook instances nested in RealIslandHooker, each paired with
                // a View or ViewGroup.
                RealIslandHooker.BackgroundVisibilityGuardHook.forceBackgroundGone((RealIslandHooker.BackgroundVisibilityGuardHook) this.target, (View) this.argument);
                return;
            case 24:
                RealIslandHooker.BackgroundVisibilityGuardHook.restoreLyricAfterBackground((RealIslandHooker.BackgroundVisibilityGuardHook) this.target, (ViewGroup) this.argument);
                return;
            case 25:
                RealIslandHooker.WidthUpdateVisibilityGuardHook.restoreBackgroundAfterWidthUpdate((RealIslandHooker.WidthUpdateVisibilityGuardHook) this.target, (ViewGroup) this.argument);
                return;
            case 26:
                ((StateRestorer) this.target).restore((Bundle) this.argument);
                return;
            case 27:
                // Here target is the animator that ticked and argument is the line view.
                RichLyricLineView.onAnimationTick((ValueAnimator) this.target, (RichLyricLineView) this.argument);
                return;
            case 28:
                SecondsTimeProvider.refreshTime((View) this.argument, (SecondsTimeProvider) this.target);
                return;
            // Any kind above 28, or any negative kind, lands here, so an unknown kind refreshes
            // the status bar icons instead of failing.
            default:
                StatusBarIconsProvider.refreshStatus((StatusBarIconsProvider) this.target, (View) this.argument);
        }
    }
}
