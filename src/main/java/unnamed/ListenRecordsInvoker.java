/*
 * Keeps the state, data, scope and labels of the records screen. On invoke it passes them, with
 * the composer and change flags, to that screen's content function, and the two arguments are cast
 * to Composer2 and Integer. The argument order in the call differs from the order the fields are
 * declared in. A new field must therefore be placed by its position in the call, not by where it
 * is declared.
 */
package unnamed;

import android.content.Context;

import com.vallatia.lyricon.app.activity.ListenRecordsScreenKt;
import com.vallatia.lyricon.app.live.ListenStats;

import java.util.List;

public final class ListenRecordsInvoker implements BinaryFunction {

   public MutableState searchState;
   public MutableState toggleState;
   public Context context;
   public List items;
   public MutableState dateRangeState;
   public ListenStats stats;
   public MutableState countState;
   public CoroutineScope scope;
   public Invokable labelA;
   public List records;
   public Invokable labelB;
   public MutableState dialogState;
   public MutableState filterState;
   public MutableState detailState;
   public MutableState sortState;
   public float scrollFraction;
   public int pageIndex;
   public MutableState expandState;


   @Override
   public final Object invoke(Object composer, Object changed) {
      return ListenRecordsScreenKt.listenRecordsContent(this.context, this.items, this.stats, this.scope, this.labelA, this.labelB, this.records, this.filterState, this.sortState, this.scrollFraction, this.pageIndex, this.dateRangeState, this.searchState, this.countState, this.detailState, this.toggleState, this.expandState, this.dialogState, (Composer2)composer, (Integer)changed);
   }
}
