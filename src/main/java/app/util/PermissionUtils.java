/*
 * Reports whether each kind of access is in place and asks the user for any runtime permissions
 * still missing. There are two separate checks. hasAllPermissions reads system settings and one
 * runtime permission directly. hasAllRequiredAccess and requestMissingPermissions both go through
 * getMissingPermissions and BillingConstants.requiredPermissions, so the two checks can disagree.
 * Nothing is cached, so every call reads the current state.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.brilatra.alwayson.service.NotificationAlwaysONService;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks and requests for the access the app needs: notification listener, overlay, battery
 * optimisation and phone state.
 */
public abstract class PermissionUtils {

    /**
     * Request code of requestMissingPermissions; MainActivity handles only results with this code.
     */
    public static final int PERMISSION_REQUEST_CODE = 123;

    /**
     * True when the system's list of enabled notification listeners holds this app's listener.
     */
    public static boolean isNotificationListenerEnabled(Context context) {
        // The setting holds flattened component names joined by ':'. When it is unset it reads as
        // null, which counts as not enabled.
        String enabledListeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (enabledListeners == null) {
            return false;
        }
        ComponentName listener = new ComponentName(context, NotificationAlwaysONService.class);
        for (String name : enabledListeners.split(":")) {
            // A malformed entry unflattens to null, which never equals the listener, so that entry
            // is skipped instead of causing a failure.
            ComponentName enabled = ComponentName.unflattenFromString(name);
            if (listener.equals(enabled)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isBatteryOptimizationIgnored(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // If the PowerManager service is missing, optimisation counts as still applied.
        return powerManager != null && powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    /**
     * Everything the permission screen lists: notification access, overlay, battery optimisation
     * and phone state.
     */
    public static boolean hasAllPermissions(Context context) {
        // The checks short-circuit from left to right, so the first missing access stops the later
        // checks.
        return isNotificationListenerEnabled(context)
                && Settings.canDrawOverlays(context)
                && isBatteryOptimizationIgnored(context)
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when every runtime permission in BillingConstants.requiredPermissions is granted.
     */
    public static boolean hasAllRequiredAccess(Context context) {
        return getMissingPermissions(context).isEmpty();
    }

    /**
     * Asks for the runtime permissions of BillingConstants.requiredPermissions not yet granted.
     */
    public static void requestMissingPermissions(Activity activity) {
        List<String> missing = getMissingPermissions(activity);
        // When nothing is missing no request is made, so no permission result arrives for
        // PERMISSION_REQUEST_CODE.
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
    }

    private static List<String> getMissingPermissions(Context context) {
        // The list keeps the order of requiredPermissions, and an empty list means every
        // permission is granted.
        List<String> missing = new ArrayList<>();
        for (String permission : BillingConstants.requiredPermissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }
}
