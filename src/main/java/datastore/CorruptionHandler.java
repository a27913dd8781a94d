/*
 * Suspending hook called with a CorruptionException; its result and completion go through the
 * continuation.
 */
package datastore;

import kotlin.coroutines.Continuation;

public interface CorruptionHandler {
   Object handle(CorruptionException ex, Continuation continuation);
}
