/*
 * Static, process-wide fields with no locking or saving of their own. A value one component writes
 * is read directly by others in the same process and is lost when the process ends. Stored display
 * options come first, then options that keep their field defaults, then runtime display, screen,
 * call, notification, battery and media state.
 */
package app.util;

/**
 * Process-wide settings and device state: the display options loaded by
 * AppearanceUtils.loadPreferences, and the screen, battery, call and media state that the
 * receivers and the service record for the displays.
 */
public abstract class AppSettings {
    /** The stored clock style: a name of BillingConstants.getClockStyles. */
    public static String clockName;
    /**
     * Adds ":ss" to AppUtils.getCurrentTime.
     */
    public static boolean showSeconds;
    public static boolean showDate;
    public static boolean showWeather;
    public static boolean showBattery;
    public static boolean keepScreenOn;
    public static boolean showWeekday;
    /** Window brightness, 0 to 1. */
    public static float brightnessLevel;
    public static boolean showAlarm;
    public static boolean vibrate;
    public static boolean hideStatusBar;
    public static boolean hideNavBar;
    public static boolean useAppIcon;
    public static boolean largeText;
    public static String fontName;
    /** Clock text size. */
    public static int fontSize;
    public static int dateSize;
    public static int textSize;
    public static int textColor;
    /**
     * Adds " AM"/" PM" in getCurrentTime, and only when the system clock is in 12-hour mode.
     */
    public static boolean showAmPm;
    public static boolean showSeparator;
    public static boolean showHeader;
    public static boolean showBorder;
    public static boolean showLock;
    public static boolean showIcon;
    /**
     * SimpleDateFormat pattern of the date line, with the weekday when showWeekday is on (its
     * default) and without it otherwise.
     */
    public static String dateFormat = "EEEE, MMMM d";
    // Display options no stored preference sets: they keep these defaults.
    public static boolean autoBrightness;
    public static boolean landscapeMode;
    /** Moves the display to the next gravity each minute. */
    public static boolean shiftPosition;
    public static boolean blockBackKey;
    /** Keeps the display open when it loses the foreground, and wakes it with the notification. */
    public static boolean lockScreenMode;
    public static boolean edgeLighting;
    public static boolean showMediaPanel;
    public static boolean showMusicInfo;
    public static boolean showMediaControls;
    public static boolean useThemeColor;
    public static boolean monitorBattery;
    public static boolean lightIcons;
    public static boolean compactLayout;
    public static int notificationMarginTop;
    // Display state, set by the displays.
    public static boolean displayVisible;
    public static boolean receiversRegistered;
    public static int displayCounter;

    public static boolean screenOff;
    public static boolean deviceLocked;
    /** 0 after screen on, 1 after screen off, 2 after the user unlocks. */
    public static int screenState;
    /** Time of the last screen off. */
    public static long lastScreenTime;
    /** Time the device was last found locked. */
    public static long lastWakeTime;
    /**
     * Compared with TelephonyManager.CALL_STATE_IDLE in shouldNotify; the default 0 equals
     * CALL_STATE_IDLE, so an unset value counts as no call.
     */
    public static int callState;
    public static int activeServices;
    /**
     * Null until assigned; AppUtils.getNotificationFilterList reads the filter from preferences,
     * not from this field.
     */
    public static java.util.List<String> notificationFilter;
    public static boolean hasPendingNotifications;
    public static boolean wakePending;
    public static boolean forceWake;
    public static boolean fastWake;
    public static boolean filterActive;
    public static boolean animateNewNotify;
    public static boolean listenerFlag;
    public static boolean notificationShowing;
    public static String displayModeValue;
    public static int displayMode;
    /**
     * isNightTime is false whenever this is off, which is its default.
     */
    public static boolean nightMode;
    public static boolean silentMode;
    /**
     * Together with proximityNear, this keeps shouldNotify false while the sensor is covered.
     */
    public static boolean pocketModeEnabled;
    public static boolean proximityNear;
    public static boolean previousProximityNear;
    public static int batteryLevel;
    public static String batteryStatus;
    public static int batteryTemperature;
    public static String plugType;
    public static boolean mediaEnabled;
    public static int mediaUpdateMode;
    /**
     * Null until a media session token is stored.
     */
    public static android.media.session.MediaSession.Token mediaToken;
}
