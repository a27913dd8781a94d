/*
 * Shows a full-screen clock and a one-line list of notification texts, kept current by broadcasts
 * while the activity is in the foreground. onCreate finds the views and applies appearance
 * settings. onResume reapplies them and, when notification-listener access is granted, registers
 * the receivers, and onPause unregisters them, so registrations last only from resume to pause.
 * NotificationReceiver clears or refills the notification line from a map sent by the listener
 * side, and TimeTickReceiver rewrites the time each minute and may adjust brightness and move the
 * layout's gravity. Settings come from static AppSettings fields, and a double tap, an unblocked
 * back key or a closeApp broadcast ends the activity.
 */
package com.brilatra.alwayson;

import app.util.AppSettings;
import app.util.PermissionUtils;
import app.util.AppUtils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brilatra.alwayson.service.BatteryStatusReceiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.settings.AppearanceUtils;

import app.device.NotificationHelper;

public class DisplayMarquee extends Activity {

    private TextView timeText;
    private LinearLayout layout, animatedLayout;

    private WindowManager.LayoutParams layoutParams;

    private TextView notificationText;

    private NotificationReceiver notificationReceiver;
    private BatteryStatusReceiver batteryReceiver;
    private TimeTickReceiver timeTickReceiver;


    private GestureDetector gestureDetector;

    /**
     * Stays empty unless the launching intent carries launchLocation; PREVIEW is the only value
     * onCreate checks for.
     */
    private String launchLocation = "";


    /**
     * Static, so the value is shared by every instance. onCreate resets it to CENTER, and each
     * time tick with shiftPosition on advances it.
     */
    private static int gravity;


    /**
     * These static accessors let the inner receiver classes reach the outer instance's fields and
     * the shared gravity; they add no logic of their own.
     */
    static LinearLayout getLayout(DisplayMarquee displayMarquee) {
        return displayMarquee.layout;
    }

    static WindowManager.LayoutParams getLayoutParams(DisplayMarquee displayMarquee) {
        return displayMarquee.layoutParams;
    }

    static TextView getTimeText(DisplayMarquee displayMarquee) {
        return displayMarquee.timeText;
    }

    static void clearMarquee(DisplayMarquee displayMarquee) {
        displayMarquee.clearTexts();
    }

    static int getGravity() {
        return gravity;
    }

    static void setCurrentGravity(int value) {
        gravity = value;
    }

    /**
     * Blanks both text views. showNotifications appends to whatever the notification line already
     * holds, so this must run first when a new list arrives.
     */
    private void clearTexts() {
        timeText.setText("");
        notificationText.setText("");
    }

