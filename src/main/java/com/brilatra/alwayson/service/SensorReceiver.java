/*
 * Listens to the proximity sensor and records in GlobalVariables.proxySensorCovered whether it is
 * covered. While it is covered, it sends a local "closeApp" broadcast on LOCAL_BROADCAST_HOME. The
 * context, sensor manager and sensor are static fields shared by the single instance.
 * initializeSensor must run before readings arrive, and stopSensor unregisters and clears the
 * manager and sensor.
 */
package com.brilatra.alwayson.service;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brilatra.alwayson.utils.Constants;
import com.brilatra.alwayson.utils.GlobalVariables;
import com.brilatra.alwayson.utils.Utility;

public class SensorReceiver implements SensorEventListener {
    private static Context context;
    private static SensorManager mSensorManager;
    private static Sensor mSensor;

    private SensorReceiver(){}
    /**
     * Holder class: INSTANCE is built on the first getInstance call, and JVM class initialisation
     * makes that creation thread-safe.
     */
    private static class  SingletonHelper{
        private static final SensorReceiver INSTANCE = new SensorReceiver();
    }

    public static SensorReceiver getInstance(){
        return SingletonHelper.INSTANCE;
    }

    /**
     * Any exception while fetching the sensor service or registering is caught, and a message box
     * is shown with the same context.
     */
    public void initializeSensor(Context context)
    {
        try {
            SensorReceiver.context = context;
            mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }catch(Exception ex)
        {
            Utility.showMessageBox(context,"PocketMode cannot be activated","Some issue while initializing phone's proximity sensor.");
        }
    }

    /**
     * The null check makes repeated calls harmless. Clearing the fields lets initializeSensor
     * register again later.
     */
    public void stopSensor(){
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
            mSensorManager = null;
            mSensor = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent.sensor.getType() == Sensor.TYPE_PROXIMITY) {
                float maxSensorValue = sensorEvent.sensor.getMaximumRange();
                // A reading equal to the sensor's maximum range counts as uncovered, and anything
                // lower counts as covered. With a maximum of 5.0, a reading of 0.0 is covered and
                // 5.0 is not.
                if (sensorEvent.values[0] == maxSensorValue) {
                    GlobalVariables.proxySensorCovered = false;
                }
                else {
                    GlobalVariables.proxySensorCovered = true;
                }
            // The broadcast goes out on every covered reading, not only when the state changes
            // from uncovered to covered.
            if (GlobalVariables.proxySensorCovered) {
                Intent iAppHome = new Intent(Constants.LOCAL_BROADCAST_HOME);
                iAppHome.putExtra("ntype", "closeApp");
                LocalBroadcastManager.getInstance(context).sendBroadcast(iAppHome);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }
}
