/*
 * Cancellation exception that carries its job and an optional cause, with equality and hashing
 * over message, job and cause.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class JobCancellationException extends CancellationException {
   public final transient JobHandle job;

   public JobCancellationException(String message, Throwable cause, JobHandle job) {
      super(message);
      this.job = job;
      // initCause runs only for a non-null cause, so an absent cause leaves it unset.
      if (cause != null) {
         this.initCause(cause);
      }

   }

   @Override
   public final boolean equals(Object other) {
      if (other != this) {
         if (other instanceof JobCancellationException) {
            JobCancellationException that = (JobCancellationException)other;
            if (CommonUtils.isEqual(that.getMessage(), this.getMessage()) && CommonUtils.isEqual(that.job, this.job) && CommonUtils.isEqual(that.getCause(), this.getCause())) {
               return true;
            }
         }

         return false;
      }

      return true;
   }

   @Override
   public final Throwable fillInStackTrace() {
      // An empty trace is stored and the stack is never walked, so creating this exception records
      // no frames.
      this.setStackTrace(new StackTraceElement[0]);
      return (Throwable)this;
   }

   @Override
   public final int hashCode() {
      String message = this.getMessage();
      // The hash is (message*31 + job)*31 + cause, with 0 for a missing cause; it expects a
      // non-null message and job.
      int messageHash = message.hashCode() * 31;
      int withJob = (this.job.hashCode() + messageHash) * 31;
      Throwable cause = this.getCause();
      return withJob + (cause != null ? cause.hashCode() : 0);
   }

   @Override
   public final String toString() {
      return super.toString() + "; job=" + this.job;
   }
}
