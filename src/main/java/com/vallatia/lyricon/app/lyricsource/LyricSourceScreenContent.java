package com.vallatia.lyricon.app.lyricsource;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LyricSourceScreenContent implements Function2<Composer, Integer, Unit> {
    public boolean enabled;
    public SourceUsage.Entry entry;
    public int index;
    public SourceState state;
    public long timeMillis;

    /**
     * Fields must be set before invoke runs; the two arguments are the Composer and the changed
     * flags of the composable call.
     */
    @Override
    public final Unit invoke(Composer obj, Integer obj2) {
        LyricSourceScreenKt.sourceStateChipWrapper(this.state, this.entry, this.timeMillis, this.enabled, this.index, obj, obj2);
        return Unit.INSTANCE;
    }
}
