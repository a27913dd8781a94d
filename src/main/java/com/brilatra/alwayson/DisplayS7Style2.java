/*
 * Runs a full-screen clock screen with large hour and minute views, a date line and weekday, a
 * battery readout, a live-feed text and a row of notification app icons. onCreate looks up the
 * views, writes the first time and date, then calls applySettings, which loads preferences and
 * scales every text from one base size. onResume runs applySettings again and, with notification
 * access granted, refreshes the texts and calls registerReceivers. After that, a minute tick
 * redraws the clock and may move it, a local broadcast delivers notification lists and commands,
 * and a battery receiver is added when showBattery is set. onPause removes the receivers through
 * unregisterReceivers, and a double tap, an unblocked back key or a closeApp message finishes the
 * activity.
 */
package com.brilatra.alwayson;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brilatra.alwayson.service.BatteryStatusReceiver;

import app.device.NotificationHelper;
import app.settings.AppearanceUtils;
import app.util.AppSettings;
import app.util.AppUtils;
import app.util.PermissionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;


public class DisplayS7Style2 extends Activity
{
    /**
     * Static, so it is shared by all instances. onCreate resets it to CENTER, and the minute tick
     * advances it while shiftPosition is on.
     */
    private static int gravity;

    private TextView hourText;
    private TextView minuteText;
    private TextView dateText;
    private TextView dateDayText;
    /**
     * Shows Preview when launched as a preview. Otherwise only its color and typeface are set
     * here.
     */
    private TextView liveFeedText;
    private LinearLayout notificationIconsLayout;
    private LinearLayout mainLayout;

    private ImageView batteryIcon;
    private TextView batteryText;

    /**
     * Taken from the window in applySettings. The minute tick reuses this object to set auto
     * brightness.
     */
    private WindowManager.LayoutParams windowParams;
    /**
     * These fields are non-null only between registerReceivers and unregisterReceivers; the
     * battery field also stays null when showBattery is off.
     */
    private NotificationReceiver notificationReceiver;
    private TimeTickReceiver timeTickReceiver;
    private BatteryStatusReceiver batteryReceiver;
    private GestureDetector gestureDetector;

    /**
     * Filled from the launchLocation extra. PREVIEW shows an exit hint and the Preview label, and
     * any other value clears the icons.
     */
    private String launchLocation="";

    /**
     * Clears old icons so that each new list starts from an empty row.
     */
    private void clearNotificationIcons() {
        if (notificationIconsLayout.getChildCount() > 0) {
            notificationIconsLayout.removeAllViews();
        }
    }

