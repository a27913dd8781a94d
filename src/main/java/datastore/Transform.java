/*
 * Single method taking a two-argument transform function and a continuation, with its suspending
 * result returned as Object.
 */
package datastore;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public interface Transform {
   Object apply(Function2 transform, Continuation continuation);
}
