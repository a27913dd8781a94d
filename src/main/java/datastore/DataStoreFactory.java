/*
 * Builds a SingleProcessDataStore from a serializer, a file supplier, migrations and a coroutine
 * scope. The migrations are wrapped into a single initializer that becomes the store's only init
 * task, and the given handler, when present, becomes its corruption handler.
 */
package datastore;

import handlers.NoOpCorruptionHandler;
import handlers.ReplaceFileCorruptionHandler;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class DataStoreFactory {
   public static final DataStoreFactory INSTANCE = new DataStoreFactory();

   private DataStoreFactory() {
   }

   // Without a handler a no-op corruption handler is installed.
   public final DataStore create(Serializer serializer, ReplaceFileCorruptionHandler handler, List migrations, CoroutineScope scope, Function0 produceFile) {
      CorruptionHandler corruptionHandler = handler != null ? handler : new NoOpCorruptionHandler();
      List initTasksList = CollectionsKt.listOf(DataMigrationInitializer.Companion.getInitializer(migrations));
      return new SingleProcessDataStore(produceFile, serializer, initTasksList, corruptionHandler, scope);
   }
}