    /**
     * Shows at most getColumnCount() icons, then one overflow view with the count over the limit.
     * With a limit of 4 and 6 packages, that is 4 icons plus an overflow of 2. Listed packages
     * that are shown get removed from the caller's map.
     */
    public void showNotifications(HashMap<String, String> notificationSet) {
        int packageLimit = AppearanceUtils.getColumnCount();

        // Taken before the priority pass removes entries, so every overflow label counts against
        // the original size.
        int n = notificationSet.size();

        // Icons use a fixed width with equal side margins. Overflow views wrap their content.
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(getIconWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        iconParams.gravity = Gravity.CENTER;
        iconParams.setMargins(getSideMargin(), 0, getSideMargin(), 0);

        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        labelParams.gravity = Gravity.CENTER;

        int i = 0;
        // The priority pass runs only when there are more packages than slots. Example: with a
        // limit of 4, n of 6 and one listed package present, this pass adds one icon and leaves i
        // at 1 and 5 entries in the map. The pass below adds three more icons, then a label of 6 −
        // 4 = 2.
        if (n > packageLimit) {
            // Packages whose icons are shown first when not all notifications fit
            String topPackagesList="com.android.phone,com.android.dialer,com.android.server.telecom,com.samsung.android.dialer,com.truecaller,com.android.messaging,com.android.mms,com.google.android.apps.messaging,com.google.android.talk,com.htc.sense.mms,com.samsung.android.messaging,com.instagram.android,com.whatsapp,com.facebook.katana,com.samsung.rtlassistant:-16776961,com.google.android.gm";
            // Splitting trims spaces around commas, and each piece is looked up in the map as
            // written.
            String[] topPackages = topPackagesList.split("\\s*,\\s*");

            ArrayList<String> priorityPackages = new ArrayList<String>(Arrays.asList(topPackages));
            int overflowCount = n - packageLimit;

            for (String package_name : priorityPackages) {
                if (i <= packageLimit - 1) {
                    try {
                        if (notificationSet.containsKey(package_name)) {
                            String notifyCount = notificationSet.get(package_name);
                            // When building an icon throws, the catch skips it: i is not
                            // incremented, and the entry is not removed, so the pass below may try
                            // it again.
                            notificationIconsLayout.addView(AppearanceUtils.buildPackageIcon(this, package_name, notifyCount), iconParams);
                            notificationSet.remove(package_name);
                            i++;
                        }
                    } catch (Exception ex) {
                    }
                } else {
                    // Slots full: the overflow counts all packages over the limit, not only
                    // unlisted ones.
                    try {
                        notificationIconsLayout.addView(AppearanceUtils.createLabelView(this, overflowCount, AppSettings.textColor), labelParams);
                        return;
                    } catch (Exception ex) {
                    }
                }
            }

        }
        // Remaining entries come in HashMap iteration order, which is unspecified. This loop also
        // runs alone when n fits, showing every entry with no label; an empty map adds nothing.
        for (Map.Entry<String, String> entry : notificationSet.entrySet()) {
            if (i <= packageLimit - 1) {
                try {
                    String package_name = entry.getKey();
                    String notifyCount = entry.getValue();
                    notificationIconsLayout.addView(AppearanceUtils.buildPackageIcon(this, package_name, notifyCount), iconParams);
                    i++;
                }catch (Exception ex){}
            } else
            {
                try {
                    // Uses the original n, so shown priority packages are part of this count too.
                    int overflowCount = n - packageLimit;
                    notificationIconsLayout.addView(AppearanceUtils.createLabelView(this, overflowCount, AppSettings.textColor), labelParams);
                    return;
                }catch (Exception ex){}
            }
        }
    }

    /**
     * Side margin is 4% of the display width, truncated; a 720 px display gives 28 px on each
     * side.
     */
    public int getSideMargin() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        double perc = 0.04;
        int value = (int) (width * perc);
        return value;
    }