    /**
     * Appends notification texts to the notification line, each preceded by a space, up to
     * AppearanceUtils.getColumnCount() entries in total. The map is changed in place, because
     * priority entries that get shown are removed from it. Existing text on the line is kept, so
     * callers clear it first.
     */
    public void showNotifications(HashMap<String, String> hashMap) {
        String message;
        int columnCount = AppearanceUtils.getColumnCount();
        int size = hashMap.size();
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(getMarqueeWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
        iconParams.gravity = Gravity.CENTER;
        iconParams.setMargins(getSideMargin(), 0, getSideMargin(), 0);
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        labelParams.gravity = Gravity.CENTER;
        int i = 0;
        // Priority ordering applies only when there are more entries than columns. With fewer or
        // equal, every entry is shown in the map's own iteration order, which HashMap does not
        // define.
        if (size > columnCount) {
            // Notifications of these apps are shown first
            String[] priorityPackages = {"com.android.phone", "com.android.dialer", "com.android.server.telecom", "com.samsung.android.dialer", "com.google.android.dialer", "com.truecaller", "com.android.messaging", "com.android.mms", "com.google.android.apps.messaging", "com.google.android.talk", "com.htc.sense.mms", "com.samsung.android.messaging", "com.instagram.android", "com.whatsapp", "com.facebook.katana", "com.samsung.rtlassistant", "com.google.android.gm", "com.skype.raider", "com.transsion.smartmessage", "com.sh.smart.caller"};
            // Walks the priority list in its fixed order and appends the value of each package
            // found in the map. For example, with columnCount 3 and five entries of which two are
            // priority packages, those two are appended first and i ends at 2.
            ArrayList packageList = new ArrayList(Arrays.asList(priorityPackages));
            Iterator it = packageList.iterator();
            while (it.hasNext()) {
                String packageName = (String) it.next();
                // Once columnCount entries are shown the method returns at once, so the
                // leftover-entries loop below is skipped too.
                if (i > columnCount - 1) {
                    return;
                }
                try {
                    if (hashMap.containsKey(packageName)) {
                        String text = hashMap.get(packageName);
                        notificationText.setText(((Object) notificationText.getText()) + " " + text);
                        // Removing the shown package keeps the loop below from appending it a
                        // second time. The loop iterates packageList, not the map, so removing
                        // here does not disturb iteration.
                        hashMap.remove(packageName);
                        i++;
                    }
                } catch (Exception ignored) {
                }
            }
        }
        // Fills the remaining slots from the leftover entries, appending each entry's key.
        // Continuing the example, one more entry is added, i reaches 3 and the loop stops.
        for (Map.Entry<String, String> entry : hashMap.entrySet()) {
            if (i > columnCount - 1) {
                break;
            }
            try {
                String key = entry.getKey();
                message = entry.getValue();
                notificationText.setText(((Object) notificationText.getText()) + " " + key);
                i++;
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * About 4 percent of the current display width, truncated; a 1080-pixel-wide display gives 43.
     */
    public int getSideMargin() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return (int) (displayMetrics.widthPixels * 0.03999999910593033);
    }

    public int getMarqueeWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return (int) (displayMetrics.widthPixels * (AppSettings.compactLayout ? 0 : 7));
    }


    /**
     * Sets receiversRegistered, which onCreate had cleared. Each call creates new receiver
     * objects, so it must be paired with unregisterReceivers. onResume and onPause keep that
     * pairing.
     */
    public void registerReceivers() {
        AppSettings.receiversRegistered = true;
        notificationReceiver = new NotificationReceiver();
        timeTickReceiver = new TimeTickReceiver();
        // Notification lists arrive through the in-process LocalBroadcastManager, while TIME_TICK
        // is a system broadcast and needs a normal context registration.
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationReceiver, new IntentFilter("com.brilatra.alwayson.NOTIFICATION_LISTENER_HOME"));
        registerReceiver(timeTickReceiver, new IntentFilter("android.intent.action.TIME_TICK"));
        if (AppSettings.showBattery) {
            // The battery receiver is a shared instance from getInstance and is registered only
            // when showBattery is set, which is why unregisterReceivers checks it for null.
            batteryReceiver = BatteryStatusReceiver.getInstance();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.BATTERY_CHANGED");
            registerReceiver(batteryReceiver, intentFilter);
            // Reports the battery status once right away instead of waiting for the next battery
            // broadcast.
            refreshStatus("forcerun");
        }
        // Both branches set the flag explicitly, so turning keepScreenOn off takes effect on the
        // next resume.
        if (AppSettings.keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && AppSettings.lockScreenMode) {
            AppUtils.wakeScreen(this);
        }
        // Asks the listener side for the current list with command list. It is sent only after
        // NotificationReceiver is registered, so an answer on the home action is not missed.
        Intent intent = new Intent("com.brilatra.alwayson.service.NOTIFICATION_LISTENER_SERVICE");
        intent.putExtra("command", "list");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }


    /**
     * Reloads preferences before reading AppSettings, so values changed on the settings screen
     * apply on the next resume.
     */
    public void applyDisplaySettings() {
        AppearanceUtils.loadPreferences(this);
        timeText.setTextColor(AppSettings.textColor);
        // The window attributes are kept in layoutParams, which TimeTickReceiver later edits and
        // reapplies when auto brightness is on.
        layoutParams = getWindow().getAttributes();
        layoutParams.screenBrightness = AppearanceUtils.resolveBrightness(this, AppSettings.autoBrightness, AppSettings.brightnessLevel);
        getWindow().setAttributes(layoutParams);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(0, 0);
        iconParams.height = Math.round(AppSettings.fontSize * 0.6f);
        iconParams.width = Math.round(AppSettings.fontSize * 0.6f);
        iconParams.gravity = Gravity.CENTER;
        // The same typeface goes to both text views.
        Typeface selectedFont = AppearanceUtils.resolveTypeface(this, AppSettings.fontName);
        timeText.setTypeface(selectedFont);
        notificationText.setTypeface(selectedFont);
    }

    /**
     * Called with forcerun right after the battery receiver is registered, and with an empty mode
     * when a batteryStatus broadcast reaches NotificationReceiver.
     */
    public void refreshStatus(String mode) {
        boolean autoBrightness = false;
        AppUtils.reportBatteryStatus(this);
        if (AppSettings.autoBrightness) {
            autoBrightness = true;
        }
        AppSettings.batteryStatus.equalsIgnoreCase("Charging");
    }

    /**
     * Each receiver is unregistered only if set, and its field is then nulled, so calling this
     * twice or before registerReceivers does nothing. Local and context registrations are undone
     * through their own managers.
     */
    protected void unregisterReceivers() {
        NotificationReceiver notificationReceiver = this.notificationReceiver;
        if (notificationReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiver);
            this.notificationReceiver = null;
        }
        BatteryStatusReceiver batteryStatusReceiver = this.batteryReceiver;
        if (batteryStatusReceiver != null) {
            unregisterReceiver(batteryStatusReceiver);
            this.batteryReceiver = null;
        }
        TimeTickReceiver timeTickReceiver = this.timeTickReceiver;
        if (timeTickReceiver != null) {
            unregisterReceiver(timeTickReceiver);
            this.timeTickReceiver = null;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        if (getIntent().hasExtra("launchLocation")) {
            this.launchLocation = getIntent().getStringExtra("launchLocation");
        }
        // Touch events reach this detector through onTouchEvent; only a double tap acts.
        gestureDetector = new GestureDetector(this, new DoubleTapListener());
        // Resetting the static gravity lets a new instance start centred even if an earlier one
        // had shifted it.
        gravity = Gravity.CENTER;
        // Cleared here; registerReceivers sets receiversRegistered again on resume.
        AppSettings.receiversRegistered = false;
        AppSettings.displayCounter = 0;
        AppearanceUtils.setupActivityWindow(this);
        setContentView(R.layout.green);
        this.layout = (LinearLayout) findViewById(R.id.l);
        animatedLayout = (LinearLayout) findViewById(R.id.l3);
        notificationText = findViewById(R.id.tts);
        timeText = (TextView) findViewById(R.id.ttsg);
        // The selected state lets a TextView whose ellipsize is marquee scroll its text.
        notificationText.setSelected(true);
        timeText.setSelected(true);
        Animation slidingLeft = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
        animatedLayout.startAnimation(slidingLeft);
        layoutParams = getWindow().getAttributes();
        // The views must be looked up first, because applyDisplaySettings sets the color and
        // typeface on timeText and notificationText.
        applyDisplaySettings();
        String currentTime = AppUtils.getCurrentTime(this);
        this.timeText.setText(currentTime);
        timeText.setTextColor(AppSettings.textColor);
        // A preview launch keeps the current time visible and only shows the dummy-text toast. Any
        // other launch blanks both lines until later broadcasts refill them.
        if (this.launchLocation.equals("PREVIEW")) {
            Toast.makeText(this, getResources().getString(R.string.showDummyText), Toast.LENGTH_LONG).show();
            return;
        }
        clearTexts();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Returning true consumes the key. HOME, a blocked BACK and every other key are swallowed,
     * while an unblocked BACK finishes the activity and returns false so default handling also
     * runs.
     */
    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        boolean handled = true;
        int keyCode = keyEvent.getKeyCode();
        if (keyCode != KeyEvent.KEYCODE_HOME) {
            if (keyCode == KeyEvent.KEYCODE_BACK && !AppSettings.blockBackKey) {
                finish();
                handled = false;
            }
        }
        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppSettings.displayVisible = false;
        unregisterReceivers();
        // Leaving while the window still has focus, outside lockScreenMode, ends the activity; on
        // Android O and later the notification is cancelled through NotificationHelper first.
        if (hasWindowFocus() && !AppSettings.lockScreenMode) {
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
        // Settings are reapplied on every resume. Receivers, including the time tick, are
        // registered only with notification-listener access; otherwise a dialog explains how to
        // grant it.
        applyDisplaySettings();
        if (PermissionUtils.isNotificationListenerEnabled(this)) {
            registerReceivers();
        } else {
            AppUtils.showInfoDialog(this, "Notification Access Permission Required", "Please grant notification access to this app in the Settings [Settings->(Security or Sounds & Notifications)->Notification Access-Check this app]. You will be redirect to the settings page now. Then open this application and make sure Enable Notifications is set to ON.");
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


    /**
     * Dispatches on the ntype extra: nlistClear blanks both lines, nlist clears and redraws from
     * the hmNotificationsDetails map, batteryStatus refreshes status, and closeApp finishes. Only
     * nlist is matched case-sensitively.
     */
    private class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message;
            String stringExtra = intent.getStringExtra("ntype");
            if (stringExtra.equalsIgnoreCase("nlistClear")) {
                DisplayMarquee.clearMarquee(DisplayMarquee.this);
            } else if (stringExtra.equals("nlist")) {
                DisplayMarquee.clearMarquee(DisplayMarquee.this);
                // The serialized extra is cast to HashMap, and showNotifications removes the
                // priority entries it shows from that map.
                DisplayMarquee.this.showNotifications((HashMap) intent.getSerializableExtra("hmNotificationsDetails"));
            } else if (stringExtra.equalsIgnoreCase("batteryStatus")) {
                message = intent.getStringExtra("nmsg");
                DisplayMarquee.this.refreshStatus("");
            } else if (stringExtra.equalsIgnoreCase("closeApp")) {
                DisplayMarquee.this.finish();
            }
        }
    }

    private class TimeTickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // TIME_TICK arrives once a minute, so the clock, brightness and gravity update
            // at most once a minute.
            if (intent.getAction().compareTo("android.intent.action.TIME_TICK") == 0) {
                String currentTime = AppUtils.getCurrentTime(DisplayMarquee.this);
                DisplayMarquee.getTimeText(DisplayMarquee.this).setText(currentTime);

                // Only auto brightness is recomputed each minute; a fixed level stays as
                // applyDisplaySettings set it.
                if (AppSettings.autoBrightness) {
                    DisplayMarquee.getLayoutParams(DisplayMarquee.this).screenBrightness =
                            AppearanceUtils.resolveBrightness(DisplayMarquee.this, AppSettings.autoBrightness, AppSettings.brightnessLevel);
                    getWindow().setAttributes(DisplayMarquee.getLayoutParams(DisplayMarquee.this));
                }
                // The next gravity is computed from the static value and stored back, so each tick
                // continues the sequence from where the last one left it.
                if (AppSettings.shiftPosition) {
                    int gravity = AppearanceUtils.nextGravity(
                            DisplayMarquee.getGravity());
                    DisplayMarquee.getLayout(DisplayMarquee.this).setGravity(gravity);
                    DisplayMarquee.setCurrentGravity(gravity);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Every touch goes to the detector, and its result becomes this method's return value.
        return gestureDetector.onTouchEvent(motionEvent);
    }

    private class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
        private DoubleTapListener() {
        }

        @Override
        public boolean onDoubleTap(MotionEvent motionEvent) {
            // A double tap anywhere ends the display.
            DisplayMarquee.this.finish();
            return true;
        }

    }


}
