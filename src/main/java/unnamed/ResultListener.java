/*
 * Callback with one abstract method that receives a ResultPayload.
 */
package unnamed;

public abstract class ResultListener {
   public abstract void onResult(ResultPayload result);
}
