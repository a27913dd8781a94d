/*
 * Static helpers for the app's services, receivers and activities. Many read the default
 * SharedPreferences or the AppSettings fields directly, so their results depend on what was stored
 * there before. shouldNotify decides whether a display may come up; launchDisplayActivity maps the
 * stored mode to an activity and starts it. stopNotificationService reaches the service by
 * broadcast before stopping it. Each time helper builds a new SimpleDateFormat in the default
 * locale.
 */
package app.util;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import com.brilatra.alwayson.DisplayAnalogSimple;
import com.brilatra.alwayson.DisplayClassic;
import com.brilatra.alwayson.DisplayCommonMain;
import com.brilatra.alwayson.DisplayDotted;
import com.brilatra.alwayson.DisplayMarquee;
import com.brilatra.alwayson.DisplayS7Style1;
import com.brilatra.alwayson.DisplayS7Style2;
import com.brilatra.alwayson.MainActivity;
import com.brilatra.alwayson.R;
import com.brilatra.alwayson.customviews.ClockViewBase;
import com.brilatra.alwayson.service.NotificationAlwaysONService;
import com.brilatra.alwayson.utils.Constants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import app.clock.ClockInfo;
import app.compat.NotificationChannels;
import app.device.BatteryStatus;
import app.device.NotificationHelper;

/**
 * App-wide helpers: purchase state, service control, dialogs, display launching, time and
 * device checks.
 */
public abstract class AppUtils {

    /**
     * The purchase flag that PremiumBillingManager stores in the default preferences.
     */
    public static boolean isPurchased(Context context) {
        // A missing key reads as false, so nothing counts as purchased until the flag is stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("SHRD_PREFS_IS_PURCH", false);
    }

    /**
     * A dialog with the title, the message and an OK button that closes it.
     */
    public static void showInfoDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void logScreenView(String screenName, Context context) {
        EventLog.logEvent("ScreenView", screenName);
    }

    public static void logSelectContent(Context context, String category, String event, String detail) {
        // The category becomes the event name, and event and detail are joined as "event: detail".
        EventLog.logEventDetail(category, event + ": " + detail);
    }

    public static void startAlwaysOnService(Context context) {
        // If the service is already running, this only delivers another start command to it.
        context.startService(new Intent(context, NotificationAlwaysONService.class));
    }

    /**
     * Sends the service its stopService command (it unbinds and stops itself) before the next
     * line runs, then stops the started service.
     */
    public static void stopNotificationService(Context context) {
        Intent command = new Intent("com.brilatra.alwayson.service.NOTIFICATION_LISTENER_SERVICE");
        command.putExtra("command", "stopService");
        // sendBroadcastSync runs the matching receivers on this thread before it returns, so the
        // service has handled stopService before the stopService call below.
        LocalBroadcastManager.getInstance(context).sendBroadcastSync(command);
        context.stopService(new Intent(context, NotificationAlwaysONService.class));
    }

