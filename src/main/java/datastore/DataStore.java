/*
 * Suspending apply runs a two-argument transform, and getCoordinator exposes a Flow from the
 * store.
 */
package datastore;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.Flow;

public interface DataStore {
   Object apply(Function2 transform, Continuation continuation);

   Flow getCoordinator();
}