    /**
     * Icon width is 7% of the display width, or 15% with largeText, truncated; at 720 px that is
     * 50 or 108 px.
     */
    public int getIconWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        double perc = 0.07;
        if (AppSettings.largeText) {
            perc = 0.15;
        }
        int value = (int) (width * perc);
        return value;
    }


    /**
     * Called on each resume with notification access. New receiver objects are made every time,
     * and unregisterReceivers in onPause releases them.
     */
    public void registerReceivers() {
        AppSettings.receiversRegistered=true;
        notificationReceiver =new NotificationReceiver();
        timeTickReceiver=new TimeTickReceiver();

        // Lists and commands for this screen come through the app-local broadcast manager and
        // reach NotificationReceiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationReceiver,new IntentFilter("com.brilatra.alwayson.NOTIFICATION_LISTENER_HOME"));

        // ACTION_TIME_TICK is sent each minute only to receivers registered at run time, like this
        // one.
        registerReceiver(timeTickReceiver,new IntentFilter(Intent.ACTION_TIME_TICK));

        if(AppSettings.showBattery) {
            // getInstance hands back a shared receiver object. updateBattery right after
            // registering shows the current level without waiting for a change.
            this.batteryReceiver = BatteryStatusReceiver.getInstance();

            IntentFilter bfilter = new IntentFilter();
            bfilter.addAction(Intent.ACTION_BATTERY_CHANGED);

            registerReceiver(this.batteryReceiver, bfilter);
            this.updateBattery("forcerun");
        }
        // The battery views are hidden whenever showBattery is off, whether or not a receiver
        // exists.
        if(AppSettings.showBattery) {
            this.batteryText.setVisibility(View.VISIBLE);
            this.batteryIcon.setVisibility(View.VISIBLE);
        }else {
            this.batteryText.setVisibility(View.GONE);
            this.batteryIcon.setVisibility(View.GONE);
        }
        Window window = getWindow();
        // keepScreenOn keeps the screen on. Otherwise the flag is cleared and the system timeout
        // applies.
        if(AppSettings.keepScreenOn) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        int currentapiVersion = Build.VERSION.SDK_INT;
        // On API 26 and above, lockScreenMode also calls AppUtils.wakeScreen.
        if (currentapiVersion >= 26 && AppSettings.lockScreenMode) {
            AppUtils.wakeScreen(this);
        }
        // Requests the current notification list with the list command. The receiver for the home
        // action is already registered at this point.
        Intent listIntent = new Intent("com.brilatra.alwayson.service.NOTIFICATION_LISTENER_SERVICE");
        listIntent.putExtra("command", "list");
        LocalBroadcastManager.getInstance(this).sendBroadcast(listIntent);
    }

    /**
     * Loads preferences and applies them to the window and views. It needs the views already
     * looked up, and it runs again on each resume so that changed settings show.
     */
    public void applySettings()
    {

        AppearanceUtils.loadPreferences(this);

        windowParams=getWindow().getAttributes();

        // Brightness only changes once the modified attributes are set back on the window.
        windowParams.screenBrightness = AppearanceUtils.resolveBrightness(this,AppSettings.autoBrightness,AppSettings.brightnessLevel);
        getWindow().setAttributes(windowParams);

        hourText.setTextColor(AppSettings.textColor);
        // The cast truncates. fontSize 100 gives 130, so minute 39, date, day and battery 13, and
        // a 39×39 px battery icon.
        float baseSize = (int) (AppSettings.fontSize * 1.3);
        // Another worked case: fontSize 50 gives 65, so the minute text is 20, the date, weekday
        // and battery texts are 7 (from 6.5 rounded) and the battery icon is 20×20 px.
        hourText.setTextSize(1.0f * baseSize);
        minuteText.setTextSize(Math.round(0.3f * baseSize));

        dateText.setTextSize(Math.round(0.1f * baseSize));
        dateDayText.setTextSize(Math.round(0.1f * baseSize));

        LinearLayout.LayoutParams batteryIconParams = new LinearLayout.LayoutParams(0, 0);
        batteryIconParams.height = Math.round(0.3f * baseSize);
        batteryIconParams.width = Math.round(0.3f * baseSize);
        batteryIconParams.gravity = Gravity.CENTER;
        batteryIcon.setLayoutParams(batteryIconParams);

        batteryText.setTextSize(Math.round(0.1f * baseSize));

        Typeface typeface = AppearanceUtils.resolveTypeface(this,AppSettings.fontName);
        // Nothing is bold here; all six text views share the resolved typeface, liveFeedText
        // included.
        hourText.setTypeface(typeface);
        minuteText.setTypeface(typeface);
        dateText.setTypeface(typeface);
        dateDayText.setTypeface(typeface);
        batteryText.setTypeface(typeface);
        liveFeedText.setTypeface(typeface);

        // Only landscape is requested. With landscapeMode off, no request is made, so an earlier
        // one stays in place.
        if(AppSettings.landscapeMode) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // showDate shows or hides the date and the weekday together.
        if(AppSettings.showDate) {
            dateText.setVisibility(View.VISIBLE);
            dateDayText.setVisibility(View.VISIBLE);
        }else {
            dateText.setVisibility(View.GONE);
            dateDayText.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getIntent().hasExtra("launchLocation"))
        {
            this.launchLocation=getIntent().getStringExtra("launchLocation");
        }

        gestureDetector =new GestureDetector(this,new DoubleTapListener());

        // Every new instance starts the clock centered again.
        gravity=Gravity.CENTER;


        // Shared AppSettings flags reset on creation. registerReceivers sets receiversRegistered
        // to true again later.
        AppSettings.receiversRegistered=false;
        AppSettings.displayCounter=0;
        AppearanceUtils.setupActivityWindow(this);

        setContentView(R.layout.display_s7_2);

        hourText=(TextView)findViewById(R.id.tv_clock_hour);
        minuteText=(TextView)findViewById(R.id.tv_clock_minute);

        dateText=(TextView)findViewById(R.id.tv_date);
        dateDayText = (TextView) findViewById(R.id.tv_date_day);

        batteryText=(TextView)findViewById(R.id.tv_battery_percentage);
        batteryIcon=(ImageView)findViewById(R.id.iv_battery);

        notificationIconsLayout=(LinearLayout)findViewById(R.id.ll_notification_icons);

        mainLayout=(LinearLayout)findViewById(R.id.ll_main_layout);

        liveFeedText=(TextView)findViewById(R.id.tv_livefeed);


        // Split at the first colon: 12:34 puts 12 in hourText and 34 in minuteText. The text must
        // contain a colon, or substring(0, -1) throws.
        String currentTime=AppUtils.getCurrentTime(this);
        int colanIndex=currentTime.indexOf(":");
        hourText.setText(currentTime.substring(0,colanIndex));
        minuteText.setText(currentTime.substring(colanIndex+1));

        // Both date views use fixed patterns instead of AppSettings.dateFormat. Read as
        // date-format patterns, MMMM d is the full month name with the day, and EEEE is the full
        // weekday name.
        dateText.setText(AppUtils.getFormattedDate("MMMM d"));

        // These white colors survive applySettings below, because it sets a color only on
        // hourText.
        minuteText.setTextColor(Color.WHITE);
        dateText.setTextColor(Color.WHITE);

        dateDayText.setTextColor(Color.WHITE);
        dateDayText.setText(AppUtils.getFormattedDate("EEEE"));

        liveFeedText.setTextColor(Color.WHITE);
        batteryText.setTextColor(Color.WHITE);

        // applySettings runs after every view has been found and filled.
        applySettings();

        if(launchLocation.equals("PREVIEW"))
        {
            Toast.makeText(DisplayS7Style2.this,getResources().getString(R.string.settings_activity_preview_exit),Toast.LENGTH_LONG).show();
            liveFeedText.setText("Preview");
        }else
        {
            clearNotificationIcons();
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Only receivers still registered after onPause are removed here; fields nulled earlier
        // are skipped.
        unregisterReceivers();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // HOME and every key other than an unblocked back key return true, so they are consumed
        // here.
        int i = event.getKeyCode();

        if (i == KeyEvent.KEYCODE_HOME) {
            return true;
        }

        if (i == KeyEvent.KEYCODE_BACK) {
            if(AppSettings.blockBackKey)
            {
                return true;
            }else
            {
                finish();
                // finish is followed by false, so default back handling also runs.
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // onResume sets this shared flag to true again.
        AppSettings.displayVisible=false;
        unregisterReceivers();
        // Finishes on pause only when the window still has focus and lockScreenMode is off.
        if(hasWindowFocus()) {
            // The activity finishes here only when the window still has focus and lockScreenMode
            // is off; on API 26 and above, the notification is cancelled first.
            if (AppSettings.lockScreenMode == false) {
                int currentapiVersion = Build.VERSION.SDK_INT;
                if (currentapiVersion >= 26) {
                    NotificationHelper.cancelNotification();
                }
                finish();
            }

        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onResume() {
        super.onResume();

        AppSettings.displayVisible=true;
        // Settings are applied before the permission check, even when access is missing.
        this.applySettings();

        // When access is missing, a dialog is shown and no receivers are registered, so the clock
        // and icons stay frozen until a resume with access granted.
        if(PermissionUtils.isNotificationListenerEnabled(this)==true) {
            String currentTime=AppUtils.getCurrentTime(this);
            int colanIndex=currentTime.indexOf(":");
            hourText.setText(currentTime.substring(0,colanIndex));
            minuteText.setText(currentTime.substring(colanIndex+1));
            dateDayText.setText(AppUtils.getFormattedDate("EEEE"));
            dateText.setText(AppUtils.getFormattedDate("MMMM d"));
            registerReceivers();
        }else {
            String title="Notification Access Permission Required";
            String message="Please grant notification access to this app in the Settings [Settings->(Security or Sounds & Notifications)->Notification Access-Check this app]. You will be redirect to the settings page now. Then open this application and make sure Enable Notifications is set to ON.";
            AppUtils.showInfoDialog(this,title,message);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        // Every touch goes to the detector, and its result is returned as the handled flag.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Calls AppUtils.reportBatteryStatus, then shows AppSettings.batteryLevel with a percent sign,
     * so 64 becomes 64%. A status equal to Charging in any case picks the charging drawable;
     * anything else gets the plain one.
     */
    public void updateBattery(String type_of_call){
        AppUtils.reportBatteryStatus(this);
        String batteryPercentage=AppSettings.batteryLevel+"%";
        batteryText.setText(batteryPercentage);
        if(AppSettings.batteryStatus.equalsIgnoreCase("Charging")) {
            batteryIcon.setImageResource(R.drawable.battery_charging);
        }else {
            batteryIcon.setImageResource(R.drawable.battery);
        }

    }

    private class TimeTickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // compareTo is 0 only for the exact ACTION_TIME_TICK string.
            if (intent.getAction().compareTo(Intent.ACTION_TIME_TICK) == 0) {
                String currentTime=AppUtils.getCurrentTime(DisplayS7Style2.this);
                int colanIndex=currentTime.indexOf(":");
                hourText.setText(currentTime.substring(0,colanIndex));
                minuteText.setText(currentTime.substring(colanIndex+1));

                // Weekday and date are rewritten every minute, so they roll over at midnight.
                dateDayText.setText(AppUtils.getFormattedDate("EEEE"));
                dateText.setText(AppUtils.getFormattedDate("MMMM d"));

                // Only auto brightness is recalculated each minute; a fixed level stays as set in
                // applySettings.
                if(AppSettings.autoBrightness) {
                    windowParams.screenBrightness = AppearanceUtils.resolveBrightness(DisplayS7Style2.this,AppSettings.autoBrightness,AppSettings.brightnessLevel);
                    getWindow().setAttributes(windowParams);
                }

                // Move the clock to the next position each minute
                if(AppSettings.shiftPosition) {
                    // The static gravity holds the current position, and nextGravity gives the one
                    // after it.
                    gravity = AppearanceUtils.nextGravity(gravity);
                    mainLayout.setGravity(gravity);
                }

            }
        }
    }


    private class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts must include ntype, since a null value makes equals throw. Types not
            // listed here do nothing.
            String typeofNotification=intent.getStringExtra("ntype");
            if(typeofNotification.equals("nlistClear")) {
                clearNotificationIcons();
            }else if(typeofNotification.equals("nlist")) {
                clearNotificationIcons();
                // This map is handed to showNotifications, which removes the priority entries it
                // shows.
                HashMap<String,String> hmNotificationDetails=(HashMap<String,String>) intent.getSerializableExtra("hmNotificationsDetails");
                showNotifications(hmNotificationDetails);
            }else if(typeofNotification.equals("batteryStatus")) {
                // Battery updates can come through this path as well as through the battery
                // receiver.
                updateBattery("");
            }else if(typeofNotification.equals("closeApp")) {
                finish();
            }
        }
    }

    /**
     * Only double taps are overridden, and each one closes the screen.
     */
    private class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            finish();
            return true;
        }
    }

    /**
     * Fields are checked before unregistering and nulled afterwards, so onPause followed by
     * onDestroy unregisters each receiver at most once. The local receiver is removed from
     * LocalBroadcastManager, and the time and battery receivers from the activity.
     */
    protected void unregisterReceivers() {
        if(notificationReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiver);
            notificationReceiver = null;
        }

        if(batteryReceiver != null) {
            unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }

        if(timeTickReceiver != null) {
            unregisterReceiver(timeTickReceiver);
            timeTickReceiver = null;
        }
    }


}
