/*
 * The class is package-private, so only types in this package, such as ReadState and FinalState,
 * can extend it.
 */
package datastore;

import kotlin.jvm.internal.DefaultConstructorMarker;

abstract class State {
   private State() {
   }

   public State(DefaultConstructorMarker marker) {
      this();
   }
}
