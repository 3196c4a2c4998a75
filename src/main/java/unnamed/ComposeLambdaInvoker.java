/*
 * Holds four captured objects and an int flags value, and on invoke forwards them with a Composer2
 * and an Integer to one of four composable calls chosen by mode. The four fields must hold the
 * types that mode casts them to before invoke runs. Modes 0 and 2 return UnitValue.INSTANCE and
 * use the Integer only for a null check, while every other mode hands the Integer on and returns
 * whatever the callee returns.
 */
package unnamed;

import android.content.Context;

import com.vallatia.lyricon.app.activity.HomeSkin;
import com.vallatia.lyricon.app.activity.HomeThemesKt;
import com.vallatia.lyricon.app.live.NowPlaying;
import com.vallatia.lyricon.app.lyricsource.LyricSourceScanReport;
import com.vallatia.lyricon.app.lyricsource.LyricSourceScreenKt;

import java.util.Map;

public final class ComposeLambdaInvoker implements BinaryFunction {
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;
    public int flags;

    public final int mode;

    public ComposeLambdaInvoker(final int mode) {
        this.mode = mode;
    }

    @Override
    public final Object invoke(final Object arg0, final Object arg1) {
        final int mode = this.mode;
        final UnitValue unit = UnitValue.INSTANCE;
        switch (mode) {
            case 0: {
                final Alignment call = (Alignment) this.first;
                final Object second = this.second;
                final Object third = this.third;
                final Object fourth = this.fourth;
                final int flags = this.flags;
                final Composer2 composer = (Composer2) arg0;
                ((Integer) arg1).getClass();
                // The 1 is ORed in after updateChangedFlags, so it is set in the result whatever
                // that call returns.
                call.render(second, third, fourth, composer, RecomposeFlags.updateChangedFlags(flags) | 1);
                return unit;
            }
            case 1:
                return HomeThemesKt.todayCell(
                        (String) this.first,
                        (String) this.second,
                        (HomeSkin) this.third,
                        (Modifier2) this.fourth,
                        this.flags,
                        (Composer2) arg0,
                        (Integer) arg1
                );
            case 2: {
                final Boolean first = (Boolean) this.first;
                final Object second = this.second;
                final LifecycleOwner earlyWarningReporter = (LifecycleOwner) this.third;
                final Function1 content = (Function1) this.fourth;
                final int flagsSpread = this.flags;
                final Composer2 composer = (Composer2) arg0;
                ((Integer) arg1).getClass();
                // Here, unlike mode 0, the 1 is ORed into flags before updateChangedFlags, so that
                // call sees the bit on its input.
                ComposeHelper.show(first, second, earlyWarningReporter, content, composer, RecomposeFlags.updateChangedFlags(flagsSpread | 1));
                return unit;
            }
            default:
                // Any mode other than 0, 1 or 2 takes this branch.
                return LyricSourceScreenKt.exportCardWrapper(
                        (Context) this.first,
                        (LyricSourceScanReport) this.second,
                        (NowPlaying) this.third,
                        (Map) this.fourth,
                        this.flags,
                        (Composer2) arg0,
                        (Integer) arg1
                );
        }
    }
}
