/*
 * Reads battery values from the extras of one Intent, using the BatteryManager keys, and turns the
 * numeric health, status and plug codes into readable strings. Every getter reads the stored
 * Intent again, so repeated calls return the same values until a new BatteryDetails is built with
 * a newer Intent. setBatteryDetails copies temperature, percentage, charging status and plug
 * source into GlobalVariables. Voltage, technology and health are only returned by their getters
 * and are not stored there.
 */
package com.brilatra.alwayson.service;

import android.content.Intent;
import android.os.BatteryManager;

import com.brilatra.alwayson.utils.GlobalVariables;

public class BatteryDetails {
    private Intent intent;

    public BatteryDetails(Intent intent) {
        this.intent = intent;
    }

    public int getBatteryTemperature() {
        // The temperature extra is in tenths of a degree Celsius, and integer division truncates:
        // 312 becomes 31. A missing extra gives -1/10, which is 0.
        int batteryTemperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1) / 10;
        return batteryTemperature;
    }

    public int getBatteryPercentage() {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // Multiplying before dividing keeps the integer result: level 45, scale 50 gives 4500/50 =
        // 90, while 45/50 would be 0. With both extras missing, -100/-1 gives 100; a scale of 0
        // throws ArithmeticException.
        int batteryPercentage = level * 100 / scale;
        return batteryPercentage;
    }

    public String getBatteryHealth() {
        String sBatteryHealth;
        int health;

        health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1);

        // Any code not listed, including the -1 used when the extra is missing, falls through to
        // "Unknown".
        switch (health) {
            case BatteryManager.BATTERY_HEALTH_GOOD:
                sBatteryHealth = "Good";
                break;
            case BatteryManager.BATTERY_HEALTH_DEAD:
                sBatteryHealth = "Dead";
                break;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                sBatteryHealth = "Overheat";
                break;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                sBatteryHealth = "OverVoltage";
                break;
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                sBatteryHealth = "UnspecifiedFailure";
                break;
            case BatteryManager.BATTERY_HEALTH_UNKNOWN:
            default:
                sBatteryHealth = "Unknown";
                break;
        }
        return sBatteryHealth;
    }

    public String getBatteryChargingStatus() {
        String sBatteryChargingStatus;
        int status;

        status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                sBatteryChargingStatus = "Charging";
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                sBatteryChargingStatus = "Discharging";
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                sBatteryChargingStatus = "Full";
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                sBatteryChargingStatus = "NotCharging";
                break;
            case BatteryManager.BATTERY_STATUS_UNKNOWN:
            default:
                sBatteryChargingStatus = "Unknown";
                break;
        }
        return sBatteryChargingStatus;
    }

    public String getBatteryChargingPlugged() {
        String sBatteryChargingPlugged;
        int status;

        status = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

        // Only AC, USB and wireless are named. The plugged extra is 0 while running on battery,
        // and that value maps to "Unknown" just like a missing extra.
        switch (status) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                sBatteryChargingPlugged = "AC Charging";
                break;
            case BatteryManager.BATTERY_PLUGGED_USB:
                sBatteryChargingPlugged = "USB Charging";
                break;
            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                sBatteryChargingPlugged = "Wireless Charging";
                break;
            default:
                sBatteryChargingPlugged = "Unknown";
                break;
        }
        return sBatteryChargingPlugged;
    }

    public int getBatteryVoltage() {
        // Value is in millivolts, or -1 when the extra is absent.
        int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
        return voltage;
    }

    public String getBatteryTechnology() {
        // getStringExtra returns null when the extra is absent, so callers must handle null.
        String technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
        return technology;
    }

    /**
     * Each getter reads its own extra, so the order of these assignments does not matter.
     */
    public void setBatteryDetails() {
        GlobalVariables.batteryTemperature = getBatteryTemperature();
        GlobalVariables.batteryPercentage = getBatteryPercentage();
        GlobalVariables.batteryChargingStatus = getBatteryChargingStatus();
        GlobalVariables.batteryChargingPlugged = getBatteryChargingPlugged();
    }

}
