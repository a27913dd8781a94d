/*
 * Runs a full-screen clock display that builds its clock, date, battery readout, notification
 * icons and optional edge lighting from static AppSettings values. onCreate prepares the window
 * and calls initViews, which binds views and calls applyLayout; onResume lays out again and, only
 * when notification listener access is granted, calls registerReceivers. registerReceivers hooks a
 * local notification receiver, a minute-tick receiver and optionally a battery receiver, then
 * broadcasts a "list" command so the notification side can answer. onPause undoes all of this
 * through unregisterReceivers and clears AppSettings.displayVisible. Incoming broadcasts drive
 * showNotifications, updateBattery and brightenScreen, whose brightness boost is undone by a
 * delayed task on the shared handler.
 */
package com.brilatra.alwayson;

import app.util.AppSettings;
import app.util.AppUtils;
import app.util.BillingConstants;
import app.util.PermissionUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brilatra.alwayson.customviews.ClockViewBase;
import com.brilatra.alwayson.customviews.edge.BaseLightingView;
import com.brilatra.alwayson.service.BatteryStatusReceiver;

import java.util.LinkedHashMap;
import java.util.Map;

import app.settings.AppearanceUtils;

import app.clock.ClockInfo;

import app.lighting.LightingCanvasView;

import app.device.NotificationHelper;

public class DisplayCommonMain extends Activity {
    private BatteryStatusReceiver batteryReceiver;
    private NotificationReceiver notificationListener;
    private TimeTickReceiver timeTickReceiver;
    /**
     * Window attributes reused for every brightness change; each change must be followed by
     * setAttributes to take effect, and applyLayout fetches the object again.
     */
    private WindowManager.LayoutParams windowParams;
    private LinearLayout clockContainer;
    private LinearLayout notificationContainer;
    private LinearLayout batteryPanel;
    private LinearLayout leftPanel;
    private LinearLayout lightingContainer;
    private ClockViewBase clockView;
    private TextView dateText;
    private TextView batteryText;
    private ImageView batteryIcon;
    private TextView previewLabel;
    private BaseLightingView lightingView;

    /**
     * Static, so it outlives this instance; initViews resets it to CENTER and the minute tick
     * advances it with nextGravity when shiftPosition is on.
     */
    private static int gravity;

    /**
     * Stays empty unless the launching intent carries a launchLocation extra; initViews compares
     * it with "PREVIEW".
     */
    private String launchLocation = "";

    /**
     * Created lazily in registerReceivers; brightenScreen only schedules the brightness restore
     * once it exists.
     */
    private Handler handler;

    private GestureDetector gestureDetector;

