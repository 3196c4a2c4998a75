/*
 * Sequence helpers that build wrappers around a source: mapping, filtering, truncation, one-shot
 * constraint and conversion to a list or first element.
 */
package unnamed;

import java.lang.invoke.VarHandle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public abstract class Flows extends SequenceBuilders {
   /**
    * Returns null both for an empty sequence and for one whose first element is null.
    */
   public static Object firstOrNull(FilteringSequence sequence) {
      FilteringIterator iterator = (FilteringIterator)sequence.iterator();
      return iterator.hasNext() ? iterator.next() : null;
   }

   public static MappedSequence createOperator(Sequence sequence, Function1 builderAction) {
      MappedSequence op = new MappedSequence(2);
      op.source = sequence;
      op.transform = builderAction;
      VarHandle.storeStoreFence();
      return op;
   }

   public static FilteringSequence lazyStream(Sequence sequence, Function1 builderAction) {
      MappedSequence mapped = new MappedSequence(2);
      mapped.source = sequence;
      mapped.transform = builderAction;
      PredicateLambda predicate = new PredicateLambda(14);
      return new FilteringSequence(mapped, false, predicate);
   }

   public static Sequence take(Sequence sequence, int count) {
      // A negative count raises through ArgumentErrors with a message containing the count; return
      // null is reached only if raise returns.
      if (count < 0) {
         ArgumentErrors.raise(FormatUtils.concat(count, "Requested element count ", " is less than zero."));
         return null;
      }

      if (count == 0) {
         return EmptySequence.INSTANCE;
      }

      // Sequences implementing TakeableSequence produce their own truncated form; others are
      // wrapped in a TakeSequence.
      if (sequence instanceof TakeableSequence) {
         return ((TakeableSequence)sequence).take(count);
      }

      return new TakeSequence(sequence, count);
   }

   /**
    * The result type depends on size: the shared EmptyList, a single-element list, or a new
    * ArrayList, so callers must not assume a mutable list.
    */
   public static List toList(Sequence sequence) {
      Iterator iterator = sequence.iterator();
      if (!iterator.hasNext()) {
         return EmptyList.INSTANCE;
      }
      Object first = iterator.next();
      if (!iterator.hasNext()) {
         return StdlibUtils.listOfSingle(first);
      }
      ArrayList destination = new ArrayList<>();
      destination.add(first);
      while (iterator.hasNext()) {
         destination.add(iterator.next());
      }
      return destination;
   }

   public static Sequence constrainOnce(Sequence sequence) {
      // An already constrained sequence is returned unchanged, so repeated calls do not nest
      // wrappers.
      if (sequence instanceof OnceSequence) {
         return sequence;
      }
      OnceSequence once = new OnceSequence();
      once.reference = new AtomicReference<>(sequence);
      VarHandle.storeStoreFence();
      return once;
   }

   /**
    * Wrapped with constrainOnce because an iterator can be walked only once.
    */
   public static Sequence fromIterator(Iterator iterator) {
      ReaderHolder iterableFunction = new ReaderHolder(4);
      iterableFunction.captured = iterator;
      VarHandle.storeStoreFence();
      return constrainOnce(iterableFunction);
   }
}
