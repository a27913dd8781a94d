/*
 * Runs a full-screen clock screen that shows the hour and minute in separate views, an optional
 * date and battery readout, and a row of notification app icons. onCreate looks up the views and
 * calls applySettings, which loads preferences into AppSettings and then sizes, colors, shows or
 * hides the views. onResume runs applySettings again and, when notification access is granted,
 * refreshes the time and calls registerReceivers. From then on, three receivers drive updates: a
 * minute tick redraws the clock and may move it, a local broadcast carries notification lists and
 * commands, and a battery receiver is added when showBattery is set. onPause removes the receivers
 * through unregisterReceivers, and a double tap, an unblocked back key or a closeApp message
 * finishes the activity.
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


public class DisplayS7Style1 extends Activity {
    /**
     * Static, so every instance of this activity shares it. onCreate resets it to CENTER, and each
     * minute tick advances it when shiftPosition is on.
     */
    private static int gravity;
    /**
     * The receiver fields are set in registerReceivers and nulled in unregisterReceivers, so a
     * non-null value means that receiver is registered right now.
     */
    private NotificationReceiver notificationReceiver;
    private TimeTickReceiver timeTickReceiver;
    private BatteryStatusReceiver batteryReceiver;
    private GestureDetector gestureDetector;

    private TextView hourText;
    private TextView minuteText;
    private TextView dateText;
    private TextView batteryText;
    private ImageView batteryIcon;
    private LinearLayout mainLayout;
    private LinearLayout dateBatteryLayout;
    private LinearLayout notificationIconsLayout;

    /**
     * Window attributes captured in applySettings. The minute tick reuses this object to push a
     * new brightness, which works because applySettings runs in onCreate and onResume before any
     * receiver is registered.
     */
    private WindowManager.LayoutParams windowParams;
    /**
     * Set from the intent's launchLocation extra. The value PREVIEW shows an exit hint instead of
     * clearing the icon row.
     */
    private String launchLocation = "";

    /**
     * Empties the icon row. It runs before each new list is drawn so that icons from an earlier
     * list do not pile up.
     */
    private void clearNotificationIcons() {
        if (notificationIconsLayout.getChildCount() > 0) {
            notificationIconsLayout.removeAllViews();
        }
    }

    /**
     * Shows at most getColumnCount() icons, then one overflow view counting the rest. With a limit
     * of 5 and 8 packages, that is 5 icons plus an overflow of 3. The map is changed in place:
     * listed packages that get shown are removed from it.
     */
    public void showNotifications(HashMap<String, String> notificationSet) {
        int packageLimit = AppearanceUtils.getColumnCount();

        // n is read before any entries are removed, so both overflow labels below count against
        // the original size.
        int n = notificationSet.size();

        // Icons get a fixed width and equal side margins. Overflow views wrap their content.
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(getIconWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        iconParams.gravity = Gravity.CENTER;
        iconParams.setMargins(getSideMargin(), 0, getSideMargin(), 0);

        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        labelParams.gravity = Gravity.CENTER;

        int i = 0;
        // The priority pass runs only when the set does not fit. It walks the fixed list in order
        // and shows a listed package only if it is in the map, until the slots fill. The next list
        // entry after that adds the overflow label and returns. Example: with a limit of 3, n of 5
        // and two listed packages present, this pass adds two icons, leaves i at 2 and leaves 3
        // entries in the map.
        if (n > packageLimit) {
            // Packages whose icons are shown first when not all notifications fit
            String topPackagesList = "com.android.phone,com.android.dialer,com.android.server.telecom,com.samsung.android.dialer,com.truecaller,com.android.messaging,com.android.mms,com.google.android.apps.messaging,com.google.android.talk,com.htc.sense.mms,com.samsung.android.messaging,com.instagram.android,com.whatsapp,com.facebook.katana,com.samsung.rtlassistant:-16776961,com.google.android.gm";
            // The split trims spaces around each comma, and every piece is used as a map key
            // exactly as written.
            String[] topPackages = topPackagesList.split("\\s*,\\s*");

            ArrayList<String> priorityPackages = new ArrayList<String>(Arrays.asList(topPackages));
            int overflowCount = n - packageLimit;

            for (String package_name : priorityPackages) {
                if (i <= packageLimit - 1) {
                    try {
                        if (notificationSet.containsKey(package_name)) {
                            String notifyCount = notificationSet.get(package_name);
                            // If an icon cannot be built, the catch skips it: i does not grow and,
                            // because remove comes after addView, the entry stays in the map for
                            // the pass below.
                            notificationIconsLayout.addView(AppearanceUtils.buildPackageIcon(this, package_name, notifyCount), iconParams);
                            notificationSet.remove(package_name);
                            i++;
                        }
                    } catch (Exception ex) {

                    }
                } else {
                    try {
                        // This is reached only when another list entry comes up after the slots
                        // are full. If the limit is hit on the last list entry, the loop ends here
                        // and the pass below adds the label instead.
                        notificationIconsLayout.addView(AppearanceUtils.createLabelView(this, overflowCount, AppSettings.textColor), labelParams);
                        return;
                    } catch (Exception ex) {
                    }
                }
            }

        }
        // Fills the remaining slots from what is left in the map, in HashMap iteration order,
        // which is unspecified. Continuing the example: i goes from 2 to 3 with one icon, then the
        // next entry adds a label of 5 − 3 = 2 and returns. When n is within the limit, every
        // entry gets an icon and no label is added.
        for (Map.Entry<String, String> entry : notificationSet.entrySet()) {
            if (i <= packageLimit - 1) {
                try {
                    String package_name = entry.getKey();
                    String notifyCount = entry.getValue();
                    notificationIconsLayout.addView(AppearanceUtils.buildPackageIcon(this, package_name, notifyCount), iconParams);
                    i++;
                } catch (Exception ex) {

                }
            } else {
                try {
                    int overflowCount = n - packageLimit;
                    notificationIconsLayout.addView(AppearanceUtils.createLabelView(this, overflowCount, AppSettings.textColor), labelParams);
                    return;
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * The margin on each side of an icon is 4% of the display width, truncated. A display 1080 px
     * wide gives 43 px.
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
     * The icon width is 7% of the display width, or 15% with largeText, truncated. On a 1080 px
     * display that is 75 or 162 px.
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
     * Called from onResume only when notification access is granted. Each call creates new
     * receiver objects, and onPause removes them again, so registrations pair with resume and
     * pause.
     */
    public void registerReceivers() {
        AppSettings.receiversRegistered = true;
        notificationReceiver = new NotificationReceiver();
        timeTickReceiver = new TimeTickReceiver();

        // Notification lists and commands arrive through the app-local broadcast manager on the
        // home action, and NotificationReceiver handles them.
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationReceiver, new IntentFilter("com.brilatra.alwayson.NOTIFICATION_LISTENER_HOME"));

        // ACTION_TIME_TICK arrives once a minute and can only be received by a receiver registered
        // in code, as it is here.
        registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));

        if (AppSettings.showBattery) {
            // The battery receiver is a shared instance from getInstance. The updateBattery call
            // after registering fills the text and icon at once instead of waiting for the next
            // battery change.
            this.batteryReceiver = BatteryStatusReceiver.getInstance();

            IntentFilter bfilter = new IntentFilter();
            bfilter.addAction(Intent.ACTION_BATTERY_CHANGED);

            registerReceiver(this.batteryReceiver, bfilter);
            this.updateBattery("forcerun");
        }
        // Visibility follows showBattery even when no battery receiver was registered, so the
        // battery views are hidden in that case.
        if (AppSettings.showBattery) {
            this.batteryText.setVisibility(View.VISIBLE);
            this.batteryIcon.setVisibility(View.VISIBLE);
        } else {
            this.batteryText.setVisibility(View.GONE);
            this.batteryIcon.setVisibility(View.GONE);
        }
        Window window = getWindow();
        // keepScreenOn keeps the screen on. Otherwise the system timeout is in charge.
        if (AppSettings.keepScreenOn) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        int currentapiVersion = Build.VERSION.SDK_INT;
        // On API 26 and above, lockScreenMode also wakes the screen through AppUtils.wakeScreen.
        if (currentapiVersion >= 26 && AppSettings.lockScreenMode) {
            AppUtils.wakeScreen(this);
        }
        // Sends the list command on the service action to ask for the current notifications. The
        // home-action receiver is registered above, before this request goes out.
        Intent listIntent = new Intent("com.brilatra.alwayson.service.NOTIFICATION_LISTENER_SERVICE");
        listIntent.putExtra("command", "list");
        LocalBroadcastManager.getInstance(this).sendBroadcast(listIntent);
    }

    /**
     * Reloads preferences into AppSettings and applies them to the window and views. It runs in
     * onCreate after the views are looked up and again on every resume, so settings changed
     * elsewhere take effect when the screen comes back.
     */
    public void applySettings() {

        AppearanceUtils.loadPreferences(this);
        windowParams = getWindow().getAttributes();

        // The attributes object has to be set back on the window for the new brightness to take
        // effect.
        windowParams.screenBrightness = AppearanceUtils.resolveBrightness(this, AppSettings.autoBrightness, AppSettings.brightnessLevel);
        getWindow().setAttributes(windowParams);

        hourText.setTextColor(AppSettings.textColor);

        hourText.setTextSize(AppSettings.fontSize);

        // Sizes scale with fontSize. For 100: minute 100, date and battery text 20. The battery
        // icon is 50×50, in pixels rather than sp.
        minuteText.setTextSize(Math.round(AppSettings.fontSize * 1.0f));
        dateText.setTextSize(Math.round(AppSettings.fontSize * 0.2f));
        batteryText.setTextSize(Math.round(AppSettings.fontSize * 0.2f));

        // The zero sizes from the constructor are replaced on the next lines.
        LinearLayout.LayoutParams batteryIconParams = new LinearLayout.LayoutParams(0, 0);
        batteryIconParams.height = Math.round(AppSettings.fontSize * 0.5f);
        batteryIconParams.width = Math.round(AppSettings.fontSize * 0.5f);
        batteryIconParams.gravity = Gravity.CENTER;
        batteryIcon.setLayoutParams(batteryIconParams);


        Typeface typeface = AppearanceUtils.resolveTypeface(this, AppSettings.fontName);
        // Only the hour is bold; the other text views use the plain face.
        hourText.setTypeface(typeface, Typeface.BOLD);
        minuteText.setTypeface(typeface);
        dateText.setTypeface(typeface);
        batteryText.setTypeface(typeface);

        // Orientation is only ever forced to landscape. With landscapeMode off, no orientation
        // request is made here, so any earlier request stays.
        if (AppSettings.landscapeMode) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        }
        if (AppSettings.showDate) {
            dateText.setVisibility(View.VISIBLE);

        } else {
            dateText.setVisibility(View.GONE);
        }

    }

    /**
     * Asks AppUtils.reportBatteryStatus for the battery state, then reads the level and status
     * from AppSettings. A status of Charging in any letter case picks the charging icon; any other
     * status gets the plain one.
     */
    public void updateBattery(String type_of_call) {
        AppUtils.reportBatteryStatus(this);
        // The level is shown with a percent sign appended, so 87 becomes 87%.
        String batteryPercentage = AppSettings.batteryLevel + "%";
        batteryText.setText(batteryPercentage);
        if (AppSettings.batteryStatus.equalsIgnoreCase("Charging")) {
            batteryIcon.setImageResource(R.drawable.battery_charging);
        } else {
            batteryIcon.setImageResource(R.drawable.battery);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().hasExtra("launchLocation")) {
            this.launchLocation = getIntent().getStringExtra("launchLocation");
        }

        // Touches reach the detector through onTouchEvent, and a double tap finishes the activity.
        gestureDetector = new GestureDetector(this, new DoubleTapListener());

        gravity = Gravity.CENTER;


        // Shared flags in AppSettings are reset on each creation. registerReceivers later sets
        // receiversRegistered back to true.
        AppSettings.receiversRegistered = false;
        AppSettings.displayCounter = 0;
        AppearanceUtils.setupActivityWindow(this);

        setContentView(R.layout.display_s7_1);
        hourText = (TextView) findViewById(R.id.tv_clock_hour);
        minuteText = (TextView) findViewById(R.id.tv_clock_minute);
        dateText = (TextView) findViewById(R.id.tv_date);
        batteryText = (TextView) findViewById(R.id.tv_battery_percentage);
        batteryIcon = (ImageView) findViewById(R.id.iv_battery);

        mainLayout = (LinearLayout) findViewById(R.id.ll_main_layout);

        dateBatteryLayout = (LinearLayout) findViewById(R.id.ll_date_battery_parent);
        notificationIconsLayout = (LinearLayout) findViewById(R.id.ll_notification_icons);

        // applySettings must come after the findViewById calls, because it sets sizes and fonts on
        // these views.
        applySettings();

        // The time is split at its first colon, so 12:34 gives 12 for hourText and 34 for
        // minuteText. getCurrentTime must return text with a colon; otherwise indexOf gives -1 and
        // substring throws.
        String currentTime = AppUtils.getCurrentTime(this);
        int colanIndex = currentTime.indexOf(":");
        hourText.setText(currentTime.substring(0, colanIndex));
        // applySettings colors only the hour, so minute, date and battery stay white while the
        // hour takes textColor.
        minuteText.setTextColor(Color.WHITE);
        minuteText.setText(currentTime.substring(colanIndex + 1));
        dateText.setTextColor(Color.WHITE);
        dateText.setText(AppUtils.getFormattedDate(AppSettings.dateFormat));
        batteryText.setTextColor(Color.WHITE);

        if (launchLocation.equals("PREVIEW")) {
            Toast.makeText(DisplayS7Style1.this, getResources().getString(R.string.settings_activity_preview_exit), Toast.LENGTH_LONG).show();
        } else {
            clearNotificationIcons();
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // onPause has already nulled the receiver fields it handled, so this call removes only
        // receivers that are still registered.
        unregisterReceivers();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int i = event.getKeyCode();

        // Every key except an unblocked back key returns true, so volume and other keys are
        // consumed here.
        if (i == KeyEvent.KEYCODE_HOME) {
            return true;
        }

        if (i == KeyEvent.KEYCODE_BACK) {
            if (AppSettings.blockBackKey) {
                return true;
            } else {
                finish();
                // Returning false after finish also lets the default key handling run.
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // A shared flag that onResume sets back to true.
        AppSettings.displayVisible = false;
        unregisterReceivers();
        // Finishes on pause only while the window still has focus and lockScreenMode is off.
        // Otherwise the activity stays.
        if (hasWindowFocus()) {
            // On API 26 and above, NotificationHelper.cancelNotification is called before the
            // activity finishes.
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

        AppSettings.displayVisible = true;
        // Settings are reapplied before the permission check, so the look updates even when
        // notification access is missing.
        this.applySettings();

        // Without notification access no receivers are registered, so the clock does not tick and
        // no icons arrive until a later resume finds access granted.
        if (PermissionUtils.isNotificationListenerEnabled(this) == true) {
            String currentTime = AppUtils.getCurrentTime(this);
            int colanIndex = currentTime.indexOf(":");
            hourText.setText(currentTime.substring(0, colanIndex));
            minuteText.setText(currentTime.substring(colanIndex + 1));
            dateText.setText(AppUtils.getFormattedDate(AppSettings.dateFormat));
            registerReceivers();
        } else {
            String title = "Notification Access Permission Required";
            String message = "Please grant notification access to this app in the Settings [Settings->(Security or Sounds & Notifications)->Notification Access-Check this app]. You will be redirect to the settings page now. Then open this application and make sure Enable Notifications is set to ON.";
            AppUtils.showInfoDialog(this, title, message);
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
    public boolean onTouchEvent(MotionEvent event) {
        // The detector's answer is returned as the handled flag for the touch.
        return gestureDetector.onTouchEvent(event);
    }


    private class TimeTickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // compareTo returns 0 only when the action string equals ACTION_TIME_TICK.
            if (intent.getAction().compareTo(Intent.ACTION_TIME_TICK) == 0) {
                String currentTime = AppUtils.getCurrentTime(DisplayS7Style1.this);
                int colanIndex = currentTime.indexOf(":");
                hourText.setText(currentTime.substring(0, colanIndex));
                minuteText.setText(currentTime.substring(colanIndex + 1));
                // The date is reformatted every minute, so it changes at midnight without a
                // restart.
                dateText.setText(AppUtils.getFormattedDate(AppSettings.dateFormat));

                // A fixed brightness is set once in applySettings. Only auto brightness is
                // recomputed each minute, reusing windowParams from there.
                if (AppSettings.autoBrightness) {
                    windowParams.screenBrightness = AppearanceUtils.resolveBrightness(DisplayS7Style1.this, AppSettings.autoBrightness, AppSettings.brightnessLevel);
                    getWindow().setAttributes(windowParams);
                }

                // Move the clock to the next position each minute
                if (AppSettings.shiftPosition) {
                    // nextGravity takes the current value and returns the next one. The static
                    // field keeps the position between ticks.
                    gravity = AppearanceUtils.nextGravity(gravity);
                    mainLayout.setGravity(gravity);
                }
            }
        }
    }


    private class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast on this action must carry an ntype extra; without it the value is
            // null and equals throws. Unknown types are ignored.
            String typeofNotification = intent.getStringExtra("ntype");
            if (typeofNotification.equals("nlistClear")) {
                clearNotificationIcons();
            } else if (typeofNotification.equals("nlist")) {
                clearNotificationIcons();
                // showNotifications removes the shown priority entries from this map.
                HashMap<String, String> hmNotificationDetails = (HashMap<String, String>) intent.getSerializableExtra("hmNotificationsDetails");
                showNotifications(hmNotificationDetails);
            } else if (typeofNotification.equals("batteryStatus")) {
                // Battery updates can also arrive here, apart from the battery receiver.
                updateBattery("");
            } else if (typeofNotification.equals("closeApp")) {
                finish();
            }
        }
    }

    private class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            finish();
            return true;
        }
    }

    /**
     * Each receiver is unregistered only if its field is set, and the field is then nulled, so
     * calls from both onPause and onDestroy never unregister the same receiver twice. The local
     * receiver goes through LocalBroadcastManager, and the other two through the activity.
     */
    protected void unregisterReceivers() {
        if (notificationReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiver);
            notificationReceiver = null;
        }

        if (batteryReceiver != null) {
            unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }

        if (timeTickReceiver != null) {
            unregisterReceiver(timeTickReceiver);
            timeTickReceiver = null;
        }
    }


}
