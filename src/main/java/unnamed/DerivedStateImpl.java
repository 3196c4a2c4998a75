/*
 * Caches a value computed from other snapshot state in versioned ResultRecords and recomputes it
 * only when the readable record is no longer valid for the current snapshot. getValue and
 * currentRecord both locate the readable record and hand it to readable. readable either reuses
 * that record or runs calculation while a read observer collects dependencies into a fresh
 * DependencyMap. A thread-local counter in CalculationLevel.LOCAL tracks nesting depth. Registered
 * DerivedStateObservers get a start call and a matching done call around each replay or recompute,
 * including when it throws.
 */
package unnamed;

import java.lang.invoke.VarHandle;

public final class DerivedStateImpl extends StateObjectImpl implements DerivedState {
   public final Invokable calculation;
   public final MutationPolicy policy;
   public ResultRecord firstRecord;

   public DerivedStateImpl(Invokable calculation, MutationPolicy policy) {
      this.calculation = calculation;
      this.policy = policy;
      // The first record is stamped with the id of the snapshot that is current at construction.
      this.firstRecord = new ResultRecord(Snapshots.currentSnapshot().getId());
   }

   @Override
   public final StateRecord getFirstStateRecord() {
      return this.firstRecord;
   }

   @Override
   public final void prependStateRecord(StateRecord record) {
      // getClass throws NullPointerException on a null record before it replaces the head record.
      record.getClass();
      this.firstRecord = (ResultRecord)record;
   }

   public final ResultRecord currentRecord() {
      Snapshot snapshot = Snapshots.currentSnapshot();
      // Unlike getValue, this neither reports the read to the snapshot's read observer nor replays
      // stored dependency reads.
      return this.readable((ResultRecord)Snapshots.readableRecord(this.firstRecord, snapshot), snapshot, false, this.calculation);
   }

