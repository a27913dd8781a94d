/*
 * Answers package and permission questions about the calling app or a named package through
 * PackageManager, AppOpsManager and the context. isCallerInstantApp and checkPackageOwnership
 * choose their method by SDK support. The remaining methods pass straight through to the platform.
 */
package app.permission;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Process;

import app.platform.SdkChecks;

public class PackageQuery {

    protected final Context context;

    public PackageQuery(Context context) {
        this.context = context;
    }

    public boolean isCallerInstantApp() {
        // Outside a binder call the calling uid equals this process's uid, so the app's own
        // instant-app status is checked instead.
        if (Binder.getCallingUid() == Process.myUid()) {
           return InstantAppDetector.isInstantApp(context);
        }

        if (SdkChecks.supportsInstantApps()) {
            String packageName = context.getPackageManager().getNameForUid(Binder.getCallingUid());

            // An unknown uid gives null and falls through to false, as do SDKs without instant-app
            // support.
            if (packageName != null) {
                return context.getPackageManager().isInstantApp(packageName);
            }
        }

        return false;
    }

    public final boolean checkPackageOwnership(int inUid, String packageName) {
        if (SdkChecks.supportsCheckPackage()) {
            try {
                AppOpsManager appOps =
                        (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                // A missing service throws NullPointerException, which the catch below does not
                // handle.
                if (appOps == null) {
                    throw new NullPointerException(
                            "context.getSystemService(Context.APP_OPS_SERVICE) is null");
                }
                // Will throw SecurityException if caller does not own packageName.
                appOps.checkPackage(inUid, packageName);
                return true;
            } catch (SecurityException e) {
                // SecurityException is the only failure treated as not owned; other exceptions
                // propagate.
                return false;
            }
        } else {
            PackageManager packageManager = context.getPackageManager();
            String[] packages = packageManager.getPackagesForUid(inUid);

            // The fallback matches packageName against every package sharing the uid; a null name
            // or an unknown uid returns false.
            if (packageName != null && packages != null) {
                for (int i = 0; i < packages.length; i++) {
                    if (packageName.equals(packages[i])) return true;
                }
            }
        }
        return false;
    }

    public ApplicationInfo getApplicationInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    public CharSequence getApplicationLabel(String packageName)
            throws PackageManager.NameNotFoundException {
        // Throws NameNotFoundException when the package is not installed; flags 0 are enough to
        // get the label.
        return context.getPackageManager().getApplicationLabel(context.getPackageManager().getApplicationInfo(packageName, 0));
    }

    public PackageInfo getPackageInfo(String packageName, int flags)
            throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, flags);
    }

    public int checkPermission(String permission) {
        // Returns PERMISSION_GRANTED if either the current binder caller or this app holds the
        // permission.
        return context.checkCallingOrSelfPermission(permission);
    }
}
