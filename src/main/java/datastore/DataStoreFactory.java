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

   // The handler argument is not used; a no-op corruption handler is always installed.
   public final DataStore create(Serializer serializer, ReplaceFileCorruptionHandler handler, List migrations, CoroutineScope scope, Function0 produceFile) {
      NoOpCorruptionHandler corruptionHandler = new NoOpCorruptionHandler();
      List initTasksList = CollectionsKt.listOf(DataMigrationInitializer.Companion.getInitializer(migrations));
      return new SingleProcessDataStore(produceFile, serializer, initTasksList, corruptionHandler, scope);
   }
}