   /**
    * Returns record itself when it is still valid. Otherwise it returns either record with
    * refreshed dependencies or a newly created record holding the new result. forceDependencyReads
    * matters only on the valid path.
    */
   public final ResultRecord readable(ResultRecord record, Snapshot snapshot, boolean forceDependencyReads, Invokable calculation) {
      ResultRecord updated = record;
      if(record.isValid(this, snapshot)) {
         if(forceDependencyReads) {
            // Each observer gets done with Unit on success, or with CalculationFailed.INSTANCE if
            // the replay throws, after which the exception propagates.
            ObserverVector observers = DerivedStateObservers.get();
            Object[] content = observers.content;
            int size = observers.size;
            for(int i = 0; i < size; ++i) {
               ((DerivedStateObserver)content[i]).start(this);
            }

            CalculationFailed failed = CalculationFailed.INSTANCE;
            UnitValue done;
            try {
               DependencyMap dependencies = record.dependencies;
               DataHolder levelHolder = CalculationLevel.LOCAL;
               IntRef nesting = (IntRef)levelHolder.get();
               if(nesting == null) {
                  nesting = new IntRef();
                  levelHolder.set(nesting);
               }

               int baseLevel = nesting.element;
               Object[] keys = dependencies.keys;
               int[] values = dependencies.values;
               long[] metadata = dependencies.metadata;
               // metadata packs eight one-byte slot markers per long, so slot j of group g maps to
               // keys and values index g*8+j. lastIndex is metadata.length minus 2, so an array
               // shorter than two longs skips the scan.
               int lastIndex = metadata.length - 2;
               // Replays every stored dependency read to the snapshot's read observer.
               if(lastIndex >= 0) {
                  int group = 0;

                  while(true) {
                     long slot = metadata[group];
                     // A whole group is skipped when the masked marker bits equal the constant;
                     // otherwise its slots are visited one by one.
                     if((~slot << 7 & slot & 0x8080808080808080L) != -9187201950435737472L) {
                        // count is 8 for every group before lastIndex and 7 for the group at
                        // lastIndex. For example, with group=1 and lastIndex=1, ~0>>>31 is 1,
                        // giving 7; a count below 8 then ends the scan.
                        int count = 8 - (~(group - lastIndex) >>> 31);

                        for(int j = 0; j < count; ++j) {
                           // A low marker byte below 128 marks an occupied slot. Other slots are
                           // skipped as the marker is shifted down eight bits per slot.
                           if((slot & 0xffL) < 128L) {
                              int index = (group << 3) + j;
                              StateObject dependency = (StateObject)keys[index];
                              // Each dependency is replayed at the caller's base level plus the
                              // offset stored with it, so levels stay relative to the caller. The
                              // base level is restored after the scan.
                              nesting.element = baseLevel + values[index];
                              UnaryFunction readObserver = snapshot.getReadObserver();
                              if(readObserver != null) {
                                 readObserver.invoke(dependency);
                              }
                           }

                           slot >>= 8;
                        }

                        if(count != 8) {
                           break;
                        }
                     }

                     if(group == lastIndex) {
                        break;
                     }

                     ++group;
                  }
               }

               nesting.element = baseLevel;
               done = UnitValue.INSTANCE;
            } catch (Throwable e) {
               Object[] endContent = observers.content;
               int endSize = observers.size;
               for(int i = 0; i < endSize; ++i) {
                  ((DerivedStateObserver)endContent[i]).done(this, failed);
               }

               throw e;
            }

            Object[] endContent = observers.content;
            int endSize = observers.size;
            for(int i = 0; i < endSize; ++i) {
               ((DerivedStateObserver)endContent[i]).done(this, done);
            }

            return record;
         }

         return record;
      }

      // Recompute path: the calculation runs with the counter one above the caller's level. The
      // read observer receives this state, the counter, the new dependency map and the base level.
      DependencyMap newDependencies = new DependencyMap();
      DataHolder levelHolder = CalculationLevel.LOCAL;
      IntRef nesting = (IntRef)levelHolder.get();
      if(nesting == null) {
         nesting = new IntRef();
         levelHolder.set(nesting);
      }

      int baseLevel = nesting.element;
      ObserverVector observers = DerivedStateObservers.get();
      Object[] content = observers.content;
      int size = observers.size;
      for(int i = 0; i < size; ++i) {
         ((DerivedStateObserver)content[i]).start(this);
      }

      CalculationFailed failed = CalculationFailed.INSTANCE;
      int nextLevel = baseLevel + 1;
      Object value;
      try {
         nesting.element = nextLevel;
         ReadObserverLambda readObserver = new ReadObserverLambda(1);
         readObserver.state = this;
         readObserver.nesting = nesting;
         readObserver.dependencies = newDependencies;
         readObserver.baseLevel = baseLevel;
         // The fence orders the lambda's field stores before it is handed to observe.
         VarHandle.storeStoreFence();
         value = SnapshotObserving.observe(readObserver, calculation);
         // If calculation throws, observers get done with CalculationFailed.INSTANCE and the
         // exception is rethrown without any record being updated.
         nesting.element = baseLevel;
      } catch (Throwable e) {
         Object[] endContent = observers.content;
         int endSize = observers.size;
         for(int i = 0; i < endSize; ++i) {
            ((DerivedStateObserver)endContent[i]).done(this, failed);
         }

         throw e;
      }

      Object[] endContent = observers.content;
      int endSize = observers.size;
      for(int i = 0; i < endSize; ++i) {
         ((DerivedStateObserver)endContent[i]).done(this, value);
      }

      // Records change only under Snapshots.lock. The old record is reused only when a previous
      // result exists (it is not UNSET), a policy is set, and that policy calls the new value
      // equivalent. A null policy therefore always yields a new record.
      Object lock = Snapshots.lock;
      synchronized(lock) {
         Snapshot current = Snapshots.currentSnapshot();
         Object previous = record.result;
         MutationPolicy policy = this.policy;
         if(previous != ResultRecord.UNSET && policy != null && policy.equivalent(value, previous)) {
            // Same value as before: only the dependencies are refreshed.
            record.dependencies = newDependencies;
            record.resultHash = record.readableHash(this, current);
         } else {
            ResultRecord first = this.firstRecord;
            StateRecord created;
            synchronized(lock) {
               // The new record copies the head record through assign and takes the current
               // snapshot id before its dependencies, hash and result are set.
               created = Snapshots.newOverwritableRecord(first, this);
               created.assign(first);
               created.snapshotId = current.getId();
            }

            updated = (ResultRecord)created;
            updated.dependencies = newDependencies;
            updated.resultHash = updated.readableHash(this, current);
            updated.result = value;
         }
      }

      IntRef level = (IntRef)CalculationLevel.LOCAL.get();
      // Only a calculation whose counter is back at 0 announces initialized objects and stamps the
      // record with the current snapshot id and write count.
      if(level != null && level.element == 0) {
         Snapshots.currentSnapshot().notifyObjectsInitialized();
         synchronized(lock) {
            Snapshot current = Snapshots.currentSnapshot();
            updated.validSnapshotId = current.getId();
            updated.validSnapshotWriteCount = current.getWriteCount();
         }

         return updated;
      }

      return updated;
   }

   @Override
   public final Object getValue() {
      // The read of this derived state itself is reported first. Passing true then replays its
      // stored dependencies to the same observer even when no recompute is needed.
      UnaryFunction readObserver = Snapshots.currentSnapshot().getReadObserver();
      if(readObserver != null) {
         readObserver.invoke(this);
      }

      Snapshot snapshot = Snapshots.currentSnapshot();
      return this.readable((ResultRecord)Snapshots.readableRecord(this.firstRecord, snapshot), snapshot, true, this.calculation).result;
   }

   public final boolean isValueEqual(Object value) {
      MutationPolicy policy = this.policy;
      // Falls back to Policies.STRUCTURAL when no policy is set, unlike readable, and may trigger
      // a recompute through currentRecord.
      return (policy == null ? Policies.STRUCTURAL : policy).equivalent(this.currentRecord().result, value);
   }

   @Override
   public final String toString() {
      ResultRecord unusedRecord = (ResultRecord)Snapshots.currentOf(this.firstRecord, this);
      // Never recomputes: an invalid record prints "<Not calculated>"; otherwise the output looks
      // like "DerivedState(value=5)@" followed by hashCode().
      ResultRecord record = (ResultRecord)Snapshots.currentOf(this.firstRecord, this);
      StringBuilder builder = new StringBuilder("DerivedState(value=");
      String text;
      if(record.isValid(this, Snapshots.currentSnapshot())) {
         text = String.valueOf(record.result);
      } else {
         text = "<Not calculated>";
      }

      builder.append(text);
      builder.append(")@");
      builder.append(this.hashCode());
      return builder.toString();
   }
}
