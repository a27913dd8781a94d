/*
 * Mirrors the phone's call state into the shared AppSettings.callState and tells the home screen
 * to close while a call rings or is off-hook. The constructor prepares a TelephonyCallback on
 * Android 12 (S) and later. register() attaches that callback, or on older releases a
 * PhoneStateListener, and unregister() detaches whichever route that release uses. Both routes end
 * in applyCallState(). Without READ_PHONE_STATE, register() opens PermissionsActivity instead of
 * listening.
 */
package com.brilatra.alwayson.service;

import app.util.AppSettings;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;

import com.brilatra.alwayson.PermissionsActivity;

public class CallStateMonitor {

    private final Context context;
    private TelephonyManager telephonyManager;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Null below S; register() and unregister() only pass it on S and later, so the null never
     * reaches the telephony calls.
     */
    private CallStateCallback callbackModern;
    /**
     * Created only by register() on releases before S, so it stays null until then; unregister()
     * checks for that null.
     */
    private LegacyCallStateListener legacyListener;

    public CallStateMonitor(Context context) {
        this.callbackModern = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? new CallStateCallback() {
                @Override
                public void onCallStateChanged(int state) {
                    applyCallState(state);
                }
            } : null;
        this.context = context;
        this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
    }

    void register() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // The main executor delivers call-state changes on the main thread, so
                // applyCallState() runs there.
                telephonyManager.registerTelephonyCallback(context.getMainExecutor(), callbackModern);
            } else {
                legacyListener = new LegacyCallStateListener();
                telephonyManager.listen(legacyListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        } else {
            Intent intent = new Intent(context, PermissionsActivity.class);
            // Starting an activity from a context that is not an activity, such as the service
            // that calls register(), requires FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    void unregister() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            telephonyManager.unregisterTelephonyCallback(callbackModern);
        } else if (legacyListener != null) {
            telephonyManager.listen(legacyListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    /**
     * IDLE only records the state and sends nothing.
     * NotificationAlwaysONService.sendNotificationList() broadcasts its list only while callState
     * is IDLE. A state other than these three leaves callState unchanged.
     */
    private void applyCallState(int state) {
        Intent i = new Intent("com.brilatra.alwayson.NOTIFICATION_LISTENER_HOME");
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                AppSettings.callState = TelephonyManager.CALL_STATE_IDLE;
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                AppSettings.callState = TelephonyManager.CALL_STATE_RINGING;
                i.putExtra("ntype", "closeApp");
                localBroadcastManager.sendBroadcast(i);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                AppSettings.callState = TelephonyManager.CALL_STATE_OFFHOOK;
                i.putExtra("ntype", "closeApp");
                localBroadcastManager.sendBroadcast(i);
                break;
        }
    }

    /**
     * Joins TelephonyCallback and its CallStateListener into one type, so a single object can go
     * to registerTelephonyCallback(). It is abstract; the constructor's anonymous subclass
     * supplies onCallStateChanged().
     */
    private abstract static class CallStateCallback extends android.telephony.TelephonyCallback implements android.telephony.TelephonyCallback.CallStateListener {
    }

    /**
     * The listener used before S. The incoming number it receives is ignored.
     */
    private class LegacyCallStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            applyCallState(state);
        }
    }
}
