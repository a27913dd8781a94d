/*
 * Runs as a notification listener that keeps itself in the foreground and feeds an always-on home
 * screen through local broadcasts. initService() registers the command, proximity, screen, alarm
 * and call-state receivers and then calls checkScreen(). It also calls sendNotificationList(),
 * which collects the newest notification of each filtered package into a package-to-icon map and
 * broadcasts it while no call is active. Each new post goes through checkScreen(), which refreshes
 * the list and schedules wakeTask, polls with pollTask until the device locks, or only marks a
 * wake as pending. State is shared through static AppSettings fields and static receiver
 * references. tearDown() undoes what initService() registered.
 */
package com.brilatra.alwayson.service;

import app.util.AppSettings;
import app.util.AppUtils;
import app.util.BillingConstants;
import app.util.EventLog;
import app.util.InAppUpdateHelper;
import app.util.PermissionUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.drawable.Icon;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.brilatra.alwayson.PermissionsActivity;
import com.brilatra.alwayson.R;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

import app.settings.AppearanceUtils;

import app.device.NotificationHelper;
import app.device.ProximityReceiver;
import app.device.ScreenReceiver;

/*
 * Background Service
 * Pushes a foreground notification to keep the app running in background
 * Loads notifications and pushes them to the Home Screen
 * Tracks the call state and closes the Home Screen during calls
 */

public class NotificationAlwaysONService extends NotificationListenerService {


    /**
     * tearDown() nulls commandReceiver, screenReceiver, callStateMonitor and alarmReceiver, and
     * initService() recreates each one that is null; notificationHelper and clock are replaced on
     * every initService().
     */
    private static CommandReceiver commandReceiver;
    private static ScreenReceiver screenReceiver;
    private static CallStateMonitor callStateMonitor;
    private static AlarmReceiver alarmReceiver;
    private static NotificationHelper notificationHelper;
    private static Calendar clock;

    /**
     * Period between pollTask runs, and also the wait a device without a secure keyguard gets
     * before pollTask stops polling.
     */
    private final long retryIntervalMs = 3000L;
    /**
     * Time pollTask has waited so far, growing in steps of retryIntervalMs; it is cleared to 0
     * only when pollTask stops on success.
     */
    private long retryDelay = 0L;



    /**
     * Set by initService() and cleared by onDestroy(); onCreate() reads it before deciding to
     * start the service.
     */
    private boolean serviceRunning = false;
    private boolean notifyPending;
    /**
     * Today's 19:00 and 21:00 update window, and the midnight of the last day an update check was
     * started; checkForDailyUpdate() rebuilds each once it falls before today's midnight.
     */
    private Calendar windowStart,windowEnd, lastWindowStart;

    private ProximityReceiver proximityReceiver;
    private LocalBroadcastManager localBroadcastManager;
    private Handler wakeHandler;
    private Handler pollHandler;
    private boolean bound;
    private SimpleDateFormat dateFormat;
    private SharedPreferences prefs;
    /**
     * Time stamp and device model from the last onBind(), logged again by onUnbind().
     */
    private String bindInfo="";




    /**
     * Decides whether to bring up the final activity. Under forceWake it only marks a wake as
     * pending. Otherwise it launches only when AppUtils.shouldNotify agrees. It clears wakePending
     * when nothing is shown, so a later refreshAndWake() can schedule again.
     */
    private final Runnable wakeTask = new Runnable() {
        @Override
        public void run() {
            if (AppSettings.forceWake) {
                AppSettings.wakePending = true;
            } else {
                if (AppUtils.shouldNotify(NotificationAlwaysONService.this)) {
                    AppSettings.wakePending = true;
                    AppUtils.launchDisplayActivity(NotificationAlwaysONService.this);
                } else {
                    AppSettings.wakePending = false;
                }
            }
        }
    };


