/*
 * Wraps the in-app update API behind static calls. checkForUpdate queries update info and reports
 * through a BooleanCallback whether an immediate update is available, reporting any failure as
 * false. startUpdate repeats the query and, when the requested type is allowed, launches the
 * update flow through the caller's ActivityResultLauncher, logging failures instead.
 * showUpdateNotification posts a notification that reopens MainActivity and needs no prior call.
 */
package app.util;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.app.NotificationCompat;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.brilatra.alwayson.MainActivity;
import com.brilatra.alwayson.R;

public abstract class InAppUpdateHelper {

    /**
     * Request code 0 and FLAG_IMMUTABLE: the system cannot fill in or change the wrapped intent
     * before it is sent.
     */
    private static PendingIntent createPendingIntent(Context ctx, Intent resultIntent) {
        return PendingIntent.getActivity(
                ctx,
                0,
                resultIntent,
                PendingIntent.FLAG_IMMUTABLE
        );
    }

    /**
     * A new AppUpdateManager is created per call, and the callback fires once, from either the
     * success or the failure listener.
     */
    public static void checkForUpdate(final Context ctx, final BooleanCallback callback) {
        AppUpdateManager manager = AppUpdateManagerFactory.create(ctx);
        manager.getAppUpdateInfo()
                .addOnSuccessListener(appUpdateInfo -> handleUpdateResult(callback, appUpdateInfo))
                .addOnFailureListener(exception -> handleUpdateError(callback, exception));
    }

    public static void showUpdateNotification(Context ctx) {
        final String CHANNEL_ID = "IN_APP_UPDATE_CHANNEL_ID_NAME";
        NotificationManager mNotificationManager =
                (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // The SDK check comes first so getNotificationChannel is never called below API 26, where
        // channels do not exist; the null check builds the channel only once, and setSound(null,
        // null) keeps it silent despite high importance.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O &&
                mNotificationManager.getNotificationChannel(CHANNEL_ID) == null) {
            NotificationChannel notificationChannel =
                    new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setSound(null, null);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
        Intent resultIntent = new Intent(ctx, MainActivity.class);
        // The intent may start from a non-activity context, hence NEW_TASK; CLEAR_TOP brings an
        // existing MainActivity forward instead of stacking another.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ctx, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(ctx.getResources().getString(R.string.updates))
                .setContentText(ctx.getResources().getString(R.string.update_pending_hint))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(createPendingIntent(ctx, resultIntent))
                .setAutoCancel(true);
        // A fixed id means a repeated call replaces the earlier notification rather than adding a
        // second.
        mNotificationManager.notify(3, mBuilder.build());
    }

    /**
     * Only IMMEDIATE counts: an update that allows just the flexible type yields false.
     */
    private static void handleUpdateResult(final BooleanCallback callback, AppUpdateInfo appUpdateInfo) {
        boolean updateAvailable = appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE);
        callback.onResult(updateAvailable);
    }

    private static void handleUpdateError(final BooleanCallback callback, Exception exception) {
        callback.onResult(false);
    }

    /**
     * Both checks must pass; otherwise nothing starts and the launcher never receives a result, so
     * the caller gets no signal.
     */
    private static void startUpdateIfAvailable(int updateType, AppUpdateManager appUpdateManager, ActivityResultLauncher activityResultLauncher, AppUpdateInfo appUpdateInfo) {
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                appUpdateInfo.isUpdateTypeAllowed(updateType)) {
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    activityResultLauncher,
                    AppUpdateOptions.newBuilder(updateType).build()
            );
        }
    }

    private static void showUpdateError(Activity activity, Exception exception) {
        // Failure is only logged with the error labels; getMessage may be null if the exception
        // has no message.
        AppUtils.logSelectContent(activity, BillingConstants.errorLabel, BillingConstants.inAppUpdateErrorLabel, exception.getMessage());
    }

    /**
     * updateType feeds both the allowance check and AppUpdateOptions, so passing
     * AppUpdateType.FLEXIBLE starts a flexible flow only when one is allowed.
     */
    public static void startUpdate(final Activity activity, final int updateType, final ActivityResultLauncher activityResultLauncher) {
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(activity);
        appUpdateManager.getAppUpdateInfo()
                .addOnSuccessListener(appUpdateInfo -> startUpdateIfAvailable(updateType, appUpdateManager, activityResultLauncher, appUpdateInfo))
                .addOnFailureListener(exception -> showUpdateError(activity, exception));
    }
}
