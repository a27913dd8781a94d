/*
 * Tracks screen-on, screen-off and unlock events from the system, records them in AppSettings and
 * forwards commands to the listener service and home screen as local broadcasts. screenState is 0
 * after screen-on, 1 after screen-off and 2 after the user unlocks. The single instance registers
 * on the application context. unregister uses the context stored by register, so register must
 * come first.
 */
package app.device;

import app.settings.AppearanceUtils;
import app.util.AppSettings;
import app.util.AppUtils;
import app.util.EventLog;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public class ScreenReceiver extends BroadcastReceiver {

    private static Context context;

    private ScreenReceiver() {}

    /**
     * The holder class creates the single instance on the first getInstance call.
     */
    private abstract static class InstanceHolder {
        private static final ScreenReceiver instance = new ScreenReceiver();

        static ScreenReceiver get() {
            return instance;
        }
    }

    public static ScreenReceiver getInstance() {
        return InstanceHolder.get();
    }

    public void register(Context context) {
        try {
            ScreenReceiver.context = context;

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            intentFilter.addAction(Intent.ACTION_SCREEN_ON);
            intentFilter.addAction(Intent.ACTION_USER_PRESENT);
            // The receiver is registered on the application context, not the caller's context; any
            // exception is logged and leaves it unregistered.
            context.getApplicationContext().registerReceiver(this, intentFilter);
        } catch (Exception e) {
            EventLog.logEventDetail("ScreenReceiver", "ScreenReceiver cannot be activated");
        }
    }

    public void unregister() {
        context.getApplicationContext().unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            AppSettings.screenState = 0;
            AppSettings.screenOff = false;

            // Notification cancellation on screen-on is requested only from Android 8 on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent cancelIntent = new Intent("com.brilatra.alwayson.service.NOTIFICATION_LISTENER_SERVICE");
                cancelIntent.putExtra("command", "cancelNotifications");
                LocalBroadcastManager.getInstance(context).sendBroadcast(cancelIntent);
            }
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            AppSettings.screenOff = true;
            // Lock state is read first because the lastWakeTime check below needs its value for
            // this screen-off.
            AppSettings.deviceLocked = AppUtils.isDeviceLocked(context);
            AppSettings.lastScreenTime = System.currentTimeMillis();
            // lastWakeTime is set only when the screen goes off after an unlock (state 2) and the
            // device is locked. An off that follows a plain screen-on leaves it unchanged.
            if (AppSettings.screenState == 2 && AppSettings.deviceLocked) {
                AppSettings.lastWakeTime = System.currentTimeMillis();
            }

            AppSettings.screenState = 1;

            // Preferences are reloaded on every screen-off, before the checkScreen request is
            // sent.
            AppearanceUtils.loadPreferences(context);

            Intent screenmode = new Intent("com.brilatra.alwayson.service.NOTIFICATION_LISTENER_SERVICE");
            screenmode.putExtra("command", "checkScreen");
            LocalBroadcastManager.getInstance(context).sendBroadcast(screenmode);

        } else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
            AppSettings.screenOff = false;
            AppSettings.screenState = 2;
            AppSettings.deviceLocked = AppUtils.isDeviceLocked(context);

            // closeApp is sent only when the device is now unlocked and the keyguard is secure;
            // other unlocks send nothing.
            if (!AppUtils.isDeviceLocked(context) && AppUtils.isKeyguardSecure(context)) {
                Intent i = new Intent("com.brilatra.alwayson.NOTIFICATION_LISTENER_HOME");
                i.putExtra("ntype", "closeApp");
                LocalBroadcastManager.getInstance(context).sendBroadcast(i);
            }
        }
    }
}
