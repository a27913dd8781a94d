/*
 * Queries the package manager for every launcher activity and keeps one AppInfo per package. Each
 * AppInfo gets a label, an icon and a selected flag from the stored notification filter. The list
 * is sorted by label, ignoring case.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Loads the apps that have a launcher entry, for the notification-filter pickers.
 */
public class AppLister {

    /**
     * One AppInfo per launchable package, sorted by label. Packages already in the stored
     * notification filter come back marked as selected.
     */
    public static List<AppInfo> getLaunchableApps(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Read once before the loop; it is matched against lower-cased package names, so a stored
        // entry with capitals never matches.
        Collection<?> filter = AppUtils.getNotificationFilterList(context);

        List<AppInfo> apps = new ArrayList<AppInfo>();
        // A package with several launcher activities resolves more than once; only its first entry
        // is kept.
        Set<String> seen = new HashSet<String>();
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            String packageName = info.activityInfo.packageName;
            if (!seen.add(packageName)) {
                continue;
            }
            AppInfo app = new AppInfo();
            app.setPackageName(packageName);
            // String.valueOf turns a null label into "null", so the sort below still gets a
            // string.
            app.setLabel(String.valueOf(info.activityInfo.applicationInfo.loadLabel(pm)));
            app.setIcon(info.activityInfo.applicationInfo.loadIcon(pm));
            app.setSelected(filter.contains(packageName.toLowerCase()));
            apps.add(app);
        }
        // Sorted after the loop, so the query's order does not matter; Collections.sort is stable,
        // so equal labels keep that order.
        Collections.sort(apps, (a, b) -> a.getLabel().compareToIgnoreCase(b.getLabel()));
        return apps;
    }
}
