/*
 * Wraps the NotificationChannel constructor behind @RequiresApi, so callers must check for Android
 * O first, as buildForegroundNotification does.
 */
package app.compat;

import android.app.NotificationChannel;
import android.os.Build;

import androidx.annotation.RequiresApi;

/**
 * Builds notification channels; channels exist only from Android O.
 */
public abstract class NotificationChannels {

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static NotificationChannel create(String id, String name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
