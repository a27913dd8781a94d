/*
 * On each broadcast, reloads the saved preferences into the app's settings and then posts the
 * app's notification through NotificationHelper. The settings are loaded first so the helper runs
 * with current values.
 */
package com.brilatra.alwayson.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.settings.AppearanceUtils;

import app.device.NotificationHelper;

public class LockActivityLauncher extends BroadcastReceiver {

    //refresh seq

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("LockActivityLauncher", "BroadcastReceiver (alarmReceiver) activity reached");

        AppearanceUtils.loadPreferences(context);

        NotificationHelper.showNotification(context);

    }
}
