/*
 * Connects user metadata to remote config rollout updates. registerRollouts wraps the metadata in
 * a listener and waits on the deferred interop provider; once the interop is delivered, the
 * listener is registered as a rollouts-state subscriber under the "firebase" namespace.
 */
package crashlytics.ndk;

import inject.Deferred;
import inject.Provider;
import interop.FirebaseRemoteConfigInterop;
import metadata.UserMetadata;

public class RolloutsRegistrar {
   private final Deferred subscriptionsProvider;

   public RolloutsRegistrar(Deferred subscriptionsProvider) {
      this.subscriptionsProvider = subscriptionsProvider;
   }

   private static void registerSubscriber(CrashlyticsRemoteConfigListener subscriber, Provider deferredRcRegistration) {
      ((FirebaseRemoteConfigInterop)deferredRcRegistration.get()).registerRolloutsStateSubscriber("firebase", subscriber);
      Logger.getLogger().d("Registering RemoteConfig Rollouts subscriber");
   }

   public void registerRollouts(UserMetadata userMetadata) {
      // Null metadata only logs a warning; nothing is registered and this class never retries.
      if (userMetadata == null) {
         Logger.getLogger().w("Didn't successfully register with UserMetadata for rollouts listener");
      } else {
         CrashlyticsRemoteConfigListener subscriber = new CrashlyticsRemoteConfigListener(userMetadata);
         this.subscriptionsProvider.whenAvailable(deferredRcRegistration -> registerSubscriber(subscriber, deferredRcRegistration));
      }
   }
}
