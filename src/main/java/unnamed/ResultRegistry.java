/*
 * Keeps the maps that link string keys, integer request codes, callback records, pending results
 * and lifecycle observers for activity results. generateRequestCode gives a key its request code
 * once. dispatchResult routes an incoming result by request code, either to the waiting callback
 * or into the pending bundle. unregister removes a key's code, record, pending results and
 * observers. requestCodeToKey and keyToRequestCode are inverse maps that are written together and
 * cleared together. Subclasses supply launch.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.lang.invoke.VarHandle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ResultRegistry {

   public LinkedHashMap keyToLifecycle;
   public LinkedHashMap pendingResults;
   public Bundle pendingIntents;
   public LinkedHashMap requestCodeToKey;
   public ArrayList pendingKeys;
   public LinkedHashMap keyToRequestCode;
   public transient LinkedHashMap keyToRecord;


   /**
    * Returns false only when the request code has no key. The result reaches the callback only
    * when the key has one and is listed in pendingKeys. The key then leaves pendingKeys, so a
    * second result for it is stored instead of delivered. Otherwise any pendingResults entry for
    * the key is removed, and the raw data and code are put in pendingIntents, replacing any
    * earlier entry for that key.
    */
   public final boolean dispatchResult(int requestCode, int resultCode, Intent data) {
      String key = (String) requestCodeToKey.get(requestCode);
      if(key == null) {
         return false;
      }
      CallbackRecord pair = (CallbackRecord) keyToRecord.get(key);
      ArrayList pendingKeys = this.pendingKeys;
      if ((pair != null ? pair.callback : null) != null && pendingKeys.contains(key)) {
         ResultCallback callback = pair.callback;
         Uri parsedResult = pair.contract.parseResult(data, resultCode);
         ((CallbackAdapter) callback).onResult(parsedResult);
         pendingKeys.remove(key);
      } else {
         pendingResults.remove(key);
         PendingResult pendingResult = new PendingResult(data, resultCode);
         pendingIntents.putParcelable(key, pendingResult);
      }
      return true;
   }

   public abstract void launch(int requestCode, ActivityResultContract contract, Object input);

   // Assigns the first generated request code that is not in use yet.
   public final void generateRequestCode(String key) {
      Map requestCodeToKey = this.requestCodeToKey;
      LinkedHashMap keyToRequestCode = this.keyToRequestCode;
      // A key that already has a code keeps it, so calling this again changes nothing.
      if((Integer)keyToRequestCode.get(key) != null) {
         return;
      }
      IdPredicate seed = new IdPredicate(0);
      DispatchingFunction next = new DispatchingFunction(28);
      next.seedSource = seed;
      VarHandle.storeStoreFence();
      GeneratedSequence sequence = new GeneratedSequence(1);
      sequence.initialFunction = seed;
      sequence.nextFunction = next;
      // The sequence is built from the seed and next functions. The first number not already used
      // as a key in requestCodeToKey is stored in both maps. If the sequence runs out first, fail
      // is called.
      for (Iterator iterator = ((Sequence) Flows.wrapAtomic(sequence)).iterator(); iterator.hasNext();) {
         Number number = (Number) iterator.next();
         if(!requestCodeToKey.containsKey(number.intValue())) {
            int requestCode = number.intValue();
            requestCodeToKey.put(requestCode, key);
            keyToRequestCode.put(key, requestCode);
            return;
         }
      }
      Nullable.fail("Sequence contains no element matching the predicate.");
   }

   /**
    * A key still in pendingKeys keeps its request code, so dispatchResult can still map a later
    * result to it. Its record is removed either way, so that result is then stored rather than
    * delivered.
    */
   public final void unregister(String key) {
      LinkedHashMap keyToLifecycle = this.keyToLifecycle;
      Bundle pendingIntents = this.pendingIntents;
      LinkedHashMap pendingResults = this.pendingResults;
      // Throws NullPointerException for a null key before any map changes.
      key.getClass();
      if (!pendingKeys.contains(key)) {
         Integer requestCodeRemoved = (Integer) keyToRequestCode.remove(key);
         if (requestCodeRemoved != null) {
            requestCodeToKey.remove(requestCodeRemoved);
         }
      }
      keyToRecord.remove(key);
      // Results still waiting for this key are dropped with a warning log, not delivered.
      if (pendingResults.containsKey(key)) {
         Log.w("ActivityResultRegistry",
               "Dropping pending result for request " + key + ": " + pendingResults.get(key));
         pendingResults.remove(key);
      }
      if (pendingIntents.containsKey(key)) {
         PendingResult leaked = (PendingResult) ComposeEffects.getParcelable(pendingIntents, key, PendingResult.class);
         Log.w("ActivityResultRegistry",
               "Dropping pending result for request " + key + ": " + leaked);
         pendingIntents.remove(key);
      }
      LifecycleRecord bindingAndTracker = (LifecycleRecord) keyToLifecycle.get(key);
      // Every observer is removed from its lifecycle before the list is cleared and the entry
      // dropped.
      if (bindingAndTracker != null) {
         ArrayList<LifecycleEventObserver> observers = bindingAndTracker.observers;
         Iterator<LifecycleEventObserver> iterator = observers.iterator();
         while(iterator.hasNext()) {
            LifecycleEventObserver observer = iterator.next();
            bindingAndTracker.lifecycle.removeObserver(observer);
         }
         observers.clear();
         keyToLifecycle.remove(key);
      }
   }
}
