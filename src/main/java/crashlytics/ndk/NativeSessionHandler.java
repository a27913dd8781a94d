/*
 * Operations on native crash sessions keyed by session id: open a session, look up its files,
 * finalize it, and check the current session for crash data.
 */
package crashlytics.ndk;

import model.StaticSessionData;

public interface NativeSessionHandler {
   NativeSessionFiles getSessionFiles(String sessionId);

   void openSession(String sessionId, String generator, long startedAtSeconds, StaticSessionData sessionData);

   boolean finalizeSession(String sessionId);

   boolean hasCrashDataForCurrentSession();
}
