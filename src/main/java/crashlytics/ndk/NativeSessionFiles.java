/*
 * Accessors for the files of one native crash session; the fallback in DeferredNativeComponent
 * returns null from each of them.
 */
package crashlytics.ndk;

import java.io.File;

import model.CrashlyticsReport;

public interface NativeSessionFiles {
   File getMinidumpFile();

   File getBinaryImagesFile();

   File getMetadataFile();

   CrashlyticsReport.ApplicationExitInfo getCustomLogsFile();

   File getSessionFile();

   File getAppFile();

   File getDeviceFile();
}
