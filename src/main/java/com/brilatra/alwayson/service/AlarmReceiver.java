/*
 * On each alarm broadcast, reloads the saved preferences into AppSettings. When displayMode is 0
 * and night mode is on, it also acquires a screen-bright wake lock whose ACQUIRE_CAUSES_WAKEUP
 * flag turns the screen on.
 */
package com.brilatra.alwayson.service;

import app.util.AppSettings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

import app.settings.AppearanceUtils;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Must run first, because both checks below read the static AppSettings values it fills.
        AppearanceUtils.loadPreferences(context);

        if (AppSettings.displayMode == 0) {

            Log.d("AlarmReceiver", "onReceive");
            Log.d("AlarmReceiver", "NightModePref:" + AppSettings.nightMode);

            if (AppSettings.nightMode) {
                // briefly wakes the screen
                PowerManager pMgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                PowerManager.WakeLock wakeLock = pMgr.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                        "NotificationAlwaysOn:AlarmReceiver");
                // Acquired without a timeout and released at once, so the lock is never held
                // beyond this call.
                wakeLock.acquire();
                wakeLock.release();
            }

        }
    }
}
