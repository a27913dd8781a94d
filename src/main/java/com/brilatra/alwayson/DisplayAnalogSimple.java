/*
 * Shows a full-screen analog clock with the date, the battery level and a row of notification app
 * icons, and keeps them current from broadcasts while the activity is in the foreground. onCreate
 * builds the views and a SimpleClock, then applyDisplaySettings styles them from AppSettings.
 * onResume restyles them and, only when notification-listener access is granted, registers the
 * receivers; onPause unregisters them. The minute tick redraws the hands and date,
 * NotificationReceiver rebuilds the icon row or closes the screen, and a double tap finishes the
 * activity. Sizes come from the display width and AppSettings.fontSize, and gravity, handScale and
 * clockView are static, so every instance in the process shares them.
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
import com.brilatra.alwayson.customwidgets.SimpleClock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;


public class DisplayAnalogSimple extends Activity {
    /**
     * Kept between calls so the minute tick can change only screenBrightness and write the
     * attributes back. It is fetched again in onCreate and in applyDisplaySettings.
     */
    private WindowManager.LayoutParams windowParams;
    private TextView dateView;
    private TextView batteryPercentView;
    private ImageView batteryIcon;
    private TextView liveFeedView;
    private LinearLayout clockWidget;
    private LinearLayout notificationContainer;
    private LinearLayout mainLayout;

    /**
     * Receivers are non-null only between registerReceivers and unregisterReceivers.
     * unregisterReceivers relies on null to skip any receiver that was never registered, such as
     * the battery receiver when showBattery is off, or all of them when access was missing at
     * resume.
     */
    private NotificationReceiver notificationReceiver;
    private BatteryStatusReceiver batteryReceiver;
    private TimeTickReceiver timeTickReceiver;

    private GestureDetector gestureDetector;

    /**
     * Stays empty unless the launching intent carries launchLocation; only the value "PREVIEW"
     * changes what onCreate does.
     */
    private String launchLocation = "";
    /**
     * applyDisplaySettings sets this to 0.002 in landscape or 0.0035 otherwise, and it runs before
     * setClockTime is first called. This start value is therefore overwritten before any use.
     */
    private static float handScale = 0.003f;

    /**
     * Static, so a later onCreate replaces the clock that setClockTime and applyDisplaySettings
     * draw to for every instance.
     */
    private static SimpleClock clockView;
    /**
     * Reset to Gravity.CENTER in onCreate and advanced by nextGravity on each minute tick when
     * shiftPosition is set.
     */
    private static int gravity;

    /**
     * Dispatches local broadcasts on the NOTIFICATION_LISTENER_HOME action by their ntype extra.
     * Every such intent must carry ntype, because equalsIgnoreCase is called on it directly.
     */
    private class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context paramContext, Intent paramIntent) {
            String notiType = paramIntent.getStringExtra("ntype");
            // nlistClear, batteryStatus and closeApp are matched ignoring case, but nlist must
            // match exactly.
            if (notiType.equalsIgnoreCase("nlistClear")) {
                DisplayAnalogSimple.this.clearNotifications();
            } else if (notiType.equals("nlist")) {
                // The row is emptied first so that a new list replaces the old icons instead of
                // being appended to them.
                DisplayAnalogSimple.this.clearNotifications();
                HashMap<String, String> hmNotificationsDetails = (HashMap<String, String>) paramIntent.getSerializableExtra("hmNotificationsDetails");
                DisplayAnalogSimple.this.addNotificationIcons(hmNotificationsDetails);
            } else if (notiType.equalsIgnoreCase("batteryStatus")) {
                String batteryStatus = paramIntent.getStringExtra("nmsg");
                // The battery views are redrawn through updateBattery, which reads its values from
                // AppSettings.
                updateBattery("");
            } else if (notiType.equalsIgnoreCase("closeApp")) {
                DisplayAnalogSimple.this.finish();
            }
        }
    }


    /**
     * Receives every activity touch through onTouchEvent. A double tap closes the display and
     * consumes the gesture.
     */
    private class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            DisplayAnalogSimple.this.finish();
            return true;
        }
    }

    /**
     * The system sends TIME_TICK at each minute change, so this runs once a minute while it is
     * registered.
     */
    private class TimeTickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context paramContext, Intent paramIntent) {
            // compareTo returns 0 only for the exact action string, which is the same one the
            // filter in registerReceivers uses.
            if (paramIntent.getAction().compareTo("android.intent.action.TIME_TICK") == 0) {
                dateView.setText(AppUtils.getFormattedDate(AppSettings.dateFormat));
                if (AppSettings.autoBrightness) {
                    // Brightness is recomputed only in auto mode; a fixed level is applied once in
                    // applyDisplaySettings.
                    windowParams.screenBrightness = AppearanceUtils.resolveBrightness(DisplayAnalogSimple.this, AppSettings.autoBrightness, AppSettings.brightnessLevel);
                    getWindow().setAttributes(windowParams);
                }
                if (AppSettings.shiftPosition) {
                    int i = AppearanceUtils.nextGravity(gravity);
                    mainLayout.setGravity(i);
                    // The result is stored so that the next tick continues from this position.
                    gravity = i;
                }
                String timeString = AppUtils.getTimeString(DisplayAnalogSimple.this);
                // Splits at the first colon, so "7:45" gives hour 7 and minute 45.
                // Integer.parseInt accepts only digits on each side.
                int timeSplitPosition = timeString.indexOf(":");
                int hour = Integer.parseInt(timeString.substring(0, timeSplitPosition));
                int minute = Integer.parseInt(timeString.substring(timeSplitPosition + 1));

                setClockTime(hour, minute);
            }
        }
    }

    /**
     * Checks getChildCount first, so a row that is already empty is left untouched.
     */
    private void clearNotifications() {
        if (this.notificationContainer.getChildCount() > 0) {
            notificationContainer.removeAllViews();
        }
    }

    /**
     * Returns 4% of the display width in pixels, truncated: a width of 1080 gives 43. The value is
     * used as the left and right margin of each icon.
     */
    public int getMarginWidth() {
        int myWidth = 0;
        int value = 0;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        myWidth = metrics.widthPixels;
        value = (int) (myWidth * 0.04);

        return value;
    }

    /**
     * Returns 7% of the width, or 15% with largeText. A width of 1080 gives 75 or 162 pixels for
     * each icon's width.
     */
    public int getIconSize() {
        int myWidth = 0;
        int value = 0;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        myWidth = metrics.widthPixels;
        double percent = 0.07;
        if (AppSettings.largeText)
            percent = 0.15;
        value = (int) (myWidth * percent);

        return value;
    }

    public int getScreenWidth() {
        int myWidth = 0;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        myWidth = metrics.widthPixels;

        return myWidth;
    }

    /**
     * Called from onResume only when notification-listener access is on, and paired with
     * unregisterReceivers in onPause. Each call creates new receiver objects.
     */
    public void registerReceivers() {
        AppSettings.receiversRegistered = true;

        // Set up notification receiver
        notificationReceiver = new NotificationReceiver();
        timeTickReceiver = new TimeTickReceiver();

        LocalBroadcastManager.getInstance(this).registerReceiver(notificationReceiver, new IntentFilter("com.brilatra.alwayson.NOTIFICATION_LISTENER_HOME"));
        // TIME_TICK comes from the system, so it is registered on the context and not on
        // LocalBroadcastManager.
        registerReceiver(timeTickReceiver, new IntentFilter("android.intent.action.TIME_TICK"));

        if (AppSettings.showBattery) {
            // Uses the shared instance from getInstance. Calling updateBattery right after
            // registration fills the views now instead of waiting for the next battery change.
            batteryReceiver = BatteryStatusReceiver.getInstance();
            IntentFilter batIntentFilter = new IntentFilter();
            batIntentFilter.addAction("android.intent.action.BATTERY_CHANGED");
            registerReceiver(batteryReceiver, batIntentFilter);
            updateBattery("forcerun");
        }

        // Visibility is reapplied on each registration, so a change to showBattery appears on the
        // next resume that has access.
        batteryPercentView.setVisibility((AppSettings.showBattery) ? View.VISIBLE : View.GONE);
        batteryIcon.setVisibility((AppSettings.showBattery) ? View.VISIBLE : View.GONE);

        Window window = this.getWindow();
        // keepScreenOn keeps the screen on. Otherwise the flag is cleared so the system timeout
        // applies.
        if (AppSettings.keepScreenOn) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && AppSettings.lockScreenMode) {
            AppUtils.wakeScreen(this);
        }

        // Sent last, once notificationReceiver is listening, so that an answer on the HOME action
        // is not missed.
        Intent refreshNIntent = new Intent("com.brilatra.alwayson.service.NOTIFICATION_LISTENER_SERVICE");
        refreshNIntent.putExtra("command", "list");
        LocalBroadcastManager.getInstance(this).sendBroadcast(refreshNIntent);

    }

    /**
     * Centres the clock at half the screen width and scales it by width × fontSize × handScale.
     * With a width of 1080, fontSize 100 and handScale 0.0035, cy is 378, so the call passes 540,
     * 403 and 378.
     */
    public void setClockTime(int hour, int minute) {
        dateView.getMeasuredHeight();
        int cx = getScreenWidth() / 2;

        int cy = (int) (getScreenWidth() * (AppSettings.fontSize * handScale));

        // cy + 25 is half the widget height (cy × 2 + 50) set in applyDisplaySettings, 403 of 806
        // in the example, as long as the width and handScale are unchanged. invalidate makes the
        // clock redraw with the new values.
        clockView.setParameters(cx, (int) (cy + 25.0f), cy, AppSettings.textColor, hour, minute);
        clockView.invalidate();
    }

    /**
     * Reloads preferences and restyles every view. It runs in onCreate after clockView is added
     * and again on every resume, so settings changes show when the display returns.
     */
    public void applyDisplaySettings() {
        AppearanceUtils.loadPreferences(this);
        //reset brightness
        windowParams = this.getWindow().getAttributes();
        windowParams.screenBrightness = AppearanceUtils.resolveBrightness(this, AppSettings.autoBrightness, AppSettings.brightnessLevel);
        this.getWindow().setAttributes(windowParams);

        // Secondary text is one fifth of fontSize, rounded, so 100 gives 20 scaled pixels.
        dateView.setTextSize(Math.round(AppSettings.fontSize * 0.2f));
        batteryPercentView.setTextSize(Math.round(AppSettings.fontSize * 0.2f));
        liveFeedView.setTextSize(Math.round(AppSettings.fontSize * 0.2f));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 0);
        // The battery icon is a square half the fontSize on each side in pixels, for example 50 by
        // 50 for 100.
        layoutParams.height = Math.round(AppSettings.fontSize * 0.5f);
        layoutParams.width = Math.round(AppSettings.fontSize * 0.5f);
        layoutParams.gravity = Gravity.CENTER;

        batteryIcon.setLayoutParams(layoutParams);

        Typeface face = AppearanceUtils.resolveTypeface(this, AppSettings.fontName);
        dateView.setTypeface(face);
        batteryPercentView.setTypeface(face);
        liveFeedView.setTypeface(face);

        // handScale is set before cy is computed below and before any setClockTime call, so the
        // chosen scale governs both the widget height and the hands.
        if (AppSettings.landscapeMode) {
            handScale = 0.002f;
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            handScale = 0.0035f;
        }

        int cy = (int) (getScreenWidth() * (AppSettings.fontSize * handScale));

        // The height is twice cy plus 50. A width of 1080, fontSize 100 and scale 0.0035 give 378
        // and then 806.
        cy = (int) (cy * 2 + 50.0f);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, cy);
        params.gravity = Gravity.CENTER;

        // updateViewLayout needs clockView to already be a child of clockWidget, which onCreate
        // ensures with addView before the first call.
        clockWidget.updateViewLayout(clockView, params);
        clockView.invalidate();

        dateView.setVisibility((AppSettings.showDate) ? View.VISIBLE : View.GONE);
    }

    /**
     * Reads AppSettings.batteryLevel and batteryStatus after calling reportBatteryStatus. Only a
     * status equal to "Charging", ignoring case, selects the charging drawable.
     */
    public void updateBattery(String mode) {
        AppUtils.reportBatteryStatus(this);
        String battP = AppSettings.batteryLevel + "%";

        batteryPercentView.setText(battP);
        if (AppSettings.batteryStatus.equalsIgnoreCase("Charging")) {
            batteryIcon.setImageResource(R.drawable.battery_charging);
        } else {
            batteryIcon.setImageResource(R.drawable.battery);
        }

    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);

        Intent intent = getIntent();
        if (intent.hasExtra("launchLocation")) {
            this.launchLocation = intent.getStringExtra("launchLocation");
        }

        gestureDetector = new GestureDetector(this, new DoubleTapListener());

        // The static position is reset so every new display starts centred before any shift.
        gravity = Gravity.CENTER;

        // Receivers are registered later, in onResume, so the shared flag starts out false here.
        AppSettings.receiversRegistered = false;

        AppSettings.displayCounter = 0;

        AppearanceUtils.setupActivityWindow(this);


        // Every findViewById below must follow setContentView, and applyDisplaySettings needs all
        // of these fields, including clockView.
        setContentView(R.layout.display_analog_simple);

        dateView = (TextView) findViewById(R.id.tv_date);
        batteryPercentView = (TextView) findViewById(R.id.tv_battery_percentage);
        batteryIcon = (ImageView) findViewById(R.id.iv_battery);

        clockWidget = (LinearLayout) findViewById(R.id.ll_simple_clock_widget);
        notificationContainer = (LinearLayout) this.findViewById(R.id.ll_notification_icons);
        liveFeedView = (TextView) findViewById(R.id.tv_livefeed);

        mainLayout = (LinearLayout) findViewById(R.id.ll_main_layout);
        // The local clock and the static clockView are the same new SimpleClock. It is added to
        // clockWidget before applyDisplaySettings calls updateViewLayout on it.
        final SimpleClock clock = clockView = new SimpleClock(this);
        clockWidget.addView(clock);
        windowParams = this.getWindow().getAttributes();
        applyDisplaySettings();

        // The hands are drawn once here so the face is right before the first minute tick arrives.
        String timeString = AppUtils.getTimeString(this);
        int timeSplitPosition = timeString.indexOf(":");
        int hour = Integer.parseInt(timeString.substring(0, timeSplitPosition));
        int minute = Integer.parseInt(timeString.substring(timeSplitPosition + 1));
        setClockTime(hour, minute);
        // The date and battery text are fixed white, while the clock uses AppSettings.textColor
        // through setClockTime.
        dateView.setTextColor(Color.WHITE);
        String dateString = AppUtils.getFormattedDate(AppSettings.dateFormat);
        dateView.setText(dateString);
        batteryPercentView.setTextColor(Color.WHITE);
        // A preview launch shows a hint toast and a "Preview" label; any other launch starts with
        // an empty icon row.
        if (this.launchLocation.equals("PREVIEW")) {
            Toast.makeText(this, getResources().getString(R.string.settings_activity_preview_exit), Toast.LENGTH_LONG).show();
            liveFeedView.setText("Preview");
        } else {
            this.clearNotifications();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * HOME is always consumed. BACK finishes unless blockBackKey is set;
     * otherwise it falls through and is consumed like every other key.
     */
    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        switch (paramKeyEvent.getKeyCode()) {
            case KeyEvent.KEYCODE_HOME:
                return true;
            case KeyEvent.KEYCODE_BACK:
                if (AppSettings.blockBackKey == false) {
                    this.finish();
                    // Returning false after finish leaves the back event unconsumed, so default
                    // handling can still run.
                    return false;
                }
                // falls through
            default:
                return true;
        }

    }

    /**
     * Receivers are dropped on every pause. If the window still has focus here and lock-screen
     * mode is off, the display closes itself, cancelling the notification first on API 26 and
     * later.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AppSettings.displayVisible = false;
        unregisterReceivers();

        // Read after super.onPause and the unregistration; this value alone decides whether the
        // display finishes itself.
        boolean isScreenLocked = hasWindowFocus();

        if (isScreenLocked && AppSettings.lockScreenMode == false) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationHelper.cancelNotification();
            }
            finish();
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
        // Runs on every resume, even without access, so the styling is current when the info
        // dialog appears over the display.
        applyDisplaySettings();

        // Without notification-listener access nothing is registered, so no minute ticks or
        // notification updates arrive. onPause then finds only null receiver fields.
        if (PermissionUtils.isNotificationListenerEnabled(this)) {
            String timeString = AppUtils.getTimeString(this);
            int timeSplitPosition = timeString.indexOf(":");
            // Refreshes the hands and date, which may have gone stale while the activity was
            // paused.
            setClockTime(Integer.parseInt(timeString.substring(0, timeSplitPosition)), Integer.parseInt(timeString.substring(timeSplitPosition + 1)));
            dateView.setText(AppUtils.getFormattedDate(AppSettings.dateFormat));
            registerReceivers();
        } else {
            String settingsTitle = "Notification Access Permission Required";
            String settingsMessage = "Please grant notification access to this app in the Settings [Settings->(Security or Sounds & Notifications)->Notification Access-Check this app]. You will be redirect to the settings page now. Then open this application and make sure Enable Notifications is set to ON.";
            AppUtils.showInfoDialog(this, settingsTitle, settingsMessage);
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
        // The result is whatever the detector reports for the event.
        return gestureDetector.onTouchEvent(event);
    }


    /**
     * Each receiver is unregistered on the manager it was registered with and then set to null. A
     * repeated call therefore does nothing.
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


    /**
     * Shows at most getColumnCount icons from a map of package name to icon value. Over the
     * limit, listed priority packages come first, then the rest in HashMap order, then one "more"
     * icon with the hidden count. For example, 8 entries and a limit of 5 give 5 icons and a count
     * of 3. Priority entries are removed from the passed map.
     */
    public void addNotificationIcons(HashMap<String, String> hmNotifications) {
        // Read on every call, so a changed column count applies to the next list.
        final int DISPLAY_NLIMIT = AppearanceUtils.getColumnCount();

        HashMap<String, String> notiList = hmNotifications;

        int iconWidth = getIconSize();
        int iconGap = getMarginWidth();

        // Taken before any priority entries are removed, so the hidden count is based on the full
        // list size.
        int notiCount = notiList.size();

        LinearLayout.LayoutParams pmIcons = new LinearLayout.LayoutParams(iconWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        pmIcons.gravity = Gravity.CENTER;
        pmIcons.setMargins(iconGap, 0, iconGap, 0);


        LinearLayout.LayoutParams pmMoreIcon = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        pmMoreIcon.gravity = Gravity.CENTER;

        int shown = 0;

        //showing special notifications first
        if (notiCount > DISPLAY_NLIMIT) {
            // packages whose notifications take priority when there are too many to show
            String splNotifications = "com.android.phone,com.android.dialer,com.android.server.telecom,com.samsung.android.dialer,com.truecaller,com.android.messaging,com.android.mms,com.google.android.apps.messaging,com.google.android.talk,com.htc.sense.mms,com.samsung.android.messaging,com.instagram.android,com.whatsapp,com.facebook.katana,com.samsung.rtlassistant:-16776961,com.google.android.gm";
            // Splits on commas and trims the whitespace around them. Each resulting name is
            // matched against the map keys exactly.
            ArrayList<String> splNotificationArray = new ArrayList<String>(Arrays.asList(splNotifications.split("\\s*,\\s*")));
            for (String pName : splNotificationArray) {
                // Checked before each priority package. Once the limit is filled, the next
                // iteration adds the label and returns: with a limit of 2 and three priority
                // packages present, two icons are shown, then a label with notiCount − 2.
                if (shown > DISPLAY_NLIMIT - 1) {
                    try {
                        notificationContainer.addView(AppearanceUtils.createLabelView(this, notiCount - DISPLAY_NLIMIT, AppSettings.textColor), pmMoreIcon);
                        return;
                    } catch (Exception exMore) {

                    }
                } else {
                    try {
                        if (notiList.containsKey(pName)) {
                            String nicon = notiList.get(pName);
                            notificationContainer.addView(AppearanceUtils.buildPackageIcon(this, pName, nicon), pmIcons);
                            // Removed only after its icon is added, so a priority entry whose icon
                            // fails to build stays in the map and is tried again below.
                            notiList.remove(pName);
                            shown++;
                        }
                    } catch (Exception exMainLoop) {

                    }
                }
            }

        }

        // When notiCount is within the limit, every entry gets an icon and the label is never
        // added. If priority icons already filled the limit, the first remaining entry goes
        // straight to the label.
        for (Map.Entry<String, String> me : notiList.entrySet()) {
            try {
                if (shown <= DISPLAY_NLIMIT - 1) {
                    String pName = me.getKey();
                    String nicon = me.getValue();

                    notificationContainer.addView(AppearanceUtils.buildPackageIcon(this, pName, nicon), pmIcons);
                    shown = shown + 1;
                    continue;
                }

                // Reached once shown equals the limit, and the break below stops the loop after
                // it. If creating the label throws, the loop moves on and tries the label again on
                // the next entry.
                notificationContainer.addView(AppearanceUtils.createLabelView(this, notiCount - DISPLAY_NLIMIT, AppSettings.textColor), pmMoreIcon);
            } catch (Exception exn) {
                // an icon that fails to load is skipped
                continue;
            }
            break;
        }
    }
}
