package unnamed;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.Composer;
import com.vallatia.lyricon.axis.ui.ComposableSingletons$ScreensKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * R8-merged composable lambda bodies that run inside a Column (ColumnScope, Composer, changed): the
 * tag chooses the body. Only the tags the code creates are here.
 */
public final class ScopedScreenLambda implements Function3<ColumnScope, Composer, Integer, Unit> {
	private final int tag;

	public ScopedScreenLambda(int tag) {
		this.tag = tag;
	}

	@Override
	public Unit invoke(ColumnScope scope, Composer composer, Integer changed) {
		switch (tag) {
			case 15:
				// "Nothing ticked" on the Tap and Proofread screens.
				return ComposableSingletons$ScreensKt.selectionHint(scope, composer, changed);
			default:
				throw new IllegalStateException("ScopedScreenLambda has no body for tag " + tag);
		}
	}
}
