/*
 * Continuation for TextClassifierHelper.classify: its fields hold the helper's locals across
 * suspensions. On resume, invokeSuspend stores the result, sets label's sign bit to mark a
 * resumption and re-enters classify, passing this object with placeholder arguments.
 */
package unnamed;

import android.view.textclassifier.TextClassifier;

public final class TextClassifyContinuation extends ContinuationImpl2 {
    public CharSequence text;
    public TextClassifier classifier;
    public PendingResult pendingResult;
    public TextSpanInfo spanInfo;
    public PendingResult nextPendingResult;
    public long timestamp;
    public Object result;
    public int label;
    public final TextClassifierHelper owner;

    public TextClassifyContinuation(TextClassifierHelper helper, ContinuationImpl2 continuationImpl2) {
        super(continuationImpl2);
        this.owner = helper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return TextClassifierHelper.classify(this.owner, null, 0L, null, this);
    }
}
