/*
 * Restarts the always-on service after a broadcast, but only when notification listener access is
 * granted and the saved enable flag is true. A running NotificationAlwaysONService is stopped
 * first, so the service always starts anew.
 */
package com.brilatra.alwayson.service;

import app.util.AppUtils;
import app.util.PermissionUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

public class BootReceiver extends BroadcastReceiver {

    private SharedPreferences prefs;

    @Override
    public void onReceive(Context context, Intent intent) {

        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        //checks for service avl and scheduling
        boolean isNotifyServConf = prefs.getBoolean("SHRD_PREFS_IS_NOTIFY_SERV_ENABLED", false);

        if (PermissionUtils.isNotificationListenerEnabled(context) && isNotifyServConf) {
            if (AppUtils.isServiceRunning(NotificationAlwaysONService.class, context)) {
                AppUtils.stopNotificationService(context);
            }
            AppUtils.startAlwaysOnService(context);
        }
    }
}
