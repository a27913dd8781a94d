/*
 * Shares one proximity listener for pocket mode: once registered, it watches the default proximity
 * sensor and, while the device is locked, broadcasts when something comes near or moves away. The
 * near state is kept in AppSettings, so only changes produce broadcasts. Sensor, manager and
 * context are static, so register must run before events arrive, and unregister clears the sensor
 * and manager.
 */
package app.device;

import app.util.AppSettings;
import app.util.EventLog;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ProximityReceiver implements SensorEventListener {

    private static SensorManager sensorManager;
    private static Sensor proximitySensor;
    private static Context context;

    private ProximityReceiver() {
    }

    /**
     * The holder class loads on the first getInstance call, creating the single instance lazily.
     */
    private abstract static class InstanceHolder {
        private static final ProximityReceiver instance = new ProximityReceiver();

        static ProximityReceiver get() {
            return instance;
        }
    }

    public static ProximityReceiver getInstance() {
        return InstanceHolder.get();
    }

    public void register(Context context) {
        try {
            ProximityReceiver.context = context;

            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            // Devices without a proximity sensor register nothing, and any exception is caught and
            // logged, leaving pocket mode inactive.
            if (proximitySensor != null) {
                sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        } catch (Exception e) {
            EventLog.logEventDetail("SensorReceiver", "PocketMode cannot be activated");
        }
    }

    public void unregister() {
        if (sensorManager != null) {
            if (proximitySensor != null) {
                // Removes this listener from every sensor it was registered for.
                sensorManager.unregisterListener(this);
            }
            sensorManager = null;
            proximitySensor = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (AppSettings.pocketModeEnabled) {
            // While unlocked or with pocket mode off, readings are ignored and the stored state is
            // not updated, so the first locked reading is compared against the last locked one.
            if (AppSettings.deviceLocked && event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
                float maxRange = event.sensor.getMaximumRange();
                AppSettings.previousProximityNear = AppSettings.proximityNear;

                // A reading at or beyond the maximum range counts as far: with a 5.0 range, 5.0 is
                // far and 0.0 is near.
                if (event.values[0] >= maxRange) {
                    AppSettings.proximityNear = false;
                } else {
                    AppSettings.proximityNear = true;
                }

                // Repeated readings on the same side send nothing; becoming near asks the home
                // screen to close, and becoming far asks the service to check the screen.
                if (AppSettings.previousProximityNear != AppSettings.proximityNear) {
                    if (AppSettings.proximityNear) {
                        Intent intent = new Intent("com.brilatra.alwayson.NOTIFICATION_LISTENER_HOME");
                        intent.putExtra("ntype", "closeApp");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    } else {
                        Intent intent = new Intent("com.brilatra.alwayson.service.NOTIFICATION_LISTENER_SERVICE");
                        intent.putExtra("command", "checkScreen");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
