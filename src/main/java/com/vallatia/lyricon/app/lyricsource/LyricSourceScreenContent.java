package com.vallatia.lyricon.app.lyricsource;

import unnamed.BinaryFunction;
import unnamed.Composer2;

public final class LyricSourceScreenContent implements BinaryFunction {
    public boolean enabled;
    public SourceUsage.Entry entry;
    public int index;
    public SourceState state;
    public long timeMillis;

    /**
     * Fields must be set before invoke runs; the two arguments are cast to Composer2 and Integer,
     * so any other types throw ClassCastException.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        return LyricSourceScreenKt.sourceStateChipWrapper(this.state, this.entry, this.timeMillis, this.enabled, this.index, (Composer2) obj, (Integer) obj2);
    }
}
