/*
 * State subclass carrying the exception that put the store into its final state, returned as
 * given.
 */
package datastore;

import kotlin.jvm.internal.DefaultConstructorMarker;

final class FinalState extends State {
   private final Throwable finalException;

   public FinalState(Throwable finalException) {
      super((DefaultConstructorMarker)null);
      this.finalException = finalException;
   }

   public final Throwable getFinalException() {
      return this.finalException;
   }
}
