package unnamed;

import android.content.Context;
import android.widget.TextView;

import com.vallatia.lyricon.hyper.root.island.content.provider.ContentProviderConfig;

/**
 * R8 outlined helpers: code the shrinker moved out of several methods into one static each. Each
 * member does what its call sites show.
 */
public final class HashUtils {

    private HashUtils() {
    }

    // The island content providers: the parameter checks of createView, then a plain TextView on
    // the given context.

    public static TextView createTextView(Context context, ContentProviderConfig config, String slot, Context viewContext) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(config, "config");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(slot, "slot");
        return new TextView(viewContext);
    }

    public static TextView newTextView(Context context, ContentProviderConfig config, String slot, Context viewContext) {
        return createTextView(context, config, slot, viewContext);
    }

    public static TextView createBaseView(Context context, ContentProviderConfig config, String slot, Context viewContext) {
        return createTextView(context, config, slot, viewContext);
    }

    // A number between a prefix and a suffix: (45, "CPU ", "°C") gives "CPU 45°C".

    public static String decorate(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    public static String surround(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }
}
