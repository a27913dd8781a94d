/*
 * Runs a full-screen clock screen that shows the time, the date, the battery state and rows of
 * notification icons, all styled from AppSettings. The onCreate and onResume methods apply the
 * layout through applyLayoutSettings. When notification access is granted, onResume also registers
 * three receivers: local notification broadcasts, minute ticks and battery changes. onPause and
 * onDestroy unregister them. Notification lists arriving by broadcast are split into a row of
 * priority icons with counts and a row of other icons, which is capped at the column count and
 * ends with an overflow label. A double tap, the back key, or leaving the foreground can close the
 * screen.
 */
package com.brilatra.alwayson;

import app.util.AppSettings;
import app.util.AppUtils;
import app.util.PermissionUtils;
import app.settings.AppearanceUtils;
import app.device.NotificationHelper;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brilatra.alwayson.service.BatteryStatusReceiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DisplayDotted extends Activity {

  private LinearLayout iconsLayout;
  private LinearLayout countsLayout;
  private LinearLayout notificationsLayout;
  private TextView timeView;
  private TextView dateView;
  private TextView batteryView;
  private ImageView batteryIcon;
  private TextView previewView;
  /**
   * Holds the window attributes read in applyLayoutSettings; TimeTickReceiver changes the
   * brightness on this same object and writes it back, so applyLayoutSettings must run before the
   * first tick.
   */
  private WindowManager.LayoutParams windowParams;
  /**
   * Starts as an empty string rather than null, so the equals check in onCreate works when the
   * intent has no launchLocation extra.
   */
  private String launchLocation = "";
  private LinearLayout mainLayout;
  /**
   * Static, so it is shared by every instance; onCreate resets it to centre, and each minute tick
   * advances it when shiftPosition is on.
   */
  private static int gravity;
  private NotificationReceiver notificationReceiver;
  private BatteryStatusReceiver batteryReceiver;
  private TimeTickReceiver timeTickReceiver;
  private GestureDetector gestureDetector;

  /**
   * These static accessors let the inner receiver classes reach the activity's views, window
   * attributes and gravity state.
   */
  static LinearLayout getMainLayout(DisplayDotted displayDotted) 
  { return displayDotted.mainLayout; }

  static WindowManager.LayoutParams getWindowParams(DisplayDotted displayDotted) 
  { return displayDotted.windowParams; }

  static TextView getTimeView(DisplayDotted displayDotted) 
  { return displayDotted.timeView; }

  static TextView getDateView(DisplayDotted displayDotted) 
  { return displayDotted.dateView; }

  static void clearNotifications(DisplayDotted displayDotted) {
    displayDotted.clearNotificationViews();
  }

  static int getGravity()
  { return gravity; }

  static void setCurrentGravity(int value) 
  { gravity = value; }

  /**
   * Each of the three notification rows is emptied only if it has children; NotificationReceiver
   * calls this before every rebuild so icons never pile up across broadcasts.
   */
  private void clearNotificationViews() {
    if (iconsLayout.getChildCount() > 0)
      iconsLayout.removeAllViews(); 
    if (countsLayout.getChildCount() > 0)
      countsLayout.removeAllViews(); 
    if (notificationsLayout.getChildCount() > 0)
      notificationsLayout.removeAllViews(); 
  }

  /**
   * Takes package names mapped to detail strings and fills notificationsLayout with at most
   * columnCount icons. The argument map is changed here, because priority packages are removed
   * once they are shown. totalCount is taken before those removals, so the overflow label is total
   * minus columns. For example, with 4 columns and 6 entries, 2 of them priority packages, the 2
   * priority icons come first, then 2 icons in map order, then a label built from 2.
   */
  public void addOtherNotifications(HashMap notifications) {
    int columnCount = AppearanceUtils.getColumnCount();
    int totalCount = notifications.size();
    int shown = 0;
    // This is 1.3 times the icon size, so a 96 px icon gets a 124 px column.
    LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams((int)(1.3D * getIconSize()), ViewGroup.LayoutParams.WRAP_CONTENT);
    iconParams.gravity = Gravity.CENTER;
    iconParams.setMargins(getHorizontalMargin(), 0, getHorizontalMargin(), 0);
    LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    labelParams.gravity = Gravity.CENTER;
    // Priority ordering applies only when the entries overflow the columns; with totalCount at or
    // below columnCount, every entry is shown in map iteration order and no label is added.
    if (totalCount > columnCount) {
      ArrayList<String> priorityApps = new ArrayList<>(Arrays.asList("com.android.phone,com.android.dialer,com.android.server.telecom,com.samsung.android.dialer,com.google.android.dialer,com.truecaller,com.android.messaging,com.android.mms,com.google.android.apps.messaging,com.google.android.talk,com.htc.sense.mms,com.samsung.android.messaging,com.instagram.android,com.whatsapp,com.facebook.katana,com.samsung.rtlassistant,com.google.android.gm,com.skype.raider,com.transsion.smartmessage,com.sh.smart.caller"
              .split("\\s*,\\s*")));
      for (String packageName : priorityApps) {
        // This check runs at the start of the next priority package, so the label is added here
        // only if a priority package is still left in the list after the columns fill. Otherwise
        // the second loop adds it.
        if (shown > columnCount - 1) {
          // all columns are filled: show the number of remaining notifications
          try {
            notificationsLayout.addView(AppearanceUtils.createLabelView(this, totalCount - columnCount, AppSettings.textColor), labelParams);
            return;
          } catch (Exception exception) {
          }
        } else {
          try {
            // An exception while building one icon skips that package and leaves shown unchanged,
            // so a later package can take the free column.
            if (notifications.containsKey(packageName)) {
              String details = (String)notifications.get(packageName);
              this.notificationsLayout.addView(AppearanceUtils.buildPackageIcon(this, packageName, details), iconParams);
              notifications.remove(packageName);
              shown++;
            }
          } catch (Exception exception) {
          }
        }
      }
    }
    // Fills the remaining columns in map order. Once shown reaches columnCount, the label is added
    // and the loop breaks. If creating the label throws, the loop continues instead, and the label
    // is tried again on the next entry.
    for (Map.Entry entry : (Set<Map.Entry>) notifications.entrySet()) {
      try {
        if (shown <= columnCount - 1) {
          String key = (String)entry.getKey();
          String value = (String)entry.getValue();
          notificationsLayout.addView(AppearanceUtils.buildPackageIcon(this, key, value), iconParams);
          shown++;
          continue;
        }
        notificationsLayout.addView(AppearanceUtils.createLabelView(this, totalCount - columnCount, AppSettings.textColor), labelParams);
      } catch (Exception exception) {
        continue;
      }
      break;
    }
  }

  /**
   * Keys are drawable resource ids and values are counts; entries with a count of zero or less are
   * skipped. Each icon goes into iconsLayout, and its count goes into countsLayout with the same
   * params, so the two rows line up column by column. The width is 1.5 times the icon size, so a
   * 96 px icon gets a 144 px column.
   */
  public void addPriorityNotifications(HashMap icons) {
    LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams((int)(getIconSize() * 1.5D), ViewGroup.LayoutParams.WRAP_CONTENT);
    iconParams.gravity = Gravity.CENTER;
    iconParams.setMargins(getHorizontalMargin(), 0, getHorizontalMargin(), 0);
    for (Map.Entry entry : (Set<Map.Entry>) icons.entrySet()) {
      try {
        int iconResource = (Integer) entry.getKey();
        int count = (Integer) entry.getValue();
        if (count > 0) {
          ImageView iconView = new ImageView(this);
          iconView.setImageResource(iconResource);
          iconView.setAdjustViewBounds(true);
          this.iconsLayout.addView(iconView, iconParams);
          TextView countView = new TextView(this);
          Typeface typeface = AppearanceUtils.resolveTypeface(this, AppSettings.fontName);
          // The count text is a fifth of the configured text size, rounded; a textSize of 60 gives
          // 12.
          countView.setTextSize(Math.round(AppSettings.textSize * 0.2F));
          countView.setTextColor(Color.WHITE);
          countView.setTypeface(typeface);
          countView.setGravity(Gravity.CENTER);
          countView.setText(count + "");
          this.countsLayout.addView(countView, iconParams);
        }
      } catch (Exception exception) {
      }
    }
  }

  /**
   * Returns about 4% of the screen width in pixels, truncated; a 1080 px wide screen gives 43 px
   * on each side of an icon.
   */
  public int getHorizontalMargin() {
    DisplayMetrics displayMetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    return (int)(displayMetrics.widthPixels * 0.03999999910593033D);
  }

  /**
   * The size is density times textSize times 0.8, where density is densityDpi divided by 160. For
   * example, densityDpi 480 gives 3.0, and a textSize of 40 then gives an icon size of 96.
   */
  public int getIconSize() {
    int iconSize = 0;
    DisplayMetrics displayMetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    boolean autoBrightness = AppSettings.autoBrightness;
    float density = getResources().getDisplayMetrics().densityDpi / 160.0F;
    iconSize = (int)(density * AppSettings.textSize * 0.800000011920929D);
    return iconSize;
  }

  /**
   * Called from onResume each time the screen comes back; unregisterReceivers in onPause nulls the
   * fields, so each resume starts with fresh receiver objects.
   */
  public void registerReceivers() {
    AppSettings.receiversRegistered = true;
    notificationReceiver = new NotificationReceiver();
    timeTickReceiver = new TimeTickReceiver();
    LocalBroadcastManager.getInstance(this).registerReceiver(notificationReceiver, new IntentFilter("com.brilatra.alwayson.NOTIFICATION_LISTENER_HOME"));
    registerReceiver(timeTickReceiver, new IntentFilter("android.intent.action.TIME_TICK"));
    if (AppSettings.showBattery) {
      // The battery receiver comes from a shared instance; the updateBattery call right after
      // registering fills the label without waiting for the first battery broadcast.
      this.batteryReceiver = BatteryStatusReceiver.getInstance();
      IntentFilter batteryFilter = new IntentFilter();
      batteryFilter.addAction("android.intent.action.BATTERY_CHANGED");
      registerReceiver(this.batteryReceiver, batteryFilter);
      updateBattery("forcerun");
    }
    // The battery views are shown or hidden on every call, so a settings change takes effect on
    // the next resume.
    if (AppSettings.showBattery == true) {
      this.batteryView.setVisibility(View.VISIBLE);
      this.batteryIcon.setVisibility(View.VISIBLE);
    } else {
      this.batteryView.setVisibility(View.GONE);
      this.batteryIcon.setVisibility(View.GONE);
    }
    if (AppSettings.keepScreenOn) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    } else {
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && AppSettings.lockScreenMode)
      AppUtils.wakeScreen(this);
    // Sent last, after the local notification receiver above is registered, with the command extra
    // set to "list".
    Intent intent = new Intent("com.brilatra.alwayson.service.NOTIFICATION_LISTENER_SERVICE");
    intent.putExtra("command", "list");
    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
  }

  /**
   * Loads preferences first so every AppSettings value read below is current. The time text size
   * is textSize times density, and the date, battery and preview texts are a fifth of that,
   * rounded. The battery icon is a square at 0.6 of it. With textSize 40 and density 3, the time
   * gets 120, the smaller texts get 24, and the icon is 72 by 72.
   */
  public void applyLayoutSettings() {
    AppearanceUtils.loadPreferences(this);
    windowParams = getWindow().getAttributes();
    windowParams.screenBrightness = AppearanceUtils.resolveBrightness(this, AppSettings.autoBrightness, AppSettings.brightnessLevel);
    getWindow().setAttributes(windowParams);
    this.timeView.setTextColor(AppSettings.textColor);
    float density = getResources().getDisplayMetrics().densityDpi / 160.0F;
    this.timeView.setTextSize(AppSettings.textSize * density);
    this.dateView.setTextSize(Math.round(AppSettings.textSize * density * 0.2F));
    this.batteryView.setTextSize(Math.round(AppSettings.textSize * density * 0.2F));
    this.previewView.setTextSize(Math.round(AppSettings.textSize * density * 0.2F));
    LinearLayout.LayoutParams batteryIconParams = new LinearLayout.LayoutParams(0, 0);
    batteryIconParams.height = Math.round(AppSettings.textSize * density * 0.6F);
    batteryIconParams.width = Math.round(AppSettings.textSize * density * 0.6F);
    batteryIconParams.gravity = Gravity.CENTER;
    this.batteryIcon.setLayoutParams(batteryIconParams);
    Typeface typeface = AppearanceUtils.resolveTypeface(this, AppSettings.fontName);
    this.timeView.setTypeface(typeface);
    this.dateView.setTypeface(typeface);
    this.batteryView.setTypeface(typeface);
    this.previewView.setTypeface(typeface);
    // The orientation is only ever set to landscape here; when landscapeMode is off, nothing here
    // resets it.
    if (AppSettings.landscapeMode == true)
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    if (AppSettings.showDate) {
      this.dateView.setVisibility(View.VISIBLE);
    } else {
      this.dateView.setVisibility(View.GONE);
    }
  }

  /**
   * Reads AppSettings.batteryLevel and batteryStatus after calling AppUtils.reportBatteryStatus.
   * The status is compared to "Charging" without regard to case, and any other value shows the
   * full-battery image.
   */
  public void updateBattery(String source) {
    AppUtils.reportBatteryStatus(this);
    String batteryLabel = AppSettings.batteryLevel + "%";
    this.batteryView.setText(batteryLabel);
    if (AppSettings.batteryStatus.equalsIgnoreCase("Charging")) {
      this.batteryIcon.setImageResource(R.drawable.battery_charging);
    } else {
      this.batteryIcon.setImageResource(R.drawable.battery_full);
    }
  }
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getIntent().hasExtra("launchLocation"))
      this.launchLocation = getIntent().getStringExtra("launchLocation");
    this.gestureDetector = new GestureDetector(this, new GestureListener());
    // Resets the shared static state that an earlier instance may have left behind: position
    // shifting restarts from the centre, and the registration flag and display counter go back to
    // zero.
    gravity = Gravity.CENTER;
    AppSettings.receiversRegistered = false;
    AppSettings.displayCounter = 0;
    AppearanceUtils.setupActivityWindow(this);

    // The views must be looked up before applyLayoutSettings runs, because that method
    // dereferences every one of them.
    setContentView(R.layout.activity_display_dotted);
    this.timeView = (TextView) findViewById(R.id.tvTime);
    this.dateView = (TextView) findViewById(R.id.tvDate);
    this.batteryView = (TextView) findViewById(R.id.tvBattery);
    this.batteryIcon = (ImageView) findViewById(R.id.ivBatteryIcon);
    this.previewView = (TextView) findViewById(R.id.appPreview);
    this.mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
    this.iconsLayout = (LinearLayout) findViewById(R.id.priorityNotificationIconsLayout);
    this.countsLayout = (LinearLayout) findViewById(R.id.priorityNotificationCounts);
    this.notificationsLayout = (LinearLayout) findViewById(R.id.notificationsLayout);
    this.timeView.setTextColor(AppSettings.textColor);
    this.dateView.setTextColor(Color.WHITE);
    this.batteryView.setTextColor(Color.WHITE);
    this.previewView.setTextColor(Color.WHITE);
    this.previewView.setTextColor(Color.WHITE);
    applyLayoutSettings();
    this.timeView.setText(AppUtils.getCurrentTime(this));
    this.dateView.setText(AppUtils.getFormattedDate(AppSettings.dateFormat));
    // Preview launches show a toast and a "Preview" label, then return before the notification
    // rows are cleared.
    if (this.launchLocation.equals("PREVIEW")) {
      Resources resources = getResources();
      String previewText = resources.getString(R.string.preview_mode_info);
      Toast.makeText(this, previewText, Toast.LENGTH_LONG).show();
      this.previewView.setText("Preview");
      return;
    }
    clearNotificationViews();
  }
  @Override
  protected void onDestroy() {
    super.onDestroy();
    // unregisterReceivers null-checks and clears each field, so running it here after onPause has
    // already done so is harmless.
    unregisterReceivers();
  }
  @Override
  public boolean onKeyDown(int i, KeyEvent keyEvent) {
    boolean handled = true;
    int keyCode = keyEvent.getKeyCode();
    // Home is always consumed. Back closes the screen, and is passed on, unless blockBackKey is
    // set. Every other key is also consumed.
    if (keyCode != KeyEvent.KEYCODE_HOME) {
      if (keyCode == KeyEvent.KEYCODE_BACK) {
        if (!AppSettings.blockBackKey) {
          finish();
          handled = false;
        } 
      }
    }
    return handled;
  }
  @Override
  protected void onPause() {
    super.onPause();
    AppSettings.displayVisible = false;
    unregisterReceivers();
    // Leaving the foreground while the window still has focus ends this screen, unless
    // lockScreenMode is on.
    if (hasWindowFocus() && !AppSettings.lockScreenMode) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        NotificationHelper.cancelNotification();
      finish();
    } 
  }
  @Override
  protected void onRestart() { super.onRestart(); }

  @Override
  protected void onResume() {
    // Marks the display as visible and reapplies settings, so preference changes show up on each
    // return to the screen.
    super.onResume();
    AppSettings.displayVisible = true;
    applyLayoutSettings();
    // Without notification listener access, no receivers are registered, so neither the clock nor
    // the notification rows update until access is granted and the screen resumes.
    if (PermissionUtils.isNotificationListenerEnabled(this)) {
      this.timeView.setText(AppUtils.getCurrentTime(this));
      this.dateView.setText(AppUtils.getFormattedDate(AppSettings.dateFormat));
      registerReceivers();
    }
    else {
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
    return this.gestureDetector.onTouchEvent(event);
  }

  protected void unregisterReceivers() {
    if (this.notificationReceiver != null) {
      LocalBroadcastManager.getInstance(this).unregisterReceiver(this.notificationReceiver);
      this.notificationReceiver = null;
    }
    if (this.batteryReceiver != null) {
      unregisterReceiver(this.batteryReceiver);
      this.batteryReceiver = null;
    }
    if (this.timeTickReceiver != null) {
      unregisterReceiver(this.timeTickReceiver);
      this.timeTickReceiver = null;
    }
  }

  /**
   * A double tap finishes the activity; onDown returns true so the detector reports the gesture as
   * handled from its first event.
   */
  private class GestureListener extends GestureDetector.SimpleOnGestureListener {
    private GestureListener() {}

    @Override
    public boolean onDoubleTap(MotionEvent event) {
      DisplayDotted.this.finish();
      return true;
    }

    @Override
    public boolean onDown(MotionEvent event) { return true; }
  }

  /**
   * Handles the local broadcasts on the home action, branching on the "ntype" extra; unknown types
   * are ignored.
   */
  private class NotificationReceiver extends BroadcastReceiver {
    private NotificationReceiver() {}

    @Override
    public void onReceive(Context context, Intent intent) {
      String nType = intent.getStringExtra("ntype");
      if (nType.equals("nlistClear")) {
        DisplayDotted.clearNotifications(DisplayDotted.this);
        return;
      }
      // Rebuilds both notification rows from "hmNotificationsDetails", a map from package name to
      // a string of the form "iconId,count". A few phone and messaging packages are pulled out
      // into the priority row, and the rest go to addOtherNotifications.
      if (nType.equals("nlist")) {
        HashMap<Integer, Integer> priorityCounts = new HashMap<>();
        DisplayDotted.clearNotifications(DisplayDotted.this);
        HashMap<String, String> details = (HashMap)intent.getSerializableExtra("hmNotificationsDetails");
        ArrayList<String> priorityApps = new ArrayList<>(Arrays.asList("com.android.phone,com.android.server.telecom,com.android.mms,com.google.android.apps.messaging,com.google.android.talk"
                .split("\\s*,\\s*")));
        for (String packageName : priorityApps) {
          if (details.containsKey(packageName)) {
            String nDetails = (String)details.get(packageName);
            // Each value must hold a comma: the text before the first comma and the text after it
            // are trimmed and parsed, so "17, 3" gives 17 and 3.
            int commaIndex = nDetails.indexOf(",");
            int appIconId = Integer.parseInt(nDetails
                    .subSequence(0, commaIndex)
                    .toString()
                    .trim());
            int notificationCount = Integer.parseInt(nDetails
                    .substring(commaIndex + 1)
                    .toString()
                    .trim());
            int iconResource = -1;
            if (packageName.equalsIgnoreCase("com.android.phone")
                    || packageName.equalsIgnoreCase("com.android.server.telecom")) {
              iconResource = AppSettings.lightIcons ? R.drawable.ic_phone_light : R.drawable.ic_phone_dark;
            } else if (packageName.equalsIgnoreCase("com.android.mms")
                    || packageName.equalsIgnoreCase("com.google.android.apps.messaging")
                    || packageName.equalsIgnoreCase("com.google.android.talk")) {
              iconResource = AppSettings.lightIcons ? R.drawable.ic_message_light : R.drawable.ic_message_dark;
            }
            // Counts are keyed by icon resource, so when two packages of the same group are
            // present, the one later in the list replaces the earlier count rather than adding to
            // it.
            priorityCounts.put(iconResource, notificationCount);
            // Removing the package here keeps it from showing again as an ordinary icon in
            // addOtherNotifications.
            details.remove(packageName);
          }
        }
        DisplayDotted.this.addPriorityNotifications(priorityCounts);
        DisplayDotted.this.addOtherNotifications(details);
        return;
      }
      if (nType.equals("batteryStatus")) {
        String batteryLevelStr = intent.getStringExtra("nmsg");
        DisplayDotted.this.updateBattery("");
        return;
      }
      if (nType.equals("closeApp"))
        DisplayDotted.this.finish();
    }
  }

  /**
   * Runs on the system's minute tick while registered. It refreshes the time and date, re-reads
   * brightness only when auto brightness is on, and, if shiftPosition is set, moves the main
   * layout to the next gravity.
   */
  private class TimeTickReceiver extends BroadcastReceiver {
    private TimeTickReceiver() {}

    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent.getAction().compareTo("android.intent.action.TIME_TICK") == 0) {
        DisplayDotted.getTimeView(DisplayDotted.this).setText(AppUtils.getCurrentTime(DisplayDotted.this));
        DisplayDotted.getDateView(DisplayDotted.this).setText(AppUtils.getFormattedDate(AppSettings.dateFormat));
        if (AppSettings.autoBrightness) {
          DisplayDotted.getWindowParams(DisplayDotted.this).screenBrightness = AppearanceUtils.resolveBrightness(DisplayDotted.this, AppSettings.autoBrightness, AppSettings.brightnessLevel);
          getWindow().setAttributes(DisplayDotted.getWindowParams(DisplayDotted.this));
        }
        if (AppSettings.shiftPosition) {
          int nextGravity = AppearanceUtils.nextGravity(DisplayDotted.getGravity());
          DisplayDotted.getMainLayout(DisplayDotted.this).setGravity(nextGravity);
          // The new gravity is stored in the static field so the next tick continues the sequence
          // from this position instead of from the centre.
          DisplayDotted.setCurrentGravity(nextGravity);
        }
      }
    }
  }
}
