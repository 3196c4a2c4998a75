package unnamed;

import androidx.compose.runtime.Composer;
import com.vallatia.lyricon.axis.ui.ComposableSingletons$ScreensKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * R8-merged composable lambda bodies of the shape (Composer, changed): the tag chooses the body.
 * Only the tags the code creates are here.
 */
public final class SharedLambda implements Function2<Composer, Integer, Unit> {
	private final int tag;

	public SharedLambda(int tag) {
		this.tag = tag;
	}

	@Override
	public Unit invoke(Composer composer, Integer changed) {
		switch (tag) {
			case 29:
				// The Home screen's "时长（取自播放器）" label.
				return ComposableSingletons$ScreensKt.durationLabel(composer, changed);
			default:
				throw new IllegalStateException("SharedLambda has no body for tag " + tag);
		}
	}
}
