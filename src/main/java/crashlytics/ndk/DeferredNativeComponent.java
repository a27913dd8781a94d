/*
 * Stands in for a native crash session handler that may arrive later. Until the deferred provider
 * supplies it, queries give empty answers: session files whose getters all return null, and false
 * for crash data and finalization. Once it arrives, it is stored in an atomic reference and every
 * query delegates to it. Opening a session is instead queued on the provider, so it reaches the
 * real handler whenever it appears, even after the call returns.
 */
package crashlytics.ndk;

import inject.Deferred;
import inject.Provider;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import model.CrashlyticsReport;
import model.StaticSessionData;

public final class DeferredNativeComponent implements NativeSessionHandler {
   private static final NativeSessionFiles NO_OP_SESSION_FILES = new NoOpSessionFiles();
   /**
    * Written from the availability callback and read from any thread; the atomic reference makes
    * the write visible without locking.
    */
   private final AtomicReference nativeComponent = new AtomicReference((Object)null);
   private final Deferred nativeProvider;

   public DeferredNativeComponent(Deferred nativeProvider) {
      this.nativeProvider = nativeProvider;
      // Registered in the constructor so the reference is filled as soon as the component is
      // delivered.
      nativeProvider.whenAvailable(this::onNativeComponentAvailable);
   }

   private void onNativeComponentAvailable(Provider deferredComponent) {
      Logger.getLogger().d("Crashlytics native component now available.");
      this.nativeComponent.set((NativeSessionHandler)deferredComponent.get());
   }

   private static void openSessionDeferred(String sessionId, String generator, long startedAtSeconds, StaticSessionData unityVersion, Provider deferredNdkComponent) {
      ((NativeSessionHandler)deferredNdkComponent.get()).openSession(sessionId, generator, startedAtSeconds, unityVersion);
   }

   @Override
   public NativeSessionFiles getSessionFiles(String sessionId) {
      NativeSessionHandler delegate = (NativeSessionHandler)this.nativeComponent.get();
      return delegate == null ? NO_OP_SESSION_FILES : delegate.getSessionFiles(sessionId);
   }

   @Override
   public boolean hasCrashDataForCurrentSession() {
      NativeSessionHandler delegate = (NativeSessionHandler)this.nativeComponent.get();
      return delegate != null && delegate.hasCrashDataForCurrentSession();
   }

   @Override
   public void openSession(String sessionId, String generator, long startedAtSeconds, StaticSessionData unityVersion) {
      Logger.getLogger().v("Deferring native open session: " + sessionId);
      this.nativeProvider.whenAvailable(deferredNdkComponent -> openSessionDeferred(sessionId, generator, startedAtSeconds, unityVersion, deferredNdkComponent));
   }

   @Override
   public boolean finalizeSession(String sessionId) {
      NativeSessionHandler delegate = (NativeSessionHandler)this.nativeComponent.get();
      return delegate != null && delegate.finalizeSession(sessionId);
   }

   /**
    * Shared fallback returned while no handler exists; callers must cope with null from every
    * getter.
    */
   private static final class NoOpSessionFiles implements NativeSessionFiles {
      private NoOpSessionFiles() {
      }

      @Override
      public File getMinidumpFile() {
         return null;
      }

      @Override
      public File getBinaryImagesFile() {
         return null;
      }

      @Override
      public File getMetadataFile() {
         return null;
      }

      @Override
      public CrashlyticsReport.ApplicationExitInfo getCustomLogsFile() {
         return null;
      }

      @Override
      public File getSessionFile() {
         return null;
      }

      @Override
      public File getAppFile() {
         return null;
      }

      @Override
      public File getDeviceFile() {
         return null;
      }
   }
}
