/*
 * Turns a battery-status Intent into readable values and copies them into shared AppSettings
 * fields. Every getter reads extras from the one Intent given to the constructor, so refresh
 * publishes only that snapshot, and newer readings need a new BatteryStatus.
 */
package app.device;

import app.util.AppSettings;

import android.content.Intent;
import android.os.BatteryManager;

public class BatteryStatus {

    private Intent intent;

    public BatteryStatus(Intent intent) {
        this.intent = intent;
    }

    public String getPlugType() {
        // A missing extra gives -1, which falls to the default branch, so it reads as "Unknown",
        // as does 0 for running on battery.
        int status = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

        switch (status) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                return "AC Charging";
            case BatteryManager.BATTERY_PLUGGED_USB:
                return "USB Charging";
            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                return "Wireless Charging";
            default:
                return "Unknown";
        }
    }

    public String getChargeStatus() {
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                return "Charging";
            case BatteryManager.BATTERY_STATUS_FULL:
                return "Full";
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                return "Discharging";
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                return "NotCharging";
            default:
                return "Unknown";
        }
    }

    public int getBatteryLevel() {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Multiplying before dividing keeps integer precision: level 45 with scale 50 gives 4500 /
        // 50 = 90.
        return (level * 100) / scale;
    }

    public int getTemperature() {
       // The extra is in tenths of a degree Celsius and integer division truncates, so 315 yields
       // 31.
       return intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1) / 10;
    }

    public void refresh(){
        AppSettings.batteryTemperature = getTemperature();
        AppSettings.batteryLevel = getBatteryLevel();
        AppSettings.batteryStatus =  getChargeStatus();
        AppSettings.plugType = getPlugType();
    }
}