    /**
     * Whether the system lists a running service of this class for this app.
     */
    public static boolean isServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for the whole list; on recent Android versions it holds only this
        // app's own services, which is enough here.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            // Compares fully qualified names, so a class with the same simple name in another
            // package does not match.
            if (serviceClass.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The display activity of a display mode (the values of R.array.display_mode_values, in the
     * same order); the default mode's display for null or an unknown mode.
     */
    public static Class<?> getDisplayActivityClass(Context context, String mode) {
        String[] modes = context.getResources().getStringArray(R.array.display_mode_values);
        // Must follow the order of R.array.display_mode_values, since mode i maps to displays[i];
        // a match past the seventh entry throws ArrayIndexOutOfBoundsException.
        Class<?>[] displays = {DisplayCommonMain.class, DisplayClassic.class, DisplayS7Style1.class,
                DisplayS7Style2.class, DisplayDotted.class, DisplayMarquee.class, DisplayAnalogSimple.class};
        String defaultMode = context.getString(R.string.DISPLAY_MODE_DEFAULT_VALUE);
        Class<?> defaultDisplay = null;
        for (int i = 0; i < modes.length; i++) {
            // equalsIgnoreCase is false for a null mode, so null falls through to the default.
            if (modes[i].equalsIgnoreCase(mode)) {
                return displays[i];
            }
            // The default is found in the same pass, comparing case-sensitively; if no entry
            // equals the default value, the result is null.
            if (modes[i].equals(defaultMode)) {
                defaultDisplay = displays[i];
            }
        }
        return defaultDisplay;
    }

    /**
     * Asks the store whether an update is available and, if so, posts the update notification.
     */
    public static void showUpdateNoticeIfNeeded(Context context) {
        // The callback runs when the check finishes, which may be after this method has returned.
        InAppUpdateHelper.checkForUpdate(context, updateAvailable -> {
            if (updateAvailable) {
                InAppUpdateHelper.showUpdateNotification(context);
            }
        });
    }

    /**
     * The packages chosen in the app pickers, stored as "a.b,c.d,"; the default list until a
     * filter is saved.
     */
    public static List<String> getNotificationFilterList(Context context) {
        String filter = PreferenceManager.getDefaultSharedPreferences(context).getString(Constants.SHRD_PREFS_NOTIFICATION_FILTER, Constants.DEFAULT_NOTIFICATION_FILTER);
        // split drops trailing empty strings, so "a.b,c.d," gives [a.b, c.d]; the copy lets
        // callers change the list.
        return new ArrayList<String>(Arrays.asList(filter.split(",")));
    }

    /**
     * True while the device is locked behind a secure keyguard (PIN, pattern, password).
     */
    public static boolean isDeviceLocked(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.isDeviceLocked();
    }

    public static boolean isKeyguardSecure(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.isKeyguardSecure();
    }

    /**
     * The display is brought up only while the service is switched on, no call is active and,
     * in pocket mode, the proximity sensor is not covered.
     */
    public static boolean shouldNotify(Context context) {
        boolean serviceEnabled = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(Constants.SHRD_PREFS_IS_NOTIFY_SERV_ENABLED, false);
        // All three must hold; with the service on and no call, pocket mode on with the sensor
        // near still gives false.
        return serviceEnabled
                && AppSettings.callState == TelephonyManager.CALL_STATE_IDLE
                && !(AppSettings.pocketModeEnabled && AppSettings.proximityNear);
    }

    /**
     * Starts the display activity named by the stored display mode, in a new task since the
     * caller is a service or receiver.
     */
    public static void launchDisplayActivity(Context context) {
        // The preference key is itself a string resource; with no stored mode, the default mode is
        // used and maps as in getDisplayActivityClass.
        String mode = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.SHRD_PREFS_DISPLAY_MODE), context.getString(R.string.DISPLAY_MODE_DEFAULT_VALUE));
        Intent intent = new Intent(context, getDisplayActivityClass(context, mode));
        // Starting an activity from a non-activity context throws without NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isScreenInteractive(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager.isInteractive();
    }

    /**
     * Night, with night mode on, is from ALARM_SLEEP_HOUR up to ALARM_WAKE_UP_HOUR (00:00 to 05:59).
     */
    public static boolean isNightTime() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The wake hour itself is excluded, and the result is false whenever nightMode is off.
        return AppSettings.nightMode && hour >= Constants.ALARM_SLEEP_HOUR && hour < Constants.ALARM_WAKE_UP_HOUR;
    }

    /**
     * The system screen-off timeout in milliseconds; 0 when the setting is absent.
     */
    public static long getScreenTimeout(Context context) {
        return Settings.System.getLong(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0L);
    }

    /**
     * The ongoing notification the service runs in the foreground with; a tap opens the app.
     */
    public static Notification buildForegroundNotification(Context context) {
        final String CHANNEL_ID = "AON_FOREGROUND_SERVICE_CHANNEL_ID_NAME";
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is created only once; later calls find it and skip this. LOW importance
        // shows it without sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
            NotificationChannel channel = NotificationChannels.create(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
        }
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TOP brings an existing MainActivity back to the front instead of stacking another
        // one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Android 12 and later require a mutability flag on every PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        // Before Android O the channel id is ignored.
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_stat_notify)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.foreground_service_text))
                .setOngoing(true)
                .setContentIntent(pendingIntent)
                .build();
    }

    public static void startActivityNewTask(Context context, Class<?> activityClass) {
        Intent intent = new Intent(context, activityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Fills the battery fields from the last battery broadcast the system kept.
     */
    public static void reportBatteryStatus(Context context) {
        // With a null receiver nothing is registered; the call only returns the sticky
        // ACTION_BATTERY_CHANGED intent, or null if none has been sent yet.
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryIntent != null) {
            new BatteryStatus(batteryIntent).refresh();
        }
    }

    /**
     * Posts the wake notification whose intent brings the display back over the lock screen.
     */
    public static void wakeScreen(Context context) {
        // A helper instance is built before the static call; it is not kept.
        new NotificationHelper(context);
        NotificationHelper.showNotification(context);
    }

    public static boolean isMusicActive(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.isMusicActive();
    }

    /**
     * The time as the displays show it: "h:mm" or, with the system's 24-hour setting, "H:mm";
     * then ":ss" when showSeconds is on and " AM"/" PM" when showAmPm is on in 12-hour mode.
     * The hour always comes before the first colon.
     */
    public static String getCurrentTime(Context context) {
        // Follows the user's system 12/24-hour setting, not the locale.
        boolean is24Hour = android.text.format.DateFormat.is24HourFormat(context);
        String pattern = (is24Hour ? "H:mm" : "h:mm")
                + (AppSettings.showSeconds ? ":ss" : "")
                + (AppSettings.showAmPm && !is24Hour ? " a" : "");
        // A new formatter per call, so no SimpleDateFormat is shared between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /**
     * The plain time, "h:mm" or, with the system's 24-hour setting, "H:mm", whatever the seconds
     * and AM/PM settings say.
     */
    public static String getTimeString(Context context) {
        String pattern = android.text.format.DateFormat.is24HourFormat(context) ? "H:mm" : "h:mm";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /**
     * Today's date in the given SimpleDateFormat pattern, e.g. "EEEE, MMMM d" gives
     * "Monday, March 4".
     */
    public static String getFormattedDate(String pattern) {
        // An invalid pattern throws IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /**
     * Builds the clock view of the style named clockName (ignoring case) from
     * BillingConstants.getClockStyles; an unknown name gives the first, default style.
     */
    public static ClockViewBase createClockView(Context context, String clockName) {
        LinkedHashSet<ClockInfo> styles = BillingConstants.getClockStyles(context);
        // The first entry of the LinkedHashSet is the fallback; an empty set throws
        // NoSuchElementException here.
        ClockInfo chosen = styles.iterator().next();
        // The loop does not stop at a match, so among names differing only in case the last one
        // wins; a null clockName matches nothing.
        for (ClockInfo info : styles) {
            if (info.getName().equalsIgnoreCase(clockName)) {
                chosen = info;
            }
        }
        try {
            // getConstructor finds only a public constructor taking exactly one Context.
            return (ClockViewBase) chosen.getClockClass().getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            // A missing constructor, failed access or a constructor that throws all become one
            // unchecked exception naming the view class.
            throw new IllegalStateException("Cannot build clock view " + chosen.getType(), e);
        }
    }
}