    /**
     * Returning true consumes the key. Home is consumed, volume keys pass through only while music
     * is playing so the volume can change then, and back finishes the activity and passes through
     * unless blockBackKey is set.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_HOME:
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (AppUtils.isMusicActive(this)) {
                    handled = false;
                }
                break;
            case KeyEvent.KEYCODE_BACK:
                if (!AppSettings.blockBackKey) {
                    finish();
                    handled = false;
                }
                break;
         }
        return handled;
    }
    /**
     * The window is configured before the layout is inflated, and initViews must run after
     * setContentView because it looks views up by id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppearanceUtils.setupActivityWindow(this);
        setContentView(R.layout.activity_display_editor2);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set true here and false in onPause, so the flag tracks whether the display is in the
        // foreground.
        AppSettings.displayVisible = true;
        // Runs the layout again so settings changed while paused apply; this also replaces the
        // clock view with a new one.
        applyLayout();
        // Without listener access no receivers are registered, so time, battery and notification
        // updates stay off until a later resume finds access granted.
        if (!PermissionUtils.isNotificationListenerEnabled(this)) {
        	String title = "Notification Access Permission Required";
        	String msg = "Please grant notification access to this app in the Settings [Settings->(Security or Sounds & Notifications)->Notification Access-Check this app]. You will be redirect to the settings page now. Then open this application and make sure Enable Notifications is set to ON.";
        	AppUtils.showInfoDialog(this, title, msg);
        } else {
        	registerReceivers();
        }

        // battery panel enable/disable
        if (AppSettings.showMediaPanel) {
            if (AppUtils.isMusicActive(this)) {
        	batteryPanel.setVisibility(View.VISIBLE);
            }
        } else {
            batteryPanel.setVisibility(View.GONE);
        }

        AppUtils.logScreenView(AppSettings.clockName, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        
        AppSettings.displayVisible = false;
        
        // unregister receiver
        unregisterReceivers();

        // Finishes only if the window still had focus when paused and lockScreenMode is off. On O
        // and later the notification is cancelled first.
        if (hasWindowFocus()) {
            if (!AppSettings.lockScreenMode) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationHelper.cancelNotification();
                }
                finish();
            }
        }
    }

    /**
     * Called from onCreate and again from onConfigurationChanged after a new layout is inflated,
     * so every view field must be rebound here before applyLayout touches it.
     */
    private void initViews() {

        if (getIntent().hasExtra("launchLocation")) {
            launchLocation = getIntent().getStringExtra("launchLocation");
        }

        gestureDetector = new GestureDetector(this, new GestureHandler());
        gravity = Gravity.CENTER;
        // Resets shared flags and the display counter each time the views are rebuilt.
        AppSettings.receiversRegistered = false;
        AppSettings.displayCounter = 0;

        clockContainer = findViewById(R.id.clockContainer);
        clockView = findViewById(R.id.clockView);
        dateText = findViewById(R.id.txtDate);
        batteryText = findViewById(R.id.batteryText);
        batteryIcon = findViewById(R.id.batteryImage);
        notificationContainer = findViewById(R.id.notificationContainer);
        batteryPanel = findViewById(R.id.layoutBattery);
        previewLabel = findViewById(R.id.txtPreviewMode);
        leftPanel = findViewById(R.id.leftMainPanel);
        lightingContainer = findViewById(R.id.edgeLightingContainer);
        lightingView = findViewById(R.id.edgeLightingView);

        // keep window attributes
        windowParams = getWindow().getAttributes();

        // apply settings
        applyLayout();

        // set date
        dateText.setText(AppUtils.getFormattedDate(AppSettings.dateFormat));
        
        // Preview mode shows a toast and label and keeps any notification views; a normal launch
        // starts with an empty notification row.
        if (launchLocation.equals("PREVIEW")) {
            Toast.makeText(this,getResources().getString(R.string.txt_preview_message),Toast.LENGTH_LONG).show();
            previewLabel.setText("Preview");
        } else {
            removeNotificationViews();
        }

    }

    private void removeNotificationViews() {
        if (notificationContainer.getChildCount() > 0) {
            notificationContainer.removeAllViews();
        }
    }

    /**
     * Adds one icon view per entry in the map's insertion order, up to getColumnCount icons; at
     * the first entry past that limit it adds a single label for the rest and stops. For example 7
     * entries with a limit of 5 give 5 icons and a label built from 7 - 5 = 2. An empty map adds
     * nothing, and callers clear the row first.
     */
    public void showNotifications(LinkedHashMap hmNotificationsDetails) {
        int colour;

        if (AppSettings.useThemeColor) {
            colour = AppSettings.textColor;
        } else {
            colour = Color.WHITE;
        }

        int appsToShow = AppearanceUtils.getColumnCount();
        int totalApps = hmNotificationsDetails.size();

        // define item LP
        LinearLayout.LayoutParams lpIcon = new LinearLayout.LayoutParams(getItemWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        lpIcon.gravity = Gravity.CENTER;
        lpIcon.setMargins(getMarginPx(), 0, getMarginPx(), 0);

        LinearLayout.LayoutParams lpLabel = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lpLabel.gravity = Gravity.CENTER;

        int counter = 0;
        for (Object o : hmNotificationsDetails.entrySet()) {
            try {
                Map.Entry pairs = (Map.Entry) o;
                if (counter <= appsToShow - 1) {
                    String packageName = (String) pairs.getKey();
                    String notificationText = (String) pairs.getValue();
                    View appContainer = AppearanceUtils.buildIconView(this, packageName, notificationText, colour);
                    notificationContainer.addView(appContainer, lpIcon);
                    counter++;
                } else {
                    // add more apps
                    int remainingApps = totalApps - appsToShow;
                    View moreAppContainer = AppearanceUtils.createLabelView(this, remainingApps, colour);
                    notificationContainer.addView(moreAppContainer, lpLabel);
                    break;
                }
            } catch (Exception e) {
                // skip entries that cannot be shown
            }
        }
    }

    /**
     * Takes just under 4% of the current display width and truncates it, so a 1080 px wide display
     * gives 43 px.
     */
    public int getMarginPx() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return (int)(displayMetrics.widthPixels * 0.03999999910593033);
    }

