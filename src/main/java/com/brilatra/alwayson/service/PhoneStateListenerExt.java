/*
 * Mirrors the telephony call state into GlobalVariables.callState as 0 for idle, 1 for ringing and
 * 2 for off-hook. When a call rings, it also sends a local broadcast on LOCAL_BROADCAST_HOME with
 * ntype "closeApp". getInstance creates one shared listener bound to the first context it
 * receives.
 */
package com.brilatra.alwayson.service;

import android.content.Context;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.brilatra.alwayson.utils.Constants;
import com.brilatra.alwayson.utils.GlobalVariables;

public class PhoneStateListenerExt extends PhoneStateListener {
    private static PhoneStateListenerExt _instance;
    private Context context;
    public PhoneStateListenerExt()
    {
        this.context = context;
    }
    private PhoneStateListenerExt(Context context)
    {
        this.context = context;
    }

    /**
     * Synchronized so two first calls cannot create two instances. Any context passed after the
     * first is ignored.
     */
    public static synchronized PhoneStateListenerExt getInstance(Context context)
    {
        if (_instance == null)
            _instance = new PhoneStateListenerExt(context);
        return _instance;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {

        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                GlobalVariables.callState = 1;
                // close the always-on screen on an incoming call
                Intent iAppHome = new Intent(Constants.LOCAL_BROADCAST_HOME);
                iAppHome.putExtra("ntype", "closeApp");
                // Sends through the context captured when the instance was created.
                LocalBroadcastManager.getInstance(context).sendBroadcast(iAppHome);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                GlobalVariables.callState = 2;
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                GlobalVariables.callState = 0;
                break;
            // Unlisted states leave callState at its previous value.
            default:
                break;
        }
    }

}
