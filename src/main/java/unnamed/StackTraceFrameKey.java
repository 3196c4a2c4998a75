/*
 * Value key made of a group key, optional source info and an optional group offset, with equals,
 * hashCode and toString built from all three. equals checks identity and type, then compares
 * groupKey first and the other two fields through ArraysKt.contentEquals, while hashCode folds the
 * same three fields with factor 31.
 */
package unnamed;

public final class StackTraceFrameKey {
    public final int groupKey;
    public final Alignment3 sourceInfo;
    public final Integer groupOffset;

    public StackTraceFrameKey(final int groupKey, final Alignment3 sourceInfo, final Integer groupOffset) {
        this.groupKey = groupKey;
        this.sourceInfo = sourceInfo;
        this.groupOffset = groupOffset;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof StackTraceFrameKey)) return false;
        final StackTraceFrameKey other = (StackTraceFrameKey) o;
        if (this.groupKey != other.groupKey) return false;
        if (!ArraysKt.contentEquals(this.sourceInfo, other.sourceInfo)) return false;
        return ArraysKt.contentEquals(this.groupOffset, other.groupOffset);
    }

    @Override
    public final int hashCode() {
        // Null fields hash as 0: groupKey 1 with both other fields null gives (1*31 + 0)*31 + 0 =
        // 961.
        int h = Integer.hashCode(this.groupKey) * 31;
        final Alignment3 s = this.sourceInfo;
        h = (h + (s == null ? 0 : s.hashCode())) * 31;
        final Integer go = this.groupOffset;
        return h + (go == null ? 0 : go.hashCode());
    }

    @Override
    public final String toString() {
        return "ComposeStackTraceFrame(groupKey=" + this.groupKey
                + ", sourceInfo=" + this.sourceInfo
                + ", groupOffset=" + this.groupOffset + ")";
    }
}