    /**
     * The width is AppSettings.textSize taken as dp and converted to pixels by dpToPx.
     */
    public int getItemWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenShortSide = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);

        return AppearanceUtils.dpToPx(this, AppSettings.textSize);
    }

    /**
     * Each call creates new receiver objects and overwrites the fields, so any earlier
     * registration must be undone by unregisterReceivers first, as onPause and
     * onConfigurationChanged arrange.
     */
    public void registerReceivers() {

        AppSettings.receiversRegistered = true;

        // local receiver
        notificationListener = new NotificationReceiver();

        timeTickReceiver = new TimeTickReceiver();

        if (handler == null) {
            handler = new Handler();
        }

        // Local broadcasts on this action carry an "ntype" command that NotificationReceiver
        // dispatches.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(notificationListener,
                        new IntentFilter("com.brilatra.alwayson.NOTIFICATION_LISTENER_HOME"));

        // ACTION_TIME_TICK is sent by the system once a minute.
        this.registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));

        // battery receiver
        if(AppSettings.showBattery || AppSettings.monitorBattery) {
            batteryReceiver = BatteryStatusReceiver.getInstance();
            IntentFilter iFilter = new IntentFilter();
            iFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            this.registerReceiver(batteryReceiver, iFilter);
            updateBattery("forcerun");
        }

        // should keep screen on
        if (AppSettings.keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if(AppSettings.lockScreenMode) {
                AppUtils.wakeScreen(this);
            }
        }

        // Sent last, after the notification receiver is registered, so the "nlist" reply to this
        // request can be received.
        Intent getNotificationsIntent = new Intent("com.brilatra.alwayson.service.NOTIFICATION_LISTENER_SERVICE");
        getNotificationsIntent.putExtra("command", "list");
        LocalBroadcastManager.getInstance(this).sendBroadcast(getNotificationsIntent);
    }

    /**
     * Each field is cleared after unregistering, so a second call does nothing. Cancelling the
     * pending restore can leave a boosted brightness in place until applyLayout sets it again on
     * resume.
     */
    protected void unregisterReceivers() {
        if (notificationListener != null) {
            LocalBroadcastManager.getInstance(this)
                    .unregisterReceiver(notificationListener);
            notificationListener = null;
        }

        if (batteryReceiver != null) {
            unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }

        if (timeTickReceiver != null) {
            unregisterReceiver(timeTickReceiver);
            timeTickReceiver = null;
        }


        if (handler != null) {
            handler.removeCallbacks(restoreBrightnessTask);
        }
    }

    /**
     * These lifecycle overrides only call the superclass.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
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
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * Reloads preferences, sizes the date, battery text and icon for the portrait or landscape
     * mode, rebuilds the clock view, adds edge lighting when enabled, and applies brightness,
     * colours and visibility. It is called from initViews, onResume and onConfigurationChanged.
     */
    public void applyLayout() {
        AppearanceUtils.loadPreferences(this);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Density is the dpi scale relative to 160, so 480 dpi gives 3.0.
        float density = metrics.densityDpi / 160.0f;
        int clockSize = AppSettings.fontSize;

        // In portrait the clock keeps the size from AppSettings.fontSize.
        if (!AppSettings.landscapeMode) {

            // date text size
            dateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
            batteryText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);


            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 0);

            lp.height = (int) AppearanceUtils.toPixels(this, 70);
            lp.width = (int) AppearanceUtils.toPixels(this, 70);
            lp.gravity = Gravity.CENTER;
            batteryIcon.setLayoutParams(lp);

            // adjust notification margin top
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) notificationContainer.getLayoutParams();
            mlp.topMargin = AppearanceUtils.dpToPx(this, AppSettings.notificationMarginTop);
            notificationContainer.setLayoutParams(mlp);

        } else {

            // set orientation
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            // choose smallest size
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            int minScreenSize = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
            // clockSize holds fontSize here and divides the short side, so fontSize must not be
            // zero.
            int clockViewSizePer = minScreenSize / clockSize;
            // The base size is divided by density and applyDimension multiplies it back, so the
            // result is about 240 px on any screen: at density 3, 80 dp becomes 240 px. The same
            // holds for 120 and 200 px in the branches below.
            float defaultClockSize = 240f / density;
            clockSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, defaultClockSize, getResources().getDisplayMetrics());
            if (AppSettings.clockName.equalsIgnoreCase(getString(R.string.name_digital_clock))) {
                clockSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, defaultClockSize, getResources().getDisplayMetrics());
            } else if (AppSettings.clockName.equalsIgnoreCase(getString(R.string.name_audi_clock))) {
                clockSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120f / density, getResources().getDisplayMetrics());
            } else if (AppSettings.clockName.equalsIgnoreCase(getString(R.string.name_seven_seg_clock))) {
                clockSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200f / density, getResources().getDisplayMetrics());
            }



            // define clock view size
            for (ClockInfo info : BillingConstants.getClockStyles(this)) {
                if (info.getName().equalsIgnoreCase(AppSettings.clockName)) {
                    if (info.getType().contains("Analog")) {
                        clockSize = (int) AppearanceUtils.toPixels(this, minScreenSize/8);
                    }
                }
            }

            // date text size
            dateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);
            batteryText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 0);
            lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
            lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
            lp.gravity = Gravity.CENTER;
            batteryIcon.setLayoutParams(lp);
        }

        // set font type
        Typeface typeFace = AppearanceUtils.resolveTypeface(this, AppSettings.fontName);

        // A new clock view is created on every layout pass and replaces whatever the container
        // held; the clockView field then points to it.
        ClockViewBase tempView = AppUtils.createClockView(this, AppSettings.clockName);


        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        lp.gravity = Gravity.CENTER;
        tempView.setLayoutParams(lp);
        clockView = tempView;
        clockContainer.removeAllViews();
        clockContainer.addView(clockView);

        // The time is split at its first colon, so "10:45" gives "10" and "45"; a time without a
        // colon would make substring throw.
        String time = AppUtils.getCurrentTime(this);
        int dotPos = time.indexOf(":");
        clockView.centerLayout(time.substring(0,dotPos), time.substring(dotPos+1), typeFace, 1f * clockSize, AppSettings.textColor);

        // apply lighting
        if (AppSettings.edgeLighting) {
            lightingView = new LightingCanvasView(this);
            lightingContainer.removeAllViews();
            lightingContainer.addView(lightingView);
            lightingView.setColors(new int[] {
                    Color.TRANSPARENT,
                    AppSettings.textColor,
                    Color.TRANSPARENT
            });
        }

        // adjust brightness
        windowParams = getWindow().getAttributes();
        windowParams.screenBrightness = AppearanceUtils.resolveBrightness(this, AppSettings.autoBrightness, AppSettings.brightnessLevel);
        getWindow().setAttributes(windowParams);

        if (AppSettings.useThemeColor) {
            dateText.setTextColor(AppSettings.textColor);
            batteryText.setTextColor(AppSettings.textColor);
        } else {
            dateText.setTextColor(Color.WHITE);
            batteryText.setTextColor(Color.WHITE);
        }

        dateText.setTypeface(typeFace);
        batteryText.setTypeface(typeFace);

        if(AppSettings.showDate) {
            dateText.setVisibility(View.VISIBLE);
        } else {
            dateText.setVisibility(View.GONE);
        }

        if(AppSettings.showBattery) {
            batteryText.setVisibility(View.VISIBLE);
            batteryIcon.setVisibility(View.VISIBLE);
        } else {
            batteryText.setVisibility(View.GONE);
            batteryIcon.setVisibility(View.GONE);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (AppSettings.landscapeMode) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                setContentView(R.layout.activity_display_editor2);
            }
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setContentView(R.layout.activity_display_editor2);
            }

            initViews();
            // Unregistering before registering keeps the old receiver instances from staying
            // registered.
            unregisterReceivers();
            registerReceivers();
            applyLayout();
        }
    }

    /**
     * Touches go to the gesture detector, whose only action is a double tap that closes the
     * display.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    private class GestureHandler extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            finish();
            return true;
        }
    }

    /**
     * On each minute tick it recomputes brightness when auto brightness is on, moves the panels to
     * the next gravity when shiftPosition is on, and refreshes the date text.
     */
    private class TimeTickReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().compareTo(Intent.ACTION_TIME_TICK) == 0) {

                if (AppSettings.autoBrightness) {
                    windowParams.screenBrightness = AppearanceUtils.resolveBrightness(DisplayCommonMain.this, AppSettings.autoBrightness, AppSettings.brightnessLevel);
                    getWindow().setAttributes(windowParams);
                }

                if (AppSettings.shiftPosition) {
                    gravity = AppearanceUtils.nextGravity(gravity);
                    leftPanel.setGravity(gravity);
                    batteryPanel.setGravity(gravity);
                }

                // update date text
                dateText.setText(AppUtils.getFormattedDate(AppSettings.dateFormat));
            }
        }
    }



    /**
     * Dispatches on the "ntype" extra: "nlistClear" empties the row, "nlist" rebuilds it from the
     * serialized map, "showNewNotifyAnimation" brightens the screen and shows the lighting view,
     * "batteryStatus" refreshes the battery readout and "closeApp" finishes.
     */
    private class NotificationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Every broadcast must carry "ntype", since a null value would make equalsIgnoreCase
            // throw.
            String ntype = intent.getStringExtra("ntype");
            if(ntype.equalsIgnoreCase("nlistClear")) {
                removeNotificationViews();
            } else if(ntype.equalsIgnoreCase("nlist")) {
                removeNotificationViews();
                LinkedHashMap hmNotificationsDetails = (LinkedHashMap) intent.getSerializableExtra("hmNotificationsDetails");
                showNotifications(hmNotificationsDetails);
            } else if (ntype.equalsIgnoreCase("showNewNotifyAnimation")) {
                brightenScreen();
                lightingView.setVisibility(View.VISIBLE);
            } else if (ntype.equalsIgnoreCase("batteryStatus")) {
                String state = intent.getStringExtra("nmsg");
                updateBattery("");
            } else if(ntype.equalsIgnoreCase("closeApp")) {
                finish();
            }

        }
    }

    /**
     * Boosts only when the stored level is below 0.4, raising it to 0.4 for ten seconds. Removing
     * the pending restore first restarts the timer, so with a level of 0.1 and notifications at 0
     * s and 4 s the level returns at 14 s.
     */
    public void brightenScreen() {
        if(AppSettings.brightnessLevel < 0.4f) {
            windowParams.screenBrightness = 0.4f;
            getWindow().setAttributes(windowParams);

            if (handler != null) {
                handler.removeCallbacks(restoreBrightnessTask);
                handler.postDelayed(restoreBrightnessTask, 10000L);
            }
        }
    }

    private final Runnable restoreBrightnessTask = new Runnable() {
        @Override
        public void run() {
            // Restores the level resolved from the settings, auto brightness included.
            windowParams.screenBrightness = AppearanceUtils.resolveBrightness(DisplayCommonMain.this, AppSettings.autoBrightness, AppSettings.brightnessLevel);
            getWindow().setAttributes(windowParams);
        }
    };

    /**
     * Asks AppUtils to report the battery status, then reads AppSettings.batteryLevel and
     * batteryStatus; a level of 85 shows "85%".
     */
    public void updateBattery(String msg) {
        // update battery status
        AppUtils.reportBatteryStatus(this);

        String text = AppSettings.batteryLevel + "%";

        batteryText.setText(text);

        // Expects batteryStatus to be non-null. The non-charging branch shows the text and icon
        // only when showBattery is on. The charging branch leaves their visibility as it is.
        if (AppSettings.batteryStatus.equalsIgnoreCase("Charging")) {
            batteryIcon.setImageResource(R.drawable.battery_charging);
            AppearanceUtils.resolveTypeface(this, AppSettings.fontName);
        } else {
            batteryIcon.setImageResource(R.drawable.battery);
            batteryText.setVisibility(AppSettings.showBattery ? View.VISIBLE : View.GONE);
            batteryIcon.setVisibility(AppSettings.showBattery ? View.VISIBLE : View.GONE);
        }

        // The icon is tinted with the theme colour or white, matching the text colour chosen in
        // applyLayout.
        int colour;

        if (AppSettings.useThemeColor) {
            colour = AppSettings.textColor;
        } else {
            colour = Color.WHITE;
        }

        batteryIcon.setColorFilter(colour);
    }
}
