/*
 * Starts the Compose UI from an intent. onCreate reads the title, artist and duration extras once,
 * falling back to empty strings and 0, and passes them to ScreensKt.AxisApp. The content lambda
 * calls composeAppContent, which remembers a close callback that finishes this activity and hands
 * it to AxisApp. closeScreen and composeApp are static bridges to the private bodies.
 */
package com.vallatia.lyricon.axis.entry;

import android.content.Intent;
import android.os.Bundle;

import com.vallatia.lyricon.axis.ui.ScreensKt;

import java.lang.invoke.VarHandle;

import androidx.activity.ComponentActivity;
import androidx.activity.compose.ComponentActivityKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AxisEntryActivity extends ComponentActivity {
	public static final @NotNull Companion Companion = new Companion(null);
	public static final @NotNull String EXTRA_TITLE = "axis_title";
	public static final @NotNull String EXTRA_ARTIST = "axis_artist";
	public static final @NotNull String EXTRA_DURATION_MS = "axis_duration_ms";

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getIntent is read separately for each extra; a null intent or a missing extra leaves
		// that value at its default.
		Intent intent = getIntent();

		String stringExtra = intent != null ? intent.getStringExtra(EXTRA_TITLE) : null;
		if (stringExtra == null) {
			stringExtra = "";
		}
		Intent intent2 = getIntent();

		String stringExtra2 = intent2 != null ? intent2.getStringExtra(EXTRA_ARTIST) : null;
		if (stringExtra2 == null) {
			stringExtra2 = "";
		}

		Intent intent3 = getIntent();
		long longExtra = intent3 != null ? intent3.getLongExtra(EXTRA_DURATION_MS, 0L) : 0L;

		final String title = stringExtra, artist = stringExtra2;
		final long durationMs = longExtra;
		Function2<Composer, Integer, Unit> content =
			(composer, changed) -> composeApp(this, title, artist, durationMs, composer, changed);

		// Orders the writes captured by the lambda before the lambda is handed to setContent.
		VarHandle.storeStoreFence();

		// The content is wrapped under a fixed key with tracking enabled before it is set.
		ComponentActivityKt.setContent(this, null, (Function2) ComposableLambdaKt.composableLambdaInstance(-801926321, true, content));
	}

	public static Unit closeScreen(AxisEntryActivity activity) {
		return closeScreenAction(activity);
	}

	public static final int $stable = 8;
	public static Unit composeApp(AxisEntryActivity axisEntryActivity, String str, String str2, long j, Composer composer2, int i) {
		return composeAppContent(axisEntryActivity, str, str2, j, composer2, i);
	}

	private static final Unit composeAppContent(final AxisEntryActivity activity, final String str, final String str2, final long j, Composer composer2, int i) {
		// When the low change bits equal 2, shouldExecute may skip the body, which then jumps to
		// the group end.
		boolean z2 = (i & 3) != 2;
		ComposerImpl composer = (ComposerImpl) composer2;
		if (composer.shouldExecute(z2, i & 1)) {
			boolean z3 = composer.changed(activity);

			Object valueH = composer.rememberedValue();
			// The close callback is rebuilt only when the activity changed or nothing has been
			// remembered yet, so recompositions pass AxisApp the same Function0.
			if (z3 || valueH == Composer.Companion.getEmpty()) {
				Object valueJ = (Function0<Unit>) () -> closeScreen(activity);
				valueH = valueJ;
				VarHandle.storeStoreFence();
				composer.updateRememberedValue(valueH);
			}
			ScreensKt.AxisApp((Function0<Unit>) valueH, str, str2, j, null, null, null, composer2, 0, 112);
		} else {
			composer.skipToGroupEnd();
		}
		return Unit.INSTANCE;
	}

	private static final Unit closeScreenAction(AxisEntryActivity activity) {
		activity.finish();
		return Unit.INSTANCE;
	}

	/**
	 * Empty companion; the marker constructor only delegates to the private one.
	 */
	public static final class Companion {
		public Companion(DefaultConstructorMarker marker) {
			this();
		}

		private Companion() {
		}
	}
}
