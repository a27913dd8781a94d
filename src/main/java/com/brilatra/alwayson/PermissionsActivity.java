/*
 * Shows one row per permission the app needs and sends the user to the matching system or vendor
 * settings screen when that row's button is tapped. One click listener dispatches on the view id
 * for the five permission buttons and for the next button, which opens MainActivity. Each time the
 * activity resumes, onResume re-reads every permission state, turns granted rows into disabled
 * buttons with the checked label, and recolors the phone status text. updateFabState runs last in
 * both onResume and the permission-result callback. It hides rows that do not apply below API 23
 * and enables the next button only when PermissionUtils reports that all permissions are held.
 */
package com.brilatra.alwayson;

import app.settings.AppearanceUtils;
import app.util.AppUtils;
import app.util.EventLog;
import app.util.PermissionUtils;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Locale;

/**
 * Each view field below is assigned in onCreate, so every method that touches them relies on
 * onCreate having run first, which the activity lifecycle guarantees for onResume and the click
 * callbacks.
 */
public class PermissionsActivity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * overlayRow and accessRow are hidden by updateFabState below API 23; xiaomiRow's visibility
     * is decided once in onCreate from the manufacturer string.
     */
    private LinearLayout overlayRow;
    private LinearLayout accessRow;
    private LinearLayout xiaomiRow;
    private MaterialButton notificationButton;
    private MaterialButton overlayButton;
    private MaterialButton batteryButton;
    private MaterialButton permissionEditorButton;
    private MaterialButton autostartButton;
    private FloatingActionButton nextFab;
    private TextView statusText;
    private TextView detailText;

    /**
     * Runs after every permission check, so the next button reflects the latest state. Hiding the
     * two rows is repeated on each call but has no further effect after the first time; on API 23
     * and higher their layout visibility is left alone.
     */
    private void updateFabState() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            overlayRow.setVisibility(View.GONE);
            accessRow.setVisibility(View.GONE);
        }
        // The next button's state comes only from PermissionUtils.hasAllPermissions, not from the
        // individual flags that onResume computes.
        if (PermissionUtils.hasAllPermissions(this)) {
            nextFab.setEnabled(true);
            // The enabled and disabled tints come from the fab_enabled and fab_disabled colors.
            nextFab.setBackgroundTintList(android.content.res.ColorStateList.valueOf(ContextCompat.getColor(this, R.color.fab_enabled)));
        } else {
            nextFab.setEnabled(false);
            nextFab.setBackgroundTintList(android.content.res.ColorStateList.valueOf(ContextCompat.getColor(this, R.color.fab_disabled)));
        }
    }

    /**
     * The superclass is not called, so the activity is not finished; the home intent with
     * FLAG_ACTIVITY_NEW_TASK brings the launcher to the front and leaves this screen in its task.
     */
    @Override
    public void onBackPressed() {
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(homeIntent);
    }

    /**
     * Shared by all six buttons registered in onCreate; ids not listed fall through to default and
     * are ignored.
     */
    View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.permNotificationBtn:
                    // No package data is attached, so the system opens its full
                    // notification-access list and the user must find the app there.
                    Intent listenerSettings = new Intent();
                    listenerSettings.setAction(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                    startActivity(listenerSettings);
                    break;

                // The braces give intent and packageName their own scope; without them, the same
                // names declared inside the battery case's try block would clash with these in the
                // switch scope and fail to compile.
                case R.id.permOverlayBtn: {
                    Intent intent = new Intent();
                    String packageName = getPackageName();
                    intent.setAction(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    // The package: URI opens the overlay setting for this app alone rather than
                    // the list of all apps.
                    intent.setData(Uri.parse("package:" + packageName));
                    startActivity(intent);
                    break;
                }

                case R.id.permBatteryOptBtn:
                    // Any exception from starting the request is swallowed, so if the screen
                    // cannot be opened the tap leaves everything as it was and shows no message.
                    try {
                        Intent intent = new Intent();
                        String packageName = getPackageName();
                        intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                        intent.setData(Uri.parse("package:" + packageName));
                        startActivity(intent);
                    } catch (Exception ignored) {
                    }
                    break;

                case R.id.permPermissionEditorBtn:
                    // Xiaomi: Open the Permissions Editor directly
                    String manufacturer = Build.MANUFACTURER.toLowerCase(Locale.ROOT);
                    // The explicit component exists only on that vendor's builds; if it cannot be
                    // started, startActivity throws and the catch shows the same not-supported
                    // dialog that other manufacturers get.
                    try {
                        if (manufacturer.equals("xiaomi")) {
                            Intent xiaomiIntent = new Intent();
                            xiaomiIntent.setClassName("com.miui.securitycenter",
                                    "com.miui.permcenter.permissions.PermissionsEditorActivity");
                            xiaomiIntent.putExtra("extra_pkgname", getPackageName());
                            startActivity(xiaomiIntent);
                        } else {
                            AppUtils.showInfoDialog(PermissionsActivity.this, getString(R.string.permission_editor), getString(R.string.permission_editor_not_supported));
                        }
                    } catch (Exception e) {
                        AppUtils.showInfoDialog(PermissionsActivity.this, getString(R.string.permission_editor), getString(R.string.permission_editor_not_supported));
                    }
                    break;

                case R.id.permAutoStartBtn:
                    // Open the vendor's auto-start settings where known
                    String deviceManufacturer = Build.MANUFACTURER.toLowerCase(Locale.ROOT);
                    try {
                        if (deviceManufacturer.equals("xiaomi")) {
                            Intent intent = new Intent();
                            intent.setClassName("com.miui.securitycenter",
                                    "com.miui.permcenter.autostart.AutoStartManagementActivity");
                            intent.putExtra("extra_pkgname", getPackageName());
                            startActivity(intent);
                        } else if (deviceManufacturer.equals("oppo")) {
                            Intent intent = new Intent();
                            intent.setClassName("com.coloros.safecenter",
                                    "com.coloros.safecenter.permission.startup.StartupAppListActivity");
                            intent.putExtra("extra_pkgname", getPackageName());
                            startActivity(intent);
                        } else {
                            AppUtils.showInfoDialog(PermissionsActivity.this, getString(R.string.autostart), getString(R.string.autostart_not_supported));
                        }
                    } catch (Exception e) {
                        AppUtils.showInfoDialog(PermissionsActivity.this, getString(R.string.autostart), getString(R.string.autostart_not_supported));
                    }
                    break;

                case R.id.breakNextBtn:
                    // Reachable only while updateFabState keeps the button enabled, which requires
                    // all permissions to be held.
                    Intent nextScreen = new Intent();
                    nextScreen.setClass(PermissionsActivity.this, MainActivity.class);
                    startActivity(nextScreen);
                    break;

                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before the findViewById calls below, which search it and
        // would return null otherwise.
        setContentView(R.layout.permissions_act);
        
        EventLog.logEvent("PermissionsActivity", "onCreate");

        overlayRow = findViewById(R.id.permOverlayRow);
        accessRow = findViewById(R.id.permAccessRow);
        xiaomiRow = findViewById(R.id.permXiaomiRow);
        notificationButton = findViewById(R.id.permNotificationBtn);
        overlayButton = findViewById(R.id.permOverlayBtn);
        batteryButton = findViewById(R.id.permBatteryOptBtn);
        permissionEditorButton = findViewById(R.id.permPermissionEditorBtn);
        autostartButton = findViewById(R.id.permAutoStartBtn);
        nextFab = findViewById(R.id.breakNextBtn);
        statusText = findViewById(R.id.statusTxt);
        detailText = findViewById(R.id.statusDetailTxt);

        // buttonClickListener is a field initializer, so it is already set when onCreate runs and
        // can be attached here.
        notificationButton.setOnClickListener(buttonClickListener);
        overlayButton.setOnClickListener(buttonClickListener);
        batteryButton.setOnClickListener(buttonClickListener);
        permissionEditorButton.setOnClickListener(buttonClickListener);
        autostartButton.setOnClickListener(buttonClickListener);
        nextFab.setOnClickListener(buttonClickListener);

        // Show the Xiaomi-specific row only on Xiaomi devices
        String manufacturer = Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        // Decided once per creation rather than in onResume, since the manufacturer string cannot
        // change while the app runs.
        if (manufacturer.equalsIgnoreCase("xiaomi")) {
            xiaomiRow.setVisibility(View.VISIBLE);
        } else {
            xiaomiRow.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 0:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    statusText.setText(getString(R.string.permission_phone_text) + " (Granted)");
                    statusText.setTextColor(AppearanceUtils.getSecondaryTextColor(this));
                } else {
                    statusText.setText(getString(R.string.permission_phone_text) + " (Not granted)");
                    statusText.setTextColor(getColor(R.color.alarm_text));
                }
                updateFabState();
                return;
            default:
                return;
        }
    }

    /**
     * Runs on first display and again each time the user comes back from a settings screen opened
     * by the listener, so changes made there show up immediately.
     */
    @Override
    public void onResume() {
        super.onResume();

        boolean granted = PermissionUtils.isNotificationListenerEnabled(this);
        // Below API 23 the overlay and battery-exemption checks are treated as granted. For
        // example, on API 21 both buttons show the checked label and stay disabled.
        boolean hasOverlay = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Settings.canDrawOverlays(this)
                : true;
        boolean batteryIgnored = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? PermissionUtils.isBatteryOptimizationIgnored(this)
                : true;
        // The phone permission has no button on this screen; only the status and detail texts
        // report it.
        boolean hasPhonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;

        if (granted) {
            notificationButton.setEnabled(false);
            notificationButton.setText(getString(R.string.checked));
        } else {
            notificationButton.setEnabled(true);
            notificationButton.setText(getString(R.string.enable));
        }

        if (hasOverlay) {
            overlayButton.setEnabled(false);
            overlayButton.setText(getString(R.string.checked));
        } else {
            overlayButton.setEnabled(true);
            overlayButton.setText(getString(R.string.enable));
        }

        if (batteryIgnored) {
            batteryButton.setEnabled(false);
            batteryButton.setText(getString(R.string.checked));
        } else {
            batteryButton.setEnabled(true);
            batteryButton.setText(getString(R.string.enable));
        }

        if (!hasPhonePermission) {
            statusText.setText(getString(R.string.permission_phone_text) + " (Not granted)");
            statusText.setTextColor(getColor(R.color.alarm_text));
            detailText.setText(getString(R.string.permission_phone_desc_warning));
        } else {
            statusText.setText(getString(R.string.permission_phone_text) + " (Granted)");
            statusText.setTextColor(AppearanceUtils.getSecondaryTextColor(this));
            detailText.setText(getString(R.string.permission_phone_desc));
        }

        // Runs after the rows are refreshed so the button states and the next button are updated
        // in the same pass.
        updateFabState();
        AppUtils.logScreenView(getClass().getSimpleName(), this);
    }

}
