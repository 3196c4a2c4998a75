/*
 * Holds the arguments for one candidate row so the row can be passed around as a two-argument
 * callback. When invoked with a composer and change flags, it passes the stored fields and both
 * arguments to ScreensKt.candidateRowContent.
 */
package unnamed;

import com.vallatia.lyricon.axis.ui.Candidate;
import com.vallatia.lyricon.axis.ui.ScreensKt;

    public final class CandidateScreenFunction implements BiInvokable {
        public Candidate candidate;
        public long timestamp;
        public boolean enabled;
        public boolean expanded;
        public ComposableLambda style;
        public int index;
        public int count;

        @Override
        public final Object invoke(Object composerArg, Object changedArg) {
            // The casts throw ClassCastException unless the arguments are a Composer and an
            // Integer.
            return ScreensKt.candidateRowContent(
                    candidate,
                    timestamp,
                    enabled,
                    expanded,
                    style,
                    index,
                    count,
                    (Composer) composerArg,
                    (Integer) changedArg);
        }
    }
