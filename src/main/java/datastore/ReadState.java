/*
 * State subclass carrying the exception from a failed read, returned unchanged by
 * getReadException.
 */
package datastore;

import kotlin.jvm.internal.DefaultConstructorMarker;

final class ReadState extends State {
   private final Throwable readException;

   public ReadState(Throwable readException) {
      super((DefaultConstructorMarker)null);
      this.readException = readException;
   }

   public final Throwable getReadException() {
      return this.readException;
   }
}