    /**
     * Runs while the screen is off but not yet locked. With a secure keyguard it reposts every 3 s
     * until the device reports locked or tearDown() removes it. Without one it gives up after a single
     * retry. On success it records lastWakeTime, which the filter in sendNotificationList() compares post times
     * against.
     */
    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            AppSettings.deviceLocked = AppUtils.isDeviceLocked(NotificationAlwaysONService.this);
            boolean secure = AppUtils.isKeyguardSecure(NotificationAlwaysONService.this);
            // Secure keyguard: it succeeds once the device reports locked and reposts until then.
            // No secure keyguard: the first run has retryDelay 0 < 3000, adds 3000 and reposts;
            // the second run has 3000 >= 3000 and succeeds.
            if ((secure && AppSettings.deviceLocked) || (!secure && retryDelay >= retryIntervalMs)) {
                AppSettings.lastWakeTime = System.currentTimeMillis();
                retryDelay = 0L;
                // The screen may have come back on during the wait, so the list is refreshed only
                // if it is still off or locked.
                if (AppSettings.screenOff || AppSettings.deviceLocked) {
                    refreshAndWake();
                }
                return;
            }
            retryDelay += retryIntervalMs;
            // Removing first keeps at most one pollTask pending, even if checkScreen() has posted
            // one too.
            pollHandler.removeCallbacks(pollTask);
            pollHandler.postDelayed(pollTask, retryIntervalMs);
        }
    };




    @Override
    public void onCreate() {
        super.onCreate();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Starts the always-on service from the listener's own creation when the user enabled it
        // in preferences.
        if (prefs.getBoolean("SHRD_PREFS_IS_NOTIFY_SERV_ENABLED", false)&&!serviceRunning) {
            AppUtils.startAlwaysOnService(this);
        }
        // Used only by onBind() to stamp bindInfo.
        dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared before tearDown() so the instance no longer counts as running while its
        // receivers are removed.
        serviceRunning = false;
        tearDown();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed. initService() runs again
        // on every start command.
        initService();
        return START_STICKY;
    }



    public void initService() {
        // Tears down first so repeated start commands do not register the receivers twice. tearDown()
        // also decrements activeServices, which the next line increments again.
        tearDown();
        serviceRunning = true;
        AppSettings.activeServices++;

        // A Handler made without a Looper binds to the calling thread's looper, which for these
        // service callbacks is the main thread.
        if (wakeHandler == null) {wakeHandler = new Handler();}
        if (pollHandler == null) {pollHandler = new Handler();}
        if (localBroadcastManager == null) {localBroadcastManager = LocalBroadcastManager.getInstance(this);}
        // tearDown() nulled the previous monitor, so each start normally builds and registers a
        // fresh one.
        if(callStateMonitor==null){callStateMonitor = new CallStateMonitor(this);}
        callStateMonitor.register();
        Notification foregroundNotification = AppUtils.buildForegroundNotification(this);

        // The foreground notification is used only when the listener is enabled and every
        // permission is granted. Otherwise the user is sent to PermissionsActivity and the
        // listener is asked to stop, and initService() still goes on with the registrations below.
        if (PermissionUtils.isNotificationListenerEnabled(this) && PermissionUtils.hasAllPermissions(this)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // special-use foreground service type
                startForeground(1, foregroundNotification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
            } else {
                startForeground(1, foregroundNotification);
            }
            //show foreground notification
        } else {
            //show permission activity
            AppUtils.startActivityNewTask(this, PermissionsActivity.class);
            stopListenerService();
        }
        // Reset here; sendNotificationList() below recomputes it from the active notifications.
        AppSettings.hasPendingNotifications = false;

        // Appearance settings and the lock state are reloaded on every start so later decisions
        // use current values.
        AppearanceUtils.loadPreferences(this);
        AppSettings.deviceLocked=AppUtils.isDeviceLocked(this);

        // register broadcastreceiver
        AppSettings.notificationFilter = AppUtils.getNotificationFilterList(this);
        // The filter reloaded above decides which packages sendNotificationList() and the posted
        // and removed callbacks act on.
        if (commandReceiver == null) {commandReceiver = new CommandReceiver();}
        
        IntentFilter filter = new IntentFilter();
        // CommandReceiver reacts only to this local action and reads the command from its
        // "command" extra.
        filter.addAction("com.brilatra.alwayson.service.NOTIFICATION_LISTENER_SERVICE");

        localBroadcastManager.registerReceiver(commandReceiver, filter);

        // ProximityReceiver is a shared instance fetched on every start; tearDown() unregisters it
        // but keeps the reference.
        proximityReceiver = ProximityReceiver.getInstance();
        proximityReceiver.register(this);
        // screenReceiver is static and is only nulled in tearDown(), so an instance left from an earlier
        // start is reused.
        if (screenReceiver == null) {screenReceiver = ScreenReceiver.getInstance();}
        screenReceiver.register(this);

        if (alarmReceiver == null) {
            alarmReceiver = new AlarmReceiver();
        }

        IntentFilter intentFilter = new IntentFilter();
        registerReceiver(alarmReceiver, intentFilter);

        // A non-null notificationHelper is what enables the "cancelNotifications" command.
        notificationHelper = new NotificationHelper(this);

        clock = Calendar.getInstance();

        // Must be set before checkScreen(false), which branches on screenOff.
        AppSettings.screenOff = !AppUtils.isScreenInteractive(this);
        checkScreen(false);
        // Runs whichever branch checkScreen() took, so the home screen gets a list even when the
        // screen is on and unlocked.
        sendNotificationList();

        // Only asks the system to rebind when onBind() has not marked the listener as bound.
        if (!bound) {requestListenerRebind();}
    }

    /**
     * Debounces the wake. Only the latest requested delay counts, because a pending wakeTask is
     * removed first. The handler is created lazily since this can run before initService().
     */
    public void scheduleWake(long delay) {
        if (wakeHandler == null) {wakeHandler = new Handler();}
            wakeHandler.removeCallbacks(wakeTask);
            wakeHandler.postDelayed(wakeTask, delay);

    }

    /**
     * Chooses how to react to new notifications. If forced or locked, it refreshes and wakes now.
     * If the screen is off but not locked, it polls until the lock takes effect. If forceWake is
     * set, it wakes. Otherwise the screen is on and unlocked, so it only marks a wake as pending.
     * Before initService() has created pollHandler, the screen-off branch does nothing.
     */
    private void checkScreen(boolean forceOn) {
        if (forceOn) {
            refreshAndWake();
        } else if (AppUtils.isDeviceLocked(this)) {
            refreshAndWake();
        } else if (AppSettings.screenOff) {
            if (pollHandler != null) {
                pollHandler.removeCallbacks(pollTask);
                pollHandler.post(pollTask);
            }
        } else if (AppSettings.forceWake) {
            refreshAndWake();
        } else {
            AppSettings.wakePending = true;
        }
    }


    /**
     * Starts at most one in-app update check per day, and only while the time lies strictly
     * between 19:00 and 21:00 local time. Example: a post at 20:15, with lastWindowStart from
     * yesterday, starts the check and sets lastWindowStart to today's midnight, so a post at 20:40
     * skips it; a post at 18:50 does nothing and leaves the day open. Only onNotificationPosted()
     * calls it, so a day with no posts inside the window gets no check. Any exception is logged
     * through AppUtils.logSelectContent.
     */
    private void checkForDailyUpdate() {
        try {
            Date currentTime = new Date();
            Calendar todayMidnight = Calendar.getInstance();
            todayMidnight.set(Calendar.HOUR_OF_DAY, 0);
            todayMidnight.set(Calendar.MINUTE, 0);
            todayMidnight.set(Calendar.SECOND, 0);
            todayMidnight.set(Calendar.MILLISECOND, 0);
            // A window built on an earlier day lies before today's midnight and is rebuilt for
            // today; a window built today is reused.
            if (windowStart == null || windowStart.before(todayMidnight)) {
                windowStart = Calendar.getInstance();
                windowStart.set(Calendar.HOUR_OF_DAY, 19);
                windowStart.set(Calendar.MINUTE, 0);
                windowStart.set(Calendar.SECOND, 0);
                windowStart.set(Calendar.MILLISECOND, 0);
            }
            if (windowEnd == null || windowEnd.before(todayMidnight)) {
                windowEnd = Calendar.getInstance();
                windowEnd.set(Calendar.HOUR_OF_DAY, 21);
                windowEnd.set(Calendar.MINUTE, 0);
                windowEnd.set(Calendar.SECOND, 0);
                windowEnd.set(Calendar.MILLISECOND, 0);
            }
            if (lastWindowStart== null || lastWindowStart.before(todayMidnight)){
                Date windowStartTime = windowStart.getTime();
                Date windowEndTime = windowEnd.getTime();
                if (currentTime.after(windowStartTime) && currentTime.before(windowEndTime)) {
                    // check for an update once a day inside the time window
                    InAppUpdateHelper.checkForUpdate(this, this::onUpdateChecked);
                    // Recorded only once the check is requested, so a post outside the window
                    // leaves later posts that day free to try again.
                    lastWindowStart= todayMidnight;
                }
            }
        }catch(Exception e){
            AppUtils.logSelectContent(this, BillingConstants.errorLabel, BillingConstants.inAppUpdateErrorLabel, e.getMessage());
        }


    }



    /**
     * Result callback passed to InAppUpdateHelper.checkForUpdate(); the update notification is
     * shown only when an update is available.
     */
    private void onUpdateChecked(boolean updateAvailable) {
        if (updateAvailable) {
            InAppUpdateHelper.showUpdateNotification(this);
        }
    }
    /**
     * Orders notifications newest first. Example: a posted at 100 and b at 200 gives compare(200,
     * 100) = 1, so b sorts before a. Long.compare avoids the overflow that subtracting the times
     * could cause.
     */
    private static int compareNewestFirst(StatusBarNotification a, StatusBarNotification b) {
        return Long.compare(b.getPostTime(), a.getPostTime());
    }

    /**
     * Refreshes the list first so the wake decision sees the current hasPendingNotifications.
     * fastWake wakes after 200 ms whether or not anything is pending. Otherwise it wakes after
     * 1000 ms only when something is pending and no wake is already pending. scheduleWake() keeps
     * only the latest delay.
     */
    private void refreshAndWake() {
        sendNotificationList();
        if (AppSettings.fastWake) {
            scheduleWake(200L);
        } else if (AppSettings.hasPendingNotifications && !AppSettings.wakePending) {
            scheduleWake(1000L);
        }
    }

    private void publishMediaSession(StatusBarNotification sbn) {
        if (AppSettings.mediaEnabled) {
            // Notifications without a media session token give null here and are skipped.
            MediaSession.Token token = (MediaSession.Token) sbn.getNotification().extras.getParcelable("android.mediaSession");
            if (token != null) {
                MediaController controller = new MediaController(this, token);
                PlaybackState state = controller.getPlaybackState();
                // Only a playing session replaces AppSettings.mediaToken; a paused or stopped
                // session leaves the previous token in place.
                if (state != null && state.getState() == PlaybackState.STATE_PLAYING) {
                    AppSettings.mediaToken = token;
                    Intent i = new Intent("com.brilatra.alwayson.MEDIA_SESSION");
                    i.putExtra("ntype", "refreshToken");
                    if (localBroadcastManager != null) {
                        localBroadcastManager.sendBroadcast(i);
                    }
                }
            }
        }
    }
    /**
     * Builds a map of lower-case package name to "iconResId,1" for the filtered packages and
     * broadcasts it to the home screen. Because the array is sorted newest first and a package
     * already in the map is skipped, only each package's newest notification counts. Example: two
     * posts from one package at 10 and 20 ms keep only the icon of the one at 20.
     */
    private void sendNotificationList() {
        StatusBarNotification[] activeNotificationsList = null;
        String packagesMessage = "";
        String tickerText = "";
        String notificationTitle = "";
        String notificationText = "";
        LinkedHashMap<String, String> hmNotificationsDetails = new LinkedHashMap<String, String>();
        int notificationPicture = 0;
        // Reset before the scan so that a failed or empty scan reports nothing pending.
        AppSettings.hasPendingNotifications = false;

        // get available notifications
        try {

            // A failure here is logged and leaves the array null, so the broadcast below carries
            // an empty map with "nlistClear".
            activeNotificationsList = getActiveNotifications();
            if (activeNotificationsList != null) {
                Arrays.sort(activeNotificationsList, (a, b) -> compareNewestFirst(a, b));
            }
        } catch (SecurityException ex) {
            Log.e("NotificationAlwaysONSer", ex.getMessage());
            AppUtils.logSelectContent(this, BillingConstants.errorLabel, BillingConstants.notificationErrorLabel, ex.getMessage());
        } catch (RuntimeException ex) {
            Log.e("NotificationAlwaysONSer", ex.getMessage());
            AppUtils.logSelectContent(this, BillingConstants.errorLabel, BillingConstants.notificationErrorLabel, ex.getMessage());
        } catch (OutOfMemoryError e) {
            Log.e("NotificationAlwaysONSer", e.getMessage());
            AppUtils.logSelectContent(this, BillingConstants.errorLabel, BillingConstants.notificationErrorLabel, e.getMessage());
        }


        // loop through the notifications array
        if (activeNotificationsList != null) {

            for (StatusBarNotification activeNotification : activeNotificationsList) {
                    // Lower-cased to match the filter, which holds lower-case package names.
                    String packageName = activeNotification.getPackageName().toLowerCase();


                    // Loaded lazily because this can run before initService() has filled the
                    // filter.
                    if (AppSettings.notificationFilter == null) {
                        AppSettings.notificationFilter = AppUtils.getNotificationFilterList(NotificationAlwaysONService.this);
                    }


                    // if package if present in the filter list
                    if (AppSettings.notificationFilter.contains(packageName) && !hmNotificationsDetails.containsKey(packageName)) {

                        if (activeNotification.getNotification().tickerText != null) {
                            tickerText = activeNotification.getNotification().tickerText.toString().toLowerCase(Locale.US);
                        }
                        Bundle extras = activeNotification.getNotification().extras;

                         notificationTitle = "";
                         notificationText = "";
                        if (extras.getCharSequence("android.title") != null) {
                            notificationTitle = extras.getCharSequence("android.title").toString().toLowerCase(Locale.US);
                        }
                        if (extras.getCharSequence("android.text") != null) {
                            notificationText = extras.getCharSequence("android.text").toString().toLowerCase(Locale.US);
                        }

                        // get Android small icon
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                            // Releases before P read the icon resource id from the "android.icon"
                            // extra.
                            notificationPicture = extras.getInt("android.icon");
                        } else {
                            // A bitmap or missing icon has no resource id and gives 0.
                            Icon smallIcon = activeNotification.getNotification().getSmallIcon();
                            notificationPicture = smallIcon != null && smallIcon.getType() == Icon.TYPE_RESOURCE ? smallIcon.getResId() : 0;
                        }

                        boolean isCallMissed = false;

                        if ("com.android.phone,com.android.dialer,com.android.server.telecom,com.samsung.android.dialercom.google.android.dialer".contains(packageName)) {
                                 // A call notification counts as missed when lastScreenTime falls
                                 // 0 to 2 s after its post time plus the screen timeout, and the
                                 // keyguard is not secure. Example: a post at 10000 ms with a
                                 // 30000 ms timeout and lastScreenTime 41000 gives 1000, which is
                                 // inside the range.
                                 long screenDelay = AppSettings.lastScreenTime - (activeNotification.getPostTime() + AppUtils.getScreenTimeout(this));
                                 isCallMissed = !AppUtils.isKeyguardSecure(NotificationAlwaysONService.this) && screenDelay >= 0 && screenDelay < 2000;

                            } else if("com.google.android.apps.messaging,com.android.messaging,com.android.mms,com.google.android.talk,com.samsung.android.messaging".contains(packageName)){
                        }



                        String filterContains = "1";
                        if (!filterContains.equalsIgnoreCase("")) {
                            // With filterActive off, every filtered package is listed. With it on,
                            // only notifications posted at or after lastWakeTime or lastScreenTime
                            // are listed, plus missed calls on a keyguard that is not secure.
                            // Example: with lastWakeTime 5000 and lastScreenTime 8000, a post at
                            // 6000 is listed and a post at 4000 is not.
                            if (!AppSettings.filterActive
                                || AppSettings.filterActive
                                && (
                                (activeNotification.getPostTime() >= AppSettings.lastWakeTime
                                || activeNotification.getPostTime() >= AppSettings.lastScreenTime)
                                || (!AppUtils.isKeyguardSecure(this) && isCallMissed))
                            ){
                                // The value is the icon resource id followed by ",1", for example
                                // "0,1" when the icon is a bitmap.
                                hmNotificationsDetails.put(packageName, notificationPicture + "," + filterContains);
                                packagesMessage += "," + packageName;
                                AppSettings.hasPendingNotifications = true;
                            }
                        }


                    }
                    // Runs for every active notification, filtered or not, so a playing media
                    // session is found in any package.
                    publishMediaSession(activeNotification);
            }
        }

        // send the notification list to the home screen when no call is active, or clear it when
        // nothing is pending
        if (AppSettings.callState == TelephonyManager.CALL_STATE_IDLE) {
            Intent i = new Intent("com.brilatra.alwayson.NOTIFICATION_LISTENER_HOME");
            i.putExtra("ntype", AppSettings.hasPendingNotifications ? "nlist" : "nlistClear");
            // The map goes out as a Serializable extra keyed by lower-case package name;
            // "nlistClear" carries an empty map.
            i.putExtra("hmNotificationsDetails", hmNotificationsDetails);
            if (localBroadcastManager != null) {
                localBroadcastManager.sendBroadcast(i);
            }
        }

    }


    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {



        notifyPending = false;
        // The filter holds package names in lower case.
        String packageName = sbn.getPackageName().toLowerCase();
        // if package is present in the list
        if (AppSettings.notificationFilter != null && AppSettings.notificationFilter.contains(packageName)) {

            String notificationTitle = "";
            String notificationText = "";
            Bundle extras = sbn.getNotification().extras;


            if (extras.getCharSequence("android.title") != null) {
                notificationTitle = extras.getCharSequence("android.title").toString().toLowerCase(Locale.US);
            }
            if (extras.getCharSequence("android.text") != null) {
                notificationText = extras.getCharSequence("android.text").toString().toLowerCase(Locale.US);
            }


            // For that one package, posts whose title contains either new-messages string resource
            // wake nothing and play no animation.
            if (packageName.equalsIgnoreCase("com.whatsapp")&&(notificationTitle.contains(getResources().getString(R.string.whatsapp_notification_text_new_messages_1))||notificationTitle.contains(getResources().getString(R.string.whatsapp_notification_text_new_messages_2)))) {
                //do nothing
            } else {
                // Cleared so refreshAndWake()'s !wakePending check lets this post schedule a wake.
                AppSettings.wakePending = false;
                checkScreen(false);
                if (AppSettings.animateNewNotify) {
                    Intent i = new Intent("com.brilatra.alwayson.NOTIFICATION_LISTENER_HOME");
                    i.putExtra("ntype", "showNewNotifyAnimation");
                    if (localBroadcastManager != null) {
                        localBroadcastManager.sendBroadcast(i);
                    }
                }
            }
        }
        // Runs for every post, including packages outside the filter.
        publishMediaSession(sbn);
        checkForDailyUpdate();
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        String packageName = sbn.getPackageName().toLowerCase();
        if ((AppSettings.notificationFilter != null && AppSettings.notificationFilter.contains(packageName))) {

            // A removal from a filtered package resends the list so the home screen drops it;
            // removals from other packages resend nothing.
            sendNotificationList();

        }

        publishMediaSession(sbn);
    }


    @Override
    public void onListenerConnected() {
        super.onListenerConnected();

    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();


    }



    /**
     * Acts on the "command" extra of the local broadcast registered in initService(); commands it
     * does not list are ignored.
     */
    class CommandReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getStringExtra("command").equals("clearall")) {
                // Asks the system to dismiss every clearable notification this listener can see,
                // across all apps.
                NotificationAlwaysONService.this.cancelAllNotifications();
            } else if (intent.getStringExtra("command").equals("makeawake")) {

            } else if (intent.getStringExtra("command").equals("list")) {
                sendNotificationList();
            } else if (intent.getStringExtra("command").equals("checkScreen")) {
                checkScreen(false);

            } else if (intent.getStringExtra("command").equals("cancelNotifications")) {
                if (notificationHelper != null) {
                    // notificationHelper is set only by initService(), so the cancel runs only
                    // after a start.
                    NotificationHelper.cancelNotification();
                }
            } else if (intent.getStringExtra("command").equalsIgnoreCase("batteryStatus")) {
            } else if (intent.getStringExtra("command").equalsIgnoreCase("activityHidden")) {
                // During a call the home screen was closed by CallStateMonitor, so the screen is
                // re-checked only while the call state is idle.
                if (AppSettings.callState == TelephonyManager.CALL_STATE_IDLE) {
                    checkScreen(false);
                }
            }
            else if (intent.getStringExtra("command").equalsIgnoreCase("stopService")) {
                // Removes receivers and pending tasks before the listener is unbound and stopped.
                tearDown();
                try {
                    stopListenerService();
                } catch (Exception ex) {
                    EventLog.logEventDetail("NotificationAlwaysONSer", "Service manager can't stop service " + ex.getMessage());
                }
            }

        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        if(prefs==null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
        }

        // schedule a restart of the service if it is enabled
        if (prefs.getBoolean("SHRD_PREFS_IS_NOTIFY_SERV_ENABLED", false)){



        Intent serviceIntent = new Intent(getApplicationContext(), NotificationAlwaysONService.class);
        serviceIntent.setPackage(getPackageName());

        // FLAG_ONE_SHOT lets the intent fire once, and FLAG_IMMUTABLE keeps it from being changed.
        // ELAPSED_REALTIME does not wake the device, so the restart comes 1 s after task removal
        // or at the next wake-up.
        PendingIntent restartServicePendingIntent = PendingIntent.getService(getApplicationContext(), 1, serviceIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        alarmService.set(
                AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + 1000,
                restartServicePendingIntent);
        }
        super.onTaskRemoved(rootIntent);

    }

    /**
     * bound is what lets initService() request a rebind only when the system has not bound the listener.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        bound = false;
        AppUtils.logSelectContent(this,"onUnbind","onUnbind",this.bindInfo);
        return super.onUnbind(intent);


    }

    @Override
    public final IBinder onBind(Intent intent) {
        bound = true;
        try {
            // bindInfo is assigned inside the log call, so the same stamp is available to
            // onUnbind().
            AppUtils.logSelectContent(this,"onBind","onBind",this.bindInfo = dateFormat.format(new Date())+"_"+ Build.MODEL);
        }catch (Exception e){
            AppUtils.logSelectContent(this, BillingConstants.errorLabel, "onBind", e.getMessage());
        }

        return super.onBind(intent);
    }

    /**
     * Each stage has its own try block, so a failed unbind still leads to stopForeground() and
     * stopSelf(). stopForeground(true) also removes the foreground notification.
     */
    public void stopListenerService() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                requestUnbind();
            }
        }catch(Exception e){
            EventLog.logEventDetail("NotificationAlwaysONSer", "Failed to unbind NotificationListenerService: " + e.getMessage());
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                stopForeground(true);
            }
            stopSelf();
        }catch(Exception e){
         EventLog.logEventDetail("NotificationAlwaysONSer", "Service manager can't stop service " + e.getMessage());
        }
    }


    /**
     * Disabling and then re-enabling this component with DONT_KILL_APP makes the system drop its
     * listener binding and bind it again; from N on, requestRebind() asks for that rebinding
     * directly.
     */
    public void requestListenerRebind() {
        PackageManager packageManager = getPackageManager();
        ComponentName thisComponent = new ComponentName(this, NotificationAlwaysONService.class);
        packageManager.setComponentEnabledSetting(thisComponent, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        packageManager.setComponentEnabledSetting(thisComponent, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationListenerService.requestRebind(new ComponentName(this, NotificationAlwaysONService.class));
        }
    }


    /**
     * Undoes initService(). Every step checks for null, so it can run before a start or twice. All
     * steps share one try block, so an exception in one unregister skips the steps after it,
     * including the activeServices decrement and the closeApp broadcast.
     */
    public void tearDown() {

        try {
            if (wakeHandler != null) {
                wakeHandler.removeCallbacks(wakeTask);
            }
            if (pollHandler != null) {
                pollHandler.removeCallbacks(pollTask);
            }
            if (commandReceiver != null) {
                localBroadcastManager.unregisterReceiver(commandReceiver);
                commandReceiver = null;
            }
            if (proximityReceiver != null) {
                // The shared ProximityReceiver is unregistered but not nulled; initService()
                // fetches it again.
                proximityReceiver.unregister();

            }
            if (screenReceiver != null) {
                screenReceiver.unregister();
                screenReceiver = null;
            }
            if (callStateMonitor != null) {callStateMonitor.unregister();
                callStateMonitor = null;
            }
            if (alarmReceiver != null) {
                unregisterReceiver(alarmReceiver);
                alarmReceiver = null;
            }


            // The guard keeps the shared count from going below zero when tearDown() runs without
            // a matching start.
            if (AppSettings.activeServices > 0) {AppSettings.activeServices--;}

            Intent i = new Intent("com.brilatra.alwayson.NOTIFICATION_LISTENER_HOME");
            // Sends the same closeApp command CallStateMonitor sends for calls, so the home screen
            // closes once the service stops listening.
            i.putExtra("ntype", "closeApp");
            if (localBroadcastManager != null) {localBroadcastManager.sendBroadcast(i);
            }
        } catch (Exception e){}
    }

}
