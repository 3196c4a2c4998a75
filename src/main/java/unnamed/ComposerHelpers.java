package unnamed;

import android.view.View;
import android.widget.TextView;

import com.vallatia.lyricon.hyper.root.island.content.provider.ContentProviderConfig;

/**
 * R8 outlined helpers: code the shrinker moved out of several methods into one static each. Each
 * member does what its call sites show.
 */
public final class ComposerHelpers {

    private ComposerHelpers() {
    }

    // The island content providers: the parameter checks Kotlin put before an update (view,
    // config and slot must not be null).

    public static void applyConfig(View view, ContentProviderConfig config, String slot) {
        checkNotNull(view, config, slot);
    }

    public static void checkArgs(View view, ContentProviderConfig config, String slot) {
        checkNotNull(view, config, slot);
    }

    public static void beforeUpdate(View view, ContentProviderConfig config, String slot) {
        checkNotNull(view, config, slot);
    }

    public static void bindConfig(View view, ContentProviderConfig config, String slot) {
        checkNotNull(view, config, slot);
    }

    public static void applyStyle(View view, ContentProviderConfig config, String slot) {
        checkNotNull(view, config, slot);
    }

    private static void checkNotNull(View view, ContentProviderConfig config, String slot) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(config, "config");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(slot, "slot");
    }

    // The island content providers: a readout's first look (text, the config's size, colour,
    // gravity).

    public static void styleText(TextView view, CharSequence text, ContentProviderConfig config, int color, int gravity) {
        applyTextStyle(view, text, config, color, gravity);
    }

    public static void setupText(TextView view, CharSequence text, ContentProviderConfig config, int color, int gravity) {
        applyTextStyle(view, text, config, color, gravity);
    }

    public static void applyText(TextView view, CharSequence text, ContentProviderConfig config, int color, int gravity) {
        applyTextStyle(view, text, config, color, gravity);
    }

    public static void applyTextStyle(TextView view, CharSequence text, ContentProviderConfig config, int color, int gravity) {
        view.setText(text);
        view.setTextSize(config.getTextSize());
        view.setTextColor(color);
        view.setGravity(gravity);
    }
}
