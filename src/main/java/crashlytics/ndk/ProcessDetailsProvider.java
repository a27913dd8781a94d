/*
 * Describes app processes as process-details records. getRunningProcesses asks the activity
 * manager for running processes, keeps those with the app's uid and marks as default the one named
 * like the application's process. getCurrentProcessDetails looks up this process's pid in that
 * list and, when it is absent, builds a record from the platform's process name with importance 0
 * and the default flag false. The mask helper lets callers omit the last three values.
 */
package crashlytics.ndk;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;
import model.CrashlyticsReport.Session.Event.Application.ProcessDetails;

public final class ProcessDetailsProvider {
   public static final ProcessDetailsProvider INSTANCE = new ProcessDetailsProvider();

   private ProcessDetailsProvider() {
   }

   // Default-argument helper: bits 1, 2 and 3 of the mask reset the pid, the importance and the default flag.
   public static ProcessDetails createProcessDetailsWithDefaults$default(ProcessDetailsProvider provider, String processName, int processId, int importance, boolean isDefault, int mask, Object marker) {
      if ((mask & 2) != 0) {
         processId = 0;
      }

      if ((mask & 4) != 0) {
         importance = 0;
      }

      if ((mask & 8) != 0) {
         isDefault = false;
      }

      return provider.buildProcessDetails(processName, processId, importance, isDefault);
   }

   /**
    * API 33 and up uses Process.myProcessName; API 28 to 32 uses Application.getProcessName with
    * null mapped to empty; older versions always return an empty string.
    */
   private final String getCurrentProcessName() {
      String processName;
      if (Build.VERSION.SDK_INT >= 33) {
         processName = Process.myProcessName();
      } else {
         processName = "";
         if (Build.VERSION.SDK_INT >= 28) {
            String applicationProcessName = Application.getProcessName();
            if (applicationProcessName == null) {
               processName = "";
            } else {
               processName = applicationProcessName;
            }
         }
      }

      return processName;
   }

   public final ProcessDetails createProcessDetails(String processName, int processId, int importance) {
      // Mask 8 sets only bit 3, so the given pid and importance are kept and isDefault becomes
      // false.
      return createProcessDetailsWithDefaults$default(this, processName, processId, importance, false, 8, (Object)null);
   }

   public final ProcessDetails buildProcessDetails(String processName, int processId, int importance, boolean isDefault) {
      ProcessDetails processDetails = ProcessDetails.builder().setProcessName(processName).setPid(processId).setImportance(importance).setDefaultProcess(isDefault).build();
      return processDetails;
   }

   public final List getRunningProcesses(Context context) {
      int appUid = context.getApplicationInfo().uid;
      // Holds the application's process name; a process whose name equals it is flagged as the
      // default process.
      String packageName = context.getApplicationInfo().processName;
      // If the service is missing or of another type, the process list is treated as empty rather
      // than failing.
      Object systemService = context.getSystemService("activity");
      ActivityManager activityManager;
      if (systemService instanceof ActivityManager) {
         activityManager = (ActivityManager)systemService;
      } else {
         activityManager = null;
      }

      List<RunningAppProcessInfo> runningProcesses = null;
      if (activityManager != null) {
         runningProcesses = activityManager.getRunningAppProcesses();
      }

      // A null result becomes an empty list, so the method always returns a list, possibly empty.
      if (runningProcesses == null) {
         runningProcesses = CollectionsKt.emptyList();
      }

      Iterable nonNullProcesses = CollectionsKt.filterNotNull(runningProcesses);
      Collection appProcesses = new ArrayList();
      Iterator iterator = nonNullProcesses.iterator();

      while(iterator.hasNext()) {
         Object element = iterator.next();
         // Keeps only processes with the app's uid and drops those of other apps.
         if (((RunningAppProcessInfo)element).uid == appUid) {
            appProcesses.add(element);
         }
      }

      Iterable appProcessList = (Iterable)appProcesses;
      // appProcesses is a Collection, so the capacity is its size; 10 would apply only to an
      // iterable of unknown size.
      Collection processDetailsList = new ArrayList(CollectionsKt.collectionSizeOrDefault(appProcessList, 10));
      iterator = appProcessList.iterator();

      while(iterator.hasNext()) {
         RunningAppProcessInfo it = (RunningAppProcessInfo)iterator.next();
         processDetailsList.add(ProcessDetails.builder().setProcessName(it.processName).setPid(it.pid).setImportance(it.importance).setDefaultProcess(Objects.equals(it.processName, packageName)).build());
      }

      return (List)processDetailsList;
   }

   public final ProcessDetails getCurrentProcessDetails(Context context) {
      int currentPid = Process.myPid();
      Iterator iterator = ((Iterable)this.getRunningProcesses(context)).iterator();

      Object element;
      // Scans until a record's pid equals currentPid; reaching the end sets element to null, and
      // either way the loop body finishes in one pass after that.
      while(true) {
         if (iterator.hasNext()) {
            element = iterator.next();
            if (((ProcessDetails)element).getPid() != currentPid) {
               continue;
            }
         } else {
            element = null;
         }

         ProcessDetails processDetails = (ProcessDetails)element;
         if (processDetails != null) {
            return processDetails;
         }

         // Mask 12 sets bits 2 and 3 (4 + 8), so importance and isDefault fall back to 0 and
         // false; the 0 and false passed here already match. A pid missing from the list, for
         // example when the activity manager returned nothing, ends here.
         processDetails = createProcessDetailsWithDefaults$default(this, this.getCurrentProcessName(), currentPid, 0, false, 12, (Object)null);
         return processDetails;
      }
   }
}
