/*
 * Posts and cancels one high-priority notification, id 2, that opens the display activity chosen
 * by AppSettings.displayModeValue. The constructor loads appearance preferences, stores the
 * NotificationManager in a static field and creates the channel on Android 8 and up. A
 * NotificationHelper must therefore be constructed before showNotification can post, and
 * cancelNotification does nothing until then. buildNotification and createPendingIntent assemble
 * the notification and its launch intent, choosing APIs by SDK level.
 */
package app.device;

import app.compat.NotificationChannels;
import app.settings.AppearanceUtils;
import app.util.AppSettings;
import app.util.AppUtils;

import android.app.ActivityOptions;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.brilatra.alwayson.R;

public class NotificationHelper {

    private static NotificationManager notificationManager;

    public NotificationHelper(Context context) {
        AppearanceUtils.loadPreferences(context);

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created only when missing, so repeated construction does not recreate
            // it.
            if (notificationManager.getNotificationChannel("AON_NOTIFICATION_SERVICE_CHANNEL_ID_NAME") == null) {
                NotificationChannel notificationChannel = NotificationChannels.create("AON_NOTIFICATION_SERVICE_CHANNEL_ID_NAME", "AON_NOTIFICATION_SERVICE_CHANNEL_ID_NAME", NotificationManager.IMPORTANCE_HIGH);
                // Sound is cleared on the channel, so its notifications post silently from Android
                // 8 on.
                notificationChannel.setSound(null, null);
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }

    private static NotificationCompat.Builder buildNotification(Context context, Intent intent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "AON_NOTIFICATION_SERVICE_CHANNEL_ID_NAME");

        // Ongoing keeps it from being swiped away, while auto-cancel removes it when tapped; the
        // title and text are fixed strings.
        builder.setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_stat_notify)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentTitle("Notification")
                .setContentText("New Notification")
                .setShowWhen(true)
                .setOngoing(true)
                .setCategory(NotificationCompat.CATEGORY_ALARM);

        // The same pending intent is passed as the content intent from Android 14 on, and as the
        // full-screen intent before that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            builder.setContentIntent(createPendingIntent(context, intent));
        } else {
            builder.setFullScreenIntent(createPendingIntent(context, intent), true);
        }

        return builder;
    }

    private static PendingIntent createPendingIntent(Context context, Intent intent) {
        PendingIntent pendingIntent;

        // From Android 13 the pending intent carries ActivityOptions allowing a background
        // activity launch, with the start-mode setter added from Android 14; earlier versions get
        // a plain immutable pending intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityOptions options = ActivityOptions.makeBasic();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                options.setPendingIntentBackgroundActivityStartMode(ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED);
            }
            options.setPendingIntentBackgroundActivityLaunchAllowed(true);
            pendingIntent = PendingIntent.getActivity(
                    context,
                    0,
                    intent,
                    PendingIntent.FLAG_IMMUTABLE,
                    options.toBundle()
            );
        } else {
            pendingIntent = PendingIntent.getActivity(
                    context,
                    0,
                    intent,
                    PendingIntent.FLAG_IMMUTABLE
            );
        }

        return pendingIntent;
    }

    public static void cancelNotification() {

        // Cancelling is skipped while the screen is off, so the notification stays posted until
        // the screen is on.
        if (notificationManager != null && !AppSettings.screenOff) {
            notificationManager.cancel(2);
        }
    }

    public static void showNotification(Context context) {
        Log.d("NotificatnCreationHlpr", "startNotification");
        Intent intent = new Intent(context, AppUtils.getDisplayActivityClass(context, AppSettings.displayModeValue));
        // These flags start the display activity in a fresh task, clearing any existing one, and
        // keep it out of history.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_HISTORY);
        PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        // When no notification should be shown, only the showing flag is cleared; the posting path
        // leaves that flag as it was.
        if (AppUtils.shouldNotify(context)) {
            notificationManager.notify(2, buildNotification(context, intent).build());
        } else {
            AppSettings.notificationShowing = false;
        }
    }
}
