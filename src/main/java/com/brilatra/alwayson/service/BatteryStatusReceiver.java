/*
 * Reacts to battery broadcasts by building a BatteryStatus from the intent and refreshing it.
 * Unless silent mode is on, the display mode is nonzero or it is night time, it then tells the
 * home screen through a local "batteryStatus" broadcast. getInstance hands out one lazily created
 * shared instance.
 */
package com.brilatra.alwayson.service;

import app.util.AppSettings;
import app.util.AppUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.device.BatteryStatus;

// single shared instance
public class BatteryStatusReceiver extends BroadcastReceiver {

    private static BatteryStatusReceiver instance;

    /**
     * Synchronized so two first calls racing on different threads cannot create two instances.
     */
    public static synchronized BatteryStatusReceiver getInstance(){
        if(instance == null) {
            instance = new BatteryStatusReceiver();
        }
        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BatteryStatus batteryStatus = new BatteryStatus(intent);
        batteryStatus.refresh();

        if (!AppSettings.silentMode && AppSettings.displayMode == 0 && !AppUtils.isNightTime()) {
            Intent intentEC = new Intent("com.brilatra.alwayson.NOTIFICATION_LISTENER_HOME");
            intentEC.putExtra("ntype", "batteryStatus");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intentEC);
        }
    }


}
