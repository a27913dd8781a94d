/*
 * Holds process-wide state as static fields that several components read and write.
 * BatteryDetails.setBatteryDetails fills the battery fields, PhoneStateListenerExt sets callState
 * and SensorReceiver sets proxySensorCovered. Until written, every field keeps its Java default:
 * false, 0, or null for the Strings and the List.
 */
package com.brilatra.alwayson.utils;

import android.app.Application;

import java.util.List;

public class GlobalVariables extends Application {
    public static boolean isScreenOFF;
    public static boolean isLocked;
    public static boolean haveActiveNotifications;
    public static boolean isInitialized;
    public static boolean allPermissionsGranted;
    public static boolean alwaysONCanStart;

    public static int batteryTemperature;
    public static int batteryPercentage;
    public static String batteryChargingStatus;
    public static String batteryChargingPlugged;
    public static int callState; //1-ringing,2-off hook,0-idle

    /**
     * Keeps its last value after SensorReceiver.stopSensor, because stopping does not reset it.
     */
    public static boolean proxySensorCovered;
    //shared pref getters/setters variables
    public static long screenONDelay;
    public static String screenType;
    public static boolean pocketMode;
    public static boolean brightnessAuto;
    public static float brightnessCustom;
    public static boolean alwaysONCharging;
    public static boolean nightMode;
    public static boolean coloredIcons;
    public static boolean doubleTouchToUnlock;
    public static boolean showBatteryInfo;
    public static boolean notificationsIconSizeBig;
    public static String fontStyle;
    public static int fontColorClock;
    public static String fontColorLiveFeed;
    public static int fontSizeLiveFeed;
    public static int fontSizeIcons;
    public static int fontSizeClock;
    public static boolean powerSavingMode;
    /**
     * Null until something assigns a list.
     */
    public static List<String> notificationFilters;
    public static boolean randomize;
    public static int countSer = 0;
}
