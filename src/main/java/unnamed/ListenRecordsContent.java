/*
 * Composable callback that holds the listen-records screen's data, callbacks and many style and
 * layout values, and on invoke forwards them, the composer and the int flags to
 * ListenRecordsScreenKt.listenContent.
 */
package unnamed;

import android.content.Context;

import com.vallatia.lyricon.app.activity.ListenRecordsScreenKt;
import com.vallatia.lyricon.app.live.ListenStats;

import java.util.List;

/**
 * Every field must be assigned before invoke, and null fields are passed on as null. The argument
 * order in the call must match listenContent's parameters, because several fields share the type
 * ValueState and a swap would still compile.
 */
public final class ListenRecordsContent implements BinaryFunction {
    public boolean showRecords;
    public List items;
    public ListenStats stats;
    public TaskScope theme;
    public Context context;
    public Invokable onBack;
    public Invokable onSelect;
    public List records;
    public ValueState titleStyle;
    public ValueState subtitleStyle;
    public float scale;
    public int page;
    public ValueState dividerStyle;
    public ValueState emptyStyle;
    public ValueState footerStyle;
    public ValueState headerStyle;
    public ValueState loadingStyle;
    public ValueState errorStyle;
    public ValueState actionStyle;

    @Override
    public final Object invoke(Object composer, Object integer) {
        return ListenRecordsScreenKt.listenContent(
                this.showRecords,
                this.items,
                this.stats,
                this.theme,
                this.context,
                this.onBack,
                this.onSelect,
                this.records,
                this.titleStyle,
                this.subtitleStyle,
                this.scale,
                this.page,
                this.dividerStyle,
                this.emptyStyle,
                this.footerStyle,
                this.headerStyle,
                this.loadingStyle,
                this.errorStyle,
                this.actionStyle,
                (Composer2) composer,
                ((Integer) integer).intValue()
        );
    }
}
