package unnamed;

import androidx.compose.runtime.Composer;
import com.vallatia.lyricon.axis.ui.ComposableSingletons$ScreensKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * R8-merged composable lambda bodies of the timing tool's screens, shape (Composer, changed): the
 * tag chooses the body. Only the tags the code creates are here.
 */
public final class ScreenLambda implements Function2<Composer, Integer, Unit> {
	private final int tag;

	public ScreenLambda(int tag) {
		this.tag = tag;
	}

	@Override
	public Unit invoke(Composer composer, Integer changed) {
		switch (tag) {
			case 0:
				// The Paste screen's hint above the field.
				return ComposableSingletons$ScreensKt.pasteSentenceHint(composer, changed);
			case 1:
				// The Paste field's placeholder.
				return ComposableSingletons$ScreensKt.pasteLineHint(composer, changed);
			default:
				throw new IllegalStateException("ScreenLambda has no body for tag " + tag);
		}
	}
}
