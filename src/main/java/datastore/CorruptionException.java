/*
 * IOException for stored data that cannot be decoded, as thrown by Serializer.readFrom, with a
 * message and an optional cause.
 */
package datastore;

import java.io.IOException;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CorruptionException extends IOException {
   public CorruptionException(String message, Throwable cause) {
      super(message, cause);
   }

   // Default-argument constructor: bit 1 of the mask drops the cause.
   public CorruptionException(String message, Throwable cause, int mask, DefaultConstructorMarker marker) {
      this(message, (mask & 2) != 0 ? null : cause);
   }
}
