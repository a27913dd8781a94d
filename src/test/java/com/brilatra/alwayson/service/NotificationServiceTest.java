/*
 * Robolectric tests for NotificationAlwaysONService and MusicMonitor: they check what starts, what
 * is broadcast, and what is written to AppSettings when notifications are posted, commands arrive
 * and media sessions play. Each test first calls reset() to clear the static AppSettings fields
 * and the LocalBroadcastManager singleton, and to move local time to noon. It then grants access
 * and starts the service, listens with record() and advances the main looper with idle(). The
 * static helpers and constants are public or package-private because ReceiversTest reuses them.
 * The expected outcomes are read either from the list returned by record() or from the shared
 * lastMap field.
 */
package com.brilatra.alwayson.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.media.AudioAttributes;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import com.brilatra.alwayson.DisplayClassic;
import com.brilatra.alwayson.PermissionsActivity;
import com.brilatra.alwayson.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import app.device.MusicMonitor;
import app.device.NotificationHelper;
import app.util.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    /**
     * Local broadcast action that the service sends to the display; record() listens on it to
     * collect commands such as "nlist" and "closeApp".
     */
    public static final String HOME = "com.brilatra.alwayson.NOTIFICATION_LISTENER_HOME";
    /**
     * Local broadcast action the service listens on; command() sends on it with a "command" extra.
     */
    static final String SERVICE = "com.brilatra.alwayson.service.NOTIFICATION_LISTENER_SERVICE";
    static final String MEDIA = "com.brilatra.alwayson.MEDIA_SESSION";
    /**
     * Captured once when the class loads, so tearDown can undo the zone change that setLocalHour
     * makes during reset.
     */
    private static final TimeZone ZONE = TimeZone.getDefault();

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<NotificationAlwaysONService> controller;
    private NotificationAlwaysONService service;

    /** Fresh process-wide state; local time set to noon (outside night and the update window). */
    static void reset() {
        // Nulling the static instance makes the next getInstance build a new manager, so receivers
        // registered in an earlier test cannot receive broadcasts in this one.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        AppSettings.callState = TelephonyManager.CALL_STATE_IDLE;
        AppSettings.screenOff = AppSettings.deviceLocked = AppSettings.wakePending = false;
        AppSettings.pocketModeEnabled = AppSettings.proximityNear = AppSettings.previousProximityNear = false;
        AppSettings.mediaEnabled = AppSettings.nightMode = AppSettings.silentMode = false;
        AppSettings.displayMode = 0;
        AppSettings.mediaToken = null;
        // Noon is chosen so that neither the night branch nor the update-window branch is taken.
        setLocalHour(12);
    }

    /** A default time zone in which the local hour is now this hour; the caller restores the zone. */
    public static void setLocalHour(int hour) {
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // The double modulo maps a negative difference into 0..23. For example, hour 12 when UTC
        // is 20 gives (12 - 20) % 24 = -8, then (-8 + 24) % 24 = 16.
        int offset = ((hour - utcHour) % 24 + 24) % 24;
        // Offsets above 12 are folded to negative ones, so the zone stays in the range GMT-11 to
        // GMT+12. The 16 from the example becomes "GMT-8", and %+d always writes the sign.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset > 12 ? offset - 24 : offset)));
    }

    /** Listener access, overlay, battery-optimisation exemption and phone state. */
    public static void grantAll(Application app) {
        // The service checks listener access against this secure setting, which must name the
        // flattened component of NotificationAlwaysONService.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationAlwaysONService.class).flattenToString());
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** The "ntype" or "command" of every local broadcast of this action. */
    public static List<String> record(Context context, String action) {
        // The list is filled asynchronously by the receiver and returned live, so callers assert
        // on it after idling. An entry is null when an intent has neither extra.
        List<String> seen = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                seen.add(i.hasExtra("ntype") ? i.getStringExtra("ntype") : i.getStringExtra("command"));
                // The shared static is overwritten by each broadcast that carries the map, so
                // assertions always see the latest list.
                if (i.hasExtra("hmNotificationsDetails")) lastMap = (HashMap<?, ?>) i.getSerializableExtra("hmNotificationsDetails");
                // A song broadcast adds two entries, its ntype or command followed by
                // "title/artist", so one broadcast can account for two list items.
                if (i.hasExtra("songtitle")) seen.add(i.getStringExtra("songtitle") + "/" + i.getStringExtra("songartist"));
            }
        }, new IntentFilter(action));
        return seen;
    }

    public static HashMap<?, ?> lastMap;

    public static void idle(long ms) {
        // Runs every main-looper task due within this many milliseconds of virtual time. With 0,
        // only tasks already due are run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static void command(Context context, String command) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(SERVICE).putExtra("command", command));
        // Idling right away lets the service's receiver handle the command before the caller
        // asserts.
        idle(0);
    }

    public static StatusBarNotification sbn(Context context, String pkg, int icon, long postTime, String title) {
        Notification n = new Notification.Builder(context, "c").setSmallIcon(icon).setContentTitle(title).build();
        // The id is always 1 and the tag is null; postTime is what the service sorts the list by.
        return new StatusBarNotification(pkg, pkg, 1, null, 0, 0, n, Process.myUserHandle(), null, postTime);
    }

    static void setPrefs(Context context, String filter) {
        // commit() writes synchronously, so the preferences are in place before the service is
        // created. The filter is a comma-separated list of packages with a trailing comma.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("SHRD_PREFS_IS_NOTIFY_SERV_ENABLED", true)
                .putString("SHRD_PREFS_NOTIFICATION_FILTER", filter)
                .putString(context.getString(R.string.SHRD_PREFS_DISPLAY_MODE), "CLASSIC").commit();
    }

    @Before
    public void setUp() {
        reset();
        setPrefs(app, "com.whatsapp,com.google.android.gm,");
    }

    @After
    public void tearDown() {
        if (controller != null) controller.destroy();
        TimeZone.setDefault(ZONE);
    }

    private void start() {
        // Creates the service and delivers one start command with flags 0 and start id 1; the
        // constructor runs before any access check.
        controller = Robolectric.buildService(NotificationAlwaysONService.class).create().startCommand(0, 1);
        service = controller.get();
        idle(0);
    }

    private void post(StatusBarNotification sbn) {
        // The notification is added to the active list before the callback runs, so a service that
        // queries its active notifications while handling the post finds it there.
        shadowOf(service).addActiveNotification(sbn);
        service.onNotificationPosted(sbn);
    }

    @Test
    public void startsInForegroundOnlyWithAccess() {
        // Access has not been granted yet, so the service is expected to open PermissionsActivity
        // and stop itself.
        start();
        assertEquals(PermissionsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shadowOf(service).isStoppedBySelf());
        // The first instance is destroyed before the second start so the two services do not
        // overlap.
        controller.destroy();

        grantAll(app);
        start();
        // With access granted the service runs in the foreground under notification id 1 on its
        // own channel.
        assertEquals(1, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("AON_FOREGROUND_SERVICE_CHANNEL_ID_NAME", shadowOf(service).getLastForegroundNotification().getChannelId());
    }

    @Test
    public void listSendsFilteredPackagesNewestFirstOutsideCalls() {
        grantAll(app);
        start();
        // The postTimes 100, 300 and 200 are out of order, which lets the test check the
        // newest-first sorting; com.other.app is not in the filter.
        shadowOf(service).addActiveNotification(sbn(app, "com.whatsapp", R.drawable.ic_message_dark, 100, "hi"));
        shadowOf(service).addActiveNotification(sbn(app, "com.other.app", R.drawable.ic_phone_dark, 300, "x"));
        shadowOf(service).addActiveNotification(sbn(app, "com.google.android.gm", R.drawable.ic_phone_light, 200, "y"));
        List<String> home = record(app, HOME);

        command(app, "list");
        assertEquals(List.of("nlist"), home);
        // Expected order: gm (200) before whatsapp (100); other.app (300) is dropped even though
        // it is the newest.
        assertEquals(List.of("com.google.android.gm", "com.whatsapp"), new ArrayList<>(lastMap.keySet()));
        // Each value is the small icon's resource id, a comma and "1".
        assertEquals(R.drawable.ic_phone_light + ",1", lastMap.get("com.google.android.gm"));

        // a bitmap small icon has no resource id
        Notification bitmapIcon = new Notification.Builder(app, "c").setSmallIcon(Icon.createWithBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))).build();
        // A second whatsapp entry with the newest postTime, 400, whose small icon has no resource
        // id.
        shadowOf(service).addActiveNotification(new StatusBarNotification("com.whatsapp", "com.whatsapp", 2, null, 0, 0, bitmapIcon, Process.myUserHandle(), null, 400));
        command(app, "list");
        // The whatsapp value now comes from the bitmap notification and starts with 0.
        assertEquals("0,1", lastMap.get("com.whatsapp"));

        AppSettings.callState = TelephonyManager.CALL_STATE_RINGING;
        command(app, "list");
        // While the phone rings, "list" broadcasts nothing, so the list keeps its two earlier
        // entries.
        assertEquals(2, home.size());
    }

    @Test
    public void postedNotificationWakesTheStoredDisplayWhenLocked() {
        grantAll(app);
        // Marks the keyguard locked before the service starts.
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsDeviceLocked(true);
        start();
        long now = System.currentTimeMillis();

        post(sbn(app, "com.whatsapp", R.drawable.ic_message_dark, now, "3 new messages"));
        idle(2000);
        // No activity starts within 2000 ms of the first post.
        assertNull(shadowOf(app).getNextStartedActivity());

        post(sbn(app, "com.google.android.gm", R.drawable.ic_message_dark, now, "Mail"));
        // The second post wakes the display after a delay of more than 500 ms but no more than
        // 1100 ms in total.
        idle(500);
        assertNull(shadowOf(app).getNextStartedActivity());
        idle(600);
        assertEquals(DisplayClassic.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void commandsDoWhatCommandReceiverSays() {
        grantAll(app);
        start();
        List<String> home = record(app, HOME);
        shadowOf(service).addActiveNotification(sbn(app, "com.whatsapp", R.drawable.ic_message_dark, 1, "hi"));
        command(app, "clearall");
        // clearall removes the service's active notifications.
        assertEquals(0, service.getActiveNotifications().length);

        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // Posts the wake notification, id 2, which cancelNotifications must remove.
        NotificationHelper.showNotification(app);
        assertTrue(shadowOf(nm).getNotification(2) != null);
        command(app, "cancelNotifications");
        assertNull(shadowOf(nm).getNotification(2));

        // activityHidden re-checks the locked screen, refreshing the list, only when no call is active.
        shadowOf(service).addActiveNotification(sbn(app, "com.whatsapp", R.drawable.ic_message_dark, 1, "hi"));
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsDeviceLocked(true);
        AppSettings.callState = TelephonyManager.CALL_STATE_OFFHOOK;
        command(app, "activityHidden");
        // During an off-hook call, activityHidden sends nothing.
        assertEquals(List.of(), home);
        AppSettings.callState = TelephonyManager.CALL_STATE_IDLE;
        command(app, "activityHidden");
        assertEquals(List.of("nlist"), home);

        home.clear();
        command(app, "stopService");
        // stopService leaves the foreground, stops the service and tells the display to close.
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(List.of("closeApp"), home);
        command(app, "list");
        // After stopService, a later "list" produces no broadcast, so the list still holds only
        // "closeApp".
        assertEquals(List.of("closeApp"), home);
    }

    @Test
    public void taskRemovalSchedulesRestart() {
        // Only onCreate is run, with no start command or grants, so the restart alarm depends on
        // task removal alone.
        controller = Robolectric.buildService(NotificationAlwaysONService.class).create();
        controller.get().onTaskRemoved(new Intent());
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        // The restart is scheduled on the elapsed-realtime clock, which does not wake the device,
        // and its PendingIntent targets the service.
        assertEquals(AlarmManager.ELAPSED_REALTIME, shadowOf(alarms).peekNextScheduledAlarm().type);
        assertEquals(NotificationAlwaysONService.class.getName(),
                shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
    }

    /** A controller of an attached session: it has playback info, and a state and metadata only once set. */
    @Implements(MediaController.class)
    public static class AttachedController extends ShadowMediaController {
        @Implementation
        protected MediaController.PlaybackInfo getPlaybackInfo() {
            // Always non-null; the state and metadata getters are inherited, so they return only
            // what the test sets.
            return new MediaController.PlaybackInfo(1, 0, 10, 5, new AudioAttributes.Builder().build(), null);
        }
    }

    /** Stands in for the media session service: every controller sees a playing track. */
    @Implements(MediaController.class)
    public static class PlayingController extends AttachedController {
        @Implementation
        protected PlaybackState getPlaybackState() {
            return new PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, 0, 1f).build();
        }

        @Implementation
        protected MediaMetadata getMetadata() {
            return new MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, "Song")
                    .putString(MediaMetadata.METADATA_KEY_ARTIST, "Band").build();
        }
    }

    @Test
    @Config(shadows = PlayingController.class)
    public void playingSessionIsStoredAndFollowedByMusicMonitor() {
        grantAll(app);
        start();
        AppSettings.mediaEnabled = true;
        MusicMonitor monitor = new MusicMonitor(app);
        List<String> media = record(app, MEDIA);
        MediaSession session = new MediaSession(app, "player");
        StatusBarNotification sbn = sbn(app, "com.music.player", R.drawable.ic_play, 1, "Song");
        // The key is Notification.EXTRA_MEDIA_SESSION, which is how the service finds the token of
        // the posted notification.
        sbn.getNotification().extras.putParcelable("android.mediaSession", session.getSessionToken());

        // The callback is called directly without adding to the active list, because this path
        // reads only the posted notification.
        service.onNotificationPosted(sbn);
        idle(0);
        assertEquals(session.getSessionToken(), AppSettings.mediaToken);
        // "musicStatus" and "Song/Band" come from a single broadcast, since record adds the song
        // as a second entry. Only the first three entries are checked because more broadcasts may
        // follow.
        assertEquals(List.of("refreshToken", "musicStatus", "Song/Band"), media.subList(0, 3));
        // Releasing the monitor lets it detach from the session before the next test.
        monitor.release();
    }

    @Test
    @Config(shadows = AttachedController.class)
    public void musicMonitorWaitsForAPlaybackStateAndMetadata() {
        MusicMonitor monitor = new MusicMonitor(app);
        List<String> media = record(app, MEDIA);
        monitor.attachSession(new MediaSession(app, "player").getSessionToken());
        // The attached controller has no playback state yet, so the monitor reports STATE_NONE.
        assertEquals(PlaybackState.STATE_NONE, monitor.getPlaybackState());

        // Reads the monitor's private controller so the test can fire its callbacks.
        MediaController controller = ReflectionHelpers.getField(monitor, "controller");
        shadowOf(controller).executeOnMetadataChanged(new MediaMetadata.Builder()
                .putString(MediaMetadata.METADATA_KEY_TITLE, "Song").putString(MediaMetadata.METADATA_KEY_ARTIST, "Band").build());
        idle(0);
        // A metadata change on its own produces one musicStatus broadcast carrying the song.
        assertEquals(List.of("musicStatus", "Song/Band"), media);

        shadowOf(controller).setMetadata(null);
        shadowOf(controller).setPlaybackState(new PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, 0, 1f).build());
        monitor.refreshState();
        idle(0);
        // With the metadata cleared, refreshState broadcasts nothing, even though the state is now
        // playing.
        assertEquals(2, media.size());
        monitor.release();
    }
}
