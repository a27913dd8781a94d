/*
 * Holds the app-wide constants: preference keys and their default values, timers, broadcast action
 * strings, notification package filters, icon and font size factors, and in-app purchase product
 * ids. The class has no methods. Its static block fills the map from support option labels to
 * product ids when the class is first loaded.
 */
package com.brilatra.alwayson.utils;

import android.Manifest;
import android.graphics.Color;

import java.util.HashMap;

public class Constants {
    /**
     * Same string as the platform boot-completed broadcast action.
     */
    public static final String ACTION_BOOT = "android.intent.action.BOOT_COMPLETED";
    /**
     * Hours on a 24-hour clock, where 0 is midnight.
     */
    public static final int ALARM_WAKE_UP_HOUR = 6;
    public static final int ALARM_SLEEP_HOUR = 0;
    public static final String SHRD_PREFS_NAME = "com.brilatra.alwayson";
    public static final String SHRD_PREFS_LAST_APP_VERSION = "SHRD_PREFS_LAST_APP_VERSION";
    public static final String SHRD_PREFS_IS_NOTIFY_SERV_ENABLED = "SHRD_PREFS_IS_NOTIFY_SERV_ENABLED";
    public static final String SHRD_PREFS_IS_FIRSTIME_AUTO_ENABLE = "SHRD_PREFS_IS_FIRSTIME_AUTO_ENABLE";
    public static final String SHRD_PREFS_IS_PURCHASED = "SHRD_PREFS_IS_PURCHASED";
    public static final String SHRD_PREFS_IS_SUPPORTED_DEV = "SHRD_PREFS_IS_SUPPORTED_DEV";
    /**
     * Some stored key strings differ from their constant names (POWER_SAVING_MODE1, INST_DATE), so
     * refer to keys through the constants rather than by guessing the string.
     */
    public static final String SHRD_PREFS_POWER_SAVING_MODE = "POWER_SAVING_MODE1";
    public static final String SHRD_PREFS_NOTIFICATION_FILTER = "SHRD_PREFS_NOTIFICATION_FILTER";
    public static final String SHRD_PREFS_SCREEN_TYPE = "SHRD_PREFS_SCREEN_TYPE";
    public static final String SHRD_PREFS_BRIGHTNESS_AUTO = "SHRD_PREFS_BRIGHTNESS_AUTO";
    public static final String SHRD_PREFS_BRIGHTNESS_CUSTOM = "SHRD_PREFS_BRIGHTNESS_CUSTOM";
    public static final String SHRD_PREFS_ALWAYS_ON_CHARGING = "SHRD_PREFS_ALWAYS_ON_CHARGING";
    public static final String SHRD_PREFS_COLORED_ICONS = "SHRD_PREFS_COLORED_ICONS";
    public static final String SHRD_PREFS_DOUBLE_TOUCH_TO_UNLOCK = "SHRD_PREFS_DOUBLE_TOUCH_TO_UNLOCK";
    public static final String SHRD_PREFS_SHOW_BATTERY_INFO = "SHRD_PREFS_SHOW_BATTERY_INFO";
    public static final String SHRD_PREFS_NIGHT_MODE = "SHRD_PREFS_NIGHT_MODE";
    public static final String SHRD_PREFS_NOTIFICATIONS_ICON_SIZE_BIG = "SHRD_PREFS_NOTIFICATIONS_ICON_SIZE_BIG";
    public static final String SHRD_PREFS_FONT_STYLE = "SHRD_PREFS_FONT_STYLE";
    public static final String SHRD_PREFS_FONT_COLOR_CLOCK = "SHRD_PREFS_FONT_COLOR_CLOCK";
    public static final String SHRD_PREFS_FONT_SIZE_CLOCK = "SHRD_PREFS_FONT_SIZE_CLOCK";
    public static final String SHRD_PREFS_FONT_SIZE_ICONS = "SHRD_PREFS_FONT_SIZE_ICONS";
    public static final String SHRD_PREFS_FONT_SIZE_LIVEFEED = "SHRD_PREFS_FONT_SIZE_LIVEFEED";
    public static final String SHRD_PREFS_FONT_COLOR_LIVEFEED = "SHRD_PREFS_FONT_COLOR_LIVEFEED";
    public static final String SHRD_PREFS_RANDOMIZE = "SHRD_PREFS_RANDOMIZE";
    public static final String SHRD_PREFS_POCKET_MODE = "SHRD_PREFS_POCKET_MODE";
    public static final String SHRD_PREFS_SCREEN_ON_DELAY = "SHRD_PREFS_SCREEN_ON_DELAY";
    public static final String SHRD_PREFS_INST_DATE = "INST_DATE";
    public static final int LOW_BATTERY_PERCNT_ALERT = 20;
    public static final int DEFAULT_SCREEN_ON_DELAY = 0;
    //DEFAULT_SCREEN_TYPE can take 4 values. ANALOG_CLOCK, DIGITAL_CLOCK, CLOCK_S7_STYLE1, CLASSIC
    public static final String DEFAULT_SCREEN_TYPE = "CLASSIC";
    public static final boolean DEFAULT_BRIGHTNESS_AUTO = false;
    public static final boolean DEFAULT_POCKET_MODE = true;
    /**
     * On the same 0.0 scale where BRIGHTNESS_DIM 0.0f is the minimum.
     */
    public static final float DEFAULT_BRIGHTNESS_CUSTOM = 0.1f;
    public static final boolean DEFAULT_ALWAYS_ON_CHARGING = false;
    public static final boolean DEFAULT_NIGHT_MODE = false; // false -> black text/icons, true -> white text/icons (for dark backgrounds)
    public static final boolean DEFAULT_COLORED_ICONS = false;
    public static final boolean DEFAULT_DOUBLE_TOUCH_TO_UNLOCK = false;
    public static final boolean DEFAULT_SHOW_BATTERY_INFO = false;
    public static final boolean DEFAULT_NOTIFICATIONS_ICON_SIZE_BIG = false;
    public static final boolean DEFAULT_POWER_SAVING_MODE = false;
    public static final boolean DEFAULT_RANDOMIZE = false;
    public static final String DEFAULT_FONT_STYLE = "SANS SERIF";
    /**
     * The clock colour default is an ARGB int, while the live-feed default below is a colour name
     * string. GlobalVariables keeps the same split: int fontColorClock and String
     * fontColorLiveFeed.
     */
    public static final int DEFAULT_FONT_COLOR_CLOCK = Color.WHITE;
    public static final String DEFAULT_FONT_COLOR_LIVEFEED = "GREEN";
    public static final int DEFAULT_FONT_SIZE_CLOCK_CLASSIC = 100;
    public static final int DEFAULT_FONT_SIZE_CLOCK_HOUR_S7_STYLE1 = 100;
    public static final int DEFAULT_FONT_SIZE_CLOCK_HOUR_S7_STYLE2 = 100;
    public static final int DEFAULT_FONT_SIZE_CLOCK = 100; //pixels
    public static final int DEFAULT_FONT_SIZE_ICONS = 30; //pixels
    public static final int DEFAULT_FONT_SIZE_LIVEFEED = 30; //pixels
    public static final int DEFAULT_FONT_SIZE_DATE = 20; //pixels
    /**
     * The multipliers below are plain factors. For example, the 0.2 date factor times a 100-pixel
     * clock size gives 20, the same as DEFAULT_FONT_SIZE_DATE.
     */
    public static final float DEFAULT_ICON_SIZE_MULTIPLIER_BATTERY_CLASSIC = 0.5f;
    public static final float DEFAULT_ICON_SIZE_MULTIPLIER_BATTERY_S7_STYLE1 = 0.5f;
    public static final float DEFAULT_ICON_SIZE_MULTIPLIER_BATTERY_S7_STYLE2 = 0.3f;
    public static final float DEFAULT_FONT_SIZE_MULTIPLIER_DATE_CLASSIC = 0.2f;
    public static final float DEFAULT_FONT_SIZE_MULTIPLIER_DATE_S7_STYLE1 = 0.2f;
    public static final float DEFAULT_FONT_SIZE_MULTIPLIER_DATE_S7_STYLE2 = 0.1f;
    public static final float DEFAULT_FONT_SIZE_MULTIPLIER_CLOCK_MINUTE_S7_STYLE1 = 1.0f;
    public static final float DEFAULT_FONT_SIZE_MULTIPLIER_CLOCK_MINUTE_S7_STYLE2 = 0.3f;
    public static final String NOTIFICATION_ACCESS_ERROR_MSG = "Please grant notification access to this app in the Settings (Settings->(Security or Sounds & Notifications)->Notification Access->Check this app). You will be redirect to the settings page now. Then open this application and make sure 'Enable Notifications' is set to ON.";
    public static final String[] REQUIRED_PERMISSIONS = new String[]{Manifest.permission.READ_PHONE_STATE};
    public static final long SCREEN_OFF_TIMER = 5000; //5s delay after the event from receiver
    public static final float BRIGHTNESS_DIM = 0.0f; //brightness 0% sets to minimum
    public static final long BRIGHTNESS_DIM_TIMER = 20000; //20s delay after apptrigger to set Brightness to BRIGHTNESS_DIM
    public static final String APP_TRIGGER = "APP_TRIGGER";
    /**
     * Action strings must match exactly between sender and receiver. LOCAL_BROADCAST_HOME is the
     * action that PhoneStateListenerExt and SensorReceiver send with ntype "closeApp".
     */
    public static final String STARTFOREGROUND_ACTION = "com.brilatra.alwayson.service.action.startforeground";
    public static final String STOPFOREGROUND_ACTION = "com.brilatra.alwayson.service.action.stopforeground";
    public static final String LOCAL_BROADCAST_SERVICE = "com.brilatra.alwayson.service.NOTIFICATION_LISTENER_SERVICE";
    public static final String LOCAL_BROADCAST_BATTERY = "com.brilatra.alwayson.service.BATTERY_SERVICE";
    public static final String LOCAL_BROADCAST_HOME = "com.brilatra.alwayson.NOTIFICATION_LISTENER_HOME";
    public static final boolean DEBUG_LOG = false; //IMPORTANT: SET DEBUG_LOG to FALSE for release build
    public static final String PK_NAME_CALL1 = "com.android.server.telecom";
    public static final String PK_NAME_CALL2 = "com.android.phone";
    public static final String PK_NAME_SMS1 = "com.android.mms";
    public static final String PK_NAME_SMS2 = "com.google.android.apps.messaging";
    public static final String PK_NAME_SMS3 = "com.google.android.talk";
    /**
     * Comma-separated with no spaces. Splitting on "," gives ten package names, four of them taken
     * from the PK_NAME constants above.
     */
    public static final String DEFAULT_NOTIFICATION_FILTER = PK_NAME_CALL2+","+PK_NAME_CALL1+",com.truecaller,"+PK_NAME_SMS1+","+PK_NAME_SMS2+","+PK_NAME_SMS3+",com.htc.sense.mms,com.whatsapp,com.facebook.katana,com.google.android.gm";
    public static final double NOTIFICATIONS_ICON_SPACE_WIDTH_MULTIPLIER = 0.04;
    /**
     * Fractions rather than percents: times 1080 they give 108 and, for the big size, 162.
     */
    public static final double NOTIFICATIONS_ICON_SIZE_WIDTH_PERCENT = 0.1;
    public static final double NOTIFICATIONS_ICON_SIZE_WIDTH_PERCENT_BIG = 0.15;
    public static final int NOTIFICATIONS_SHOW_COUNT_ICON_SIZE = 4; //max screen icons to show + 1 for all
    public static final int NOTIFICATIONS_SHOW_COUNT_ICON_SIZE_BIG = 3; //max screen icons to show + 1 for all
    public static final float NOTIFICATIONS_PENDING_COUNT_MULTIPLIER = 0.2f;  //multiplier to determine the size of pending count text font based on icon size
    public static final float NOTIFICATIONS_PENDING_COUNT_BIG_MULTIPLIER = 0.4f;  //multiplier to determine the size of pending count text font based on icon size
    public static final String BASE64ENCODEDPUBICKEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAoRWqG3a4tfXR19A0aOzGxiJ5+20Uv8YU8XdAhj4Pci52HnXHshKr/1IVqFUJ552/OMZRVUrnLtoic7rq2D9wlwLXPl83H4cDcbuxEtgN/IYwh41DSeLxupj87wc2qhWxkSCYb8K+MLTiumyG09PmEEwaay8HF9PlbkSm8ij2EftWwdoffGvILJOZM2E0OqinKduKJqQ+NYoZjYK/TZLtt6+s02OLNjC3UUC5+YBsAwA4zjxaf2ykcirbvX7p1+kFV6MOzhMzYYD2CUfFRNtB8Xh37Rx7Egdqkcpp0nog7dRbr2WsVnZVjJVai5PWsPsZruGIJVaf78C/j1EYiXZGpQIDAQAB";
    /**
     * The ITEM_SKU_SUPPORT_* values repeat the literals used in the static block below, so a
     * change to a product id must be made in both places.
     */
    public static final String ITEM_SKU_PURCHASE = "com.brilatra.alwayson.license";
    public static final String ITEM_SKU_SUPPORT_5 = "com.brilatra.alwayson.support.5";
    public static final String ITEM_SKU_SUPPORT_10 = "com.brilatra.alwayson.support.10";
    public static final String ITEM_SKU_SUPPORT_50 = "com.brilatra.alwayson.support.50";
    public static final String ITEM_SKU_SUPPORT_100 = "com.brilatra.alwayson.support.100";
    public static final String VALID_PURCHASE_RESP = "YES_APP_PURCHASE";
    public static final String VALID_SUPPORTED_DEV_RESP = "YES_APP_SUPPORTED_DEV";
    /**
     * Maps each display label in SUPPORT_DEV_OPTIONS to its product id.
     */
    public static final HashMap<String, String> SUPPORT_DEV_OPTIONS_MAPPING = new HashMap<String, String>();
    /**
     * The index order pairs each label with the 5, 10, 50 and 100 product ids in the static block.
     */
    public static final String[] SUPPORT_DEV_OPTIONS = new String[]{"$ 5 - half a day", "$ 10 - a day","$ 50 - a week","$ 100 - a month"};
    static {
        // Static initialisers run in textual order, so the label array above already exists when
        // this block reads its elements.
        SUPPORT_DEV_OPTIONS_MAPPING.put(SUPPORT_DEV_OPTIONS[0], "com.brilatra.alwayson.support.5");
        SUPPORT_DEV_OPTIONS_MAPPING.put(SUPPORT_DEV_OPTIONS[1], "com.brilatra.alwayson.support.10");
        SUPPORT_DEV_OPTIONS_MAPPING.put(SUPPORT_DEV_OPTIONS[2], "com.brilatra.alwayson.support.50");
        SUPPORT_DEV_OPTIONS_MAPPING.put(SUPPORT_DEV_OPTIONS[3], "com.brilatra.alwayson.support.100");
    }
    /**
     * Percent bounds with a step of 1, which gives 101 positions. At 150%, a 100-pixel default
     * clock size becomes 150.
     */
    public static final int SB_FONT_SIZE_CLOCK_MIN = 50; //50%
    public static final int SB_FONT_SIZE_CLOCK_MAX = 150; //150%
    public static final int SB_FONT_SIZE_CLOCK_STEP = 1; //in percentage 1=1%
}
