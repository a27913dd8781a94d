/*
 * Robolectric tests for the app's receivers and monitors: screen and user-present broadcasts, call
 * state, proximity, boot, the lock-activity launcher, night-mode alarms, battery, and the older
 * receivers that write GlobalVariables. The state setup, the record() listener and the idle()
 * looper stepping are all taken from NotificationServiceTest. Each test resets the shared static
 * state and limits the filter to whatsapp. Results are read from AppSettings or GlobalVariables,
 * from the broadcasts that record() collects, or from Robolectric's record of started activities,
 * services, notifications and wake locks.
 */
package com.brilatra.alwayson.service;

import static com.brilatra.alwayson.service.NotificationServiceTest.HOME;
import static com.brilatra.alwayson.service.NotificationServiceTest.SERVICE;
import static com.brilatra.alwayson.service.NotificationServiceTest.idle;
import static com.brilatra.alwayson.service.NotificationServiceTest.record;
import static com.brilatra.alwayson.service.NotificationServiceTest.sbn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import com.brilatra.alwayson.DisplayClassic;
import com.brilatra.alwayson.PermissionsActivity;
import com.brilatra.alwayson.R;
import com.brilatra.alwayson.utils.GlobalVariables;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;

import java.util.List;
import java.util.TimeZone;

import app.device.NotificationHelper;
import app.device.ProximityReceiver;
import app.util.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    private static final TimeZone ZONE = TimeZone.getDefault();
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<NotificationAlwaysONService> controller;

    @Before
    public void setUp() {
        NotificationServiceTest.reset();
        // Only whatsapp is in the filter.
        NotificationServiceTest.setPrefs(app, "com.whatsapp,");
    }

    @After
    public void tearDown() {
        if (controller != null) controller.destroy();
        // Undoes the time zone change made by reset's setLocalHour call.
        TimeZone.setDefault(ZONE);
    }

    private NotificationAlwaysONService startService() {
        // Access is granted first; without it the service would open PermissionsActivity and stop
        // itself instead of registering its receivers.
        NotificationServiceTest.grantAll(app);
        controller = Robolectric.buildService(NotificationAlwaysONService.class).create().startCommand(0, 1);
        idle(0);
        return controller.get();
    }

    private Sensor proximitySensor() {
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        // With a maximum range of 5, the tests treat 0 as near and 5 as far.
        shadowOf(sensor).setMaximumRange(5f);
        shadowOf(app.getSystemService(SensorManager.class)).addSensor(sensor);
        return sensor;
    }

    private void sense(Sensor sensor, float value) {
        // Sends the reading to every registered listener, then idles so any broadcasts it causes
        // reach record's receivers.
        shadowOf(app.getSystemService(SensorManager.class))
                .sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[]{value}).build());
        idle(0);
    }

    @Test
    public void screenReceiverRecordsScreenStateAndDrivesTheService() {
        NotificationAlwaysONService service = startService();
        List<String> home = record(app, HOME);
        KeyguardManager keyguard = app.getSystemService(KeyguardManager.class);

        // Screen off, not yet locked: the service's screen check polls, and on giving up reads
        // screenOff and refreshes the display's list.
        shadowOf(service).addActiveNotification(sbn(app, "com.whatsapp", R.drawable.ic_message_dark, 1, "hi"));
        // A system broadcast, so it reaches the receivers the service registered, not the local
        // broadcast manager.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(0);
        assertTrue(AppSettings.screenOff);
        assertFalse(AppSettings.deviceLocked);
        assertEquals(List.of(), home);
        // The list is sent only once the screen check gives up, which happens within 3000 ms.
        idle(3000);
        assertEquals(List.of("nlist"), home);

        // Screen on: the service cancels the wake notification.
        NotificationHelper.showNotification(app);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle(0);
        assertFalse(AppSettings.screenOff);
        // Screen-on cancels the wake notification, id 2.
        assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(2));

        // Unlocked behind a secure keyguard: the display is told to close.
        shadowOf(keyguard).setIsDeviceLocked(false);
        // An unlocked device with a secure keyguard is the case in which user-present closes the
        // display.
        shadowOf(keyguard).setIsKeyguardSecure(true);
        home.clear();
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle(0);
        assertEquals(List.of("closeApp"), home);
    }

    @Test
    public void callStateMonitorRecordsCallsAndClosesTheDisplay() {
        CallStateMonitor monitor = new CallStateMonitor(app);
        // Without READ_PHONE_STATE, register opens PermissionsActivity.
        monitor.register();
        assertEquals(PermissionsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        NotificationServiceTest.grantAll(app);
        List<String> home = record(app, HOME);
        // After the grant, register is called again on the same monitor.
        monitor.register();
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        idle(0);
        assertEquals(TelephonyManager.CALL_STATE_RINGING, AppSettings.callState);
        // A ringing call is recorded in AppSettings and closes the display.
        assertEquals(List.of("closeApp"), home);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        idle(0);
        assertEquals(TelephonyManager.CALL_STATE_IDLE, AppSettings.callState);
        // Returning to idle updates callState but sends no second broadcast.
        assertEquals(1, home.size());
        monitor.unregister();
    }

    @Test
    public void proximityInPocketModeClosesOrRechecksOnChangeOnly() {
        Sensor sensor = proximitySensor();
        AppSettings.pocketModeEnabled = true;
        // Both flags are set before register, so the first reading already acts in pocket mode.
        AppSettings.deviceLocked = true;
        List<String> home = record(app, HOME);
        List<String> service = record(app, SERVICE);
        ProximityReceiver.getInstance().register(app);

        sense(sensor, 0f);
        sense(sensor, 0f);
        // Two identical near readings give one closeApp, because only a change acts.
        assertEquals(List.of("closeApp"), home);
        sense(sensor, 5f);
        // The far reading asks the service, on its own action, to re-check the screen, and sends
        // nothing to the display.
        assertEquals(List.of("checkScreen"), service);
        ProximityReceiver.getInstance().unregister();
    }

    @Test
    public void bootStartsTheServiceOnlyWhenEnabledWithListenerAccess() {
        // The preferences already enable the service, but without listener access boot starts
        // nothing.
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shadowOf(app).getNextStartedService());

        NotificationServiceTest.grantAll(app);
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(NotificationAlwaysONService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void lockActivityLauncherPostsTheWakeNotificationWhenAllowed() {
        // An instance is created first; the later static calls, including cancelNotification, take
        // no context.
        new NotificationHelper(app);
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        AppSettings.callState = TelephonyManager.CALL_STATE_RINGING;
        new LockActivityLauncher().onReceive(app, new Intent());
        // During a ringing call the wake notification is not posted.
        assertNull(shadowOf(nm).getNotification(2));

        AppSettings.callState = TelephonyManager.CALL_STATE_IDLE;
        new LockActivityLauncher().onReceive(app, new Intent());
        Notification wake = shadowOf(nm).getNotification(2);
        // The wake notification's content intent opens DisplayClassic.
        assertEquals(DisplayClassic.class.getName(),
                shadowOf(wake.contentIntent).getSavedIntent().getComponent().getClassName());

        AppSettings.screenOff = true;
        NotificationHelper.cancelNotification();
        // While screenOff is true, cancelNotification leaves the notification in place.
        assertTrue(shadowOf(nm).getNotification(2) != null);
        AppSettings.screenOff = false;
        NotificationHelper.cancelNotification();
        assertNull(shadowOf(nm).getNotification(2));
    }

    @Test
    public void alarmInNightModeWakesTheScreenBriefly() {
        AppSettings.nightMode = true;
        new AlarmReceiver().onReceive(app, new Intent());
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock != null);
        // A wake lock was created, but by the time onReceive returns it is no longer held.
        assertFalse(wakeLock.isHeld());
    }

    @Test
    public void batteryBroadcastFillsTheDisplaysBatteryFields() {
        List<String> home = record(app, HOME);
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING);
        BatteryStatusReceiver.getInstance().onReceive(app, battery);
        idle(0);
        // Level 45 of scale 50 gives 45 * 100 / 50 = 90 percent.
        assertEquals(90, AppSettings.batteryLevel);
        assertEquals("Charging", AppSettings.batteryStatus);
        assertEquals(List.of("batteryStatus"), home);
    }

    @Test
    public void olderReceiversDoWhatTheirCodeSays() {
        List<String> home = record(app, HOME);
        PhoneStateListenerExt.getInstance(app).onCallStateChanged(TelephonyManager.CALL_STATE_RINGING, "");
        // CALL_STATE_RINGING is 1, and the listener stores it in GlobalVariables.callState.
        assertEquals(1, GlobalVariables.callState);

        Sensor sensor = proximitySensor();
        SensorReceiver.getInstance().initializeSensor(app);
        sense(sensor, 1f);
        assertTrue(GlobalVariables.proxySensorCovered);
        // A single covered reading of 1, below the range of 5, produces two closeApp broadcasts.
        assertEquals(List.of("closeApp", "closeApp"), home);
        SensorReceiver.getInstance().stopSensor();

        new BatteryDetails(new Intent().putExtra(BatteryManager.EXTRA_LEVEL, 3).putExtra(BatteryManager.EXTRA_SCALE, 4)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB)).setBatteryDetails();
        // Level 3 of scale 4 gives 75 percent, and USB power maps to "USB Charging".
        assertEquals(75, GlobalVariables.batteryPercentage);
        assertEquals("USB Charging", GlobalVariables.batteryChargingPlugged);
    }
}
