/*
 * Robolectric tests of PermissionsActivity, the app pickers InstalledAppListActivity and
 * InstalledAppList, the Settings activity, and Terms. setUp registers two launchable packages with
 * the shadow package manager and stores a notification filter that already holds the second one,
 * so both pickers start with one app chosen. Tests grant access by writing the secure listener
 * setting, the overlay and battery flags and the phone permission. They then read the started
 * intents and the latest alert dialog. The app picker test also runs the notification service
 * through NotificationServiceTest helpers to show that a saved filter limits which apps the
 * service lists.
 */
package com.brilatra.alwayson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilatra.alwayson.service.NotificationAlwaysONService;
import com.brilatra.alwayson.service.NotificationServiceTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import app.settings.SwitchListAdapter;
import app.util.AppInfo;
import app.util.AppSettings;

/** Permissions screen, the two app pickers, the older Settings screen and Terms. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Read again in each test, because Robolectric gives every test a fresh application.
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Two launchable apps besides this one; the stored filter already holds Beta.
        addLauncherApp("com.example.Alpha", "Alpha");
        addLauncherApp("com.example.beta", "Beta");
        // The filter is a list of package names, each followed by a comma, including the last one.
        prefs.edit().putString("SHRD_PREFS_NOTIFICATION_FILTER", "com.example.beta,").commit();
    }

    private void addLauncherApp(String pkg, String label) {
        // A ResolveInfo registered for the MAIN/LAUNCHER intent, so a query for launchable apps
        // returns this package. nonLocalizedLabel supplies the label without needing resources.
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = pkg;
        ri.activityInfo.name = pkg + ".Main";
        ri.activityInfo.applicationInfo = new ApplicationInfo();
        ri.activityInfo.applicationInfo.packageName = pkg;
        ri.activityInfo.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), ri);
    }

    /**
     * Polls the condition every 10 ms and fails after five seconds of wall-clock time. It serves
     * lists whose adapters are set only after loading work posts back to the main thread.
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(10);
            // The main looper does not advance by itself in these tests. Idling runs the posted
            // results, without which the condition would never become true.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    /**
     * Sets every access the permissions screen checks: listener access, overlay drawing, exemption
     * from battery optimization, and the phone state permission.
     */
    private void grantAll() {
        Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationAlwaysONService.class).flattenToString());
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(app.getPackageName(), true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    private Intent clickAndGetStarted(Activity a, int id) {
        a.findViewById(id).performClick();
        // The intent started by the click is read straight from the activity's queue. It is null
        // if the click started nothing.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void permissionsScreenShowsMissingAccessAndOpensSystemPages() {
        // another app's listener of the same class name is not this app's access
        Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                "com.other/com.brilatra.alwayson.service.NotificationAlwaysONService");
        PermissionsActivity a = Robolectric.buildActivity(PermissionsActivity.class).setup().get();
        TextView status = a.findViewById(R.id.statusTxt);
        // The phone row shows "(Not granted)" in the alarm colour with the warning detail. The
        // notification button stays enabled because access is missing.
        assertEquals("Phone state (Not granted)", status.getText().toString());
        assertEquals(a.getColor(R.color.alarm_text), status.getCurrentTextColor());
        assertEquals(a.getString(R.string.permission_phone_desc_warning),
                ((TextView) a.findViewById(R.id.statusDetailTxt)).getText().toString());
        assertTrue(a.findViewById(R.id.permNotificationBtn).isEnabled());
        // Next stays disabled until every access has been granted.
        assertFalse(a.findViewById(R.id.breakNextBtn).isEnabled());

        assertEquals(android.provider.Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS,
                clickAndGetStarted(a, R.id.permNotificationBtn).getAction());
        Intent overlay = clickAndGetStarted(a, R.id.permOverlayBtn);
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        // The overlay settings page is opened for this app's own package through a package: URI.
        assertEquals("package:com.brilatra.alwayson", overlay.getDataString());
        assertEquals(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                clickAndGetStarted(a, R.id.permBatteryOptBtn).getAction());
    }

    @Test
    public void permissionsScreenWithAllAccessEnablesNext() {
        grantAll();
        PermissionsActivity a = Robolectric.buildActivity(PermissionsActivity.class).setup().get();
        // With everything granted, each grant button is disabled, and Next starts MainActivity.
        assertFalse(a.findViewById(R.id.permNotificationBtn).isEnabled());
        assertFalse(a.findViewById(R.id.permOverlayBtn).isEnabled());
        assertFalse(a.findViewById(R.id.permBatteryOptBtn).isEnabled());
        assertEquals("Phone state (Granted)", ((TextView) a.findViewById(R.id.statusTxt)).getText().toString());
        assertTrue(a.findViewById(R.id.breakNextBtn).isEnabled());
        assertEquals(MainActivity.class.getName(),
                clickAndGetStarted(a, R.id.breakNextBtn).getComponent().getClassName());
    }

    @Test
    public void permissionsScreenOnUnsupportedMakerShowsNotSupported() {
        // For this manufacturer the extra row is hidden. Both editor buttons then show an
        // explanatory dialog and start no activity.
        ShadowBuild.setManufacturer("Google");
        PermissionsActivity a = Robolectric.buildActivity(PermissionsActivity.class).setup().get();
        assertEquals(View.GONE, a.findViewById(R.id.permXiaomiRow).getVisibility());
        a.findViewById(R.id.permPermissionEditorBtn).performClick();
        assertEquals(a.getString(R.string.permission_editor_not_supported), message(latestDialog()));
        a.findViewById(R.id.permAutoStartBtn).performClick();
        assertEquals(a.getString(R.string.autostart_not_supported), message(latestDialog()));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void permissionsScreenOnXiaomiOpensItsPermissionEditor() {
        ShadowBuild.setManufacturer("Xiaomi");
        PermissionsActivity a = Robolectric.buildActivity(PermissionsActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.permXiaomiRow).getVisibility());
        // For this manufacturer the editor button starts an explicit component and passes this
        // app's package name in the "extra_pkgname" extra.
        Intent editor = clickAndGetStarted(a, R.id.permPermissionEditorBtn);
        assertEquals("com.miui.permcenter.permissions.PermissionsEditorActivity", editor.getComponent().getClassName());
        assertEquals("com.brilatra.alwayson", editor.getStringExtra("extra_pkgname"));
    }

    /** The settings tab's preference that opens the app picker: the one with an intent. */
    private static Preference pickerPreference(PreferenceGroup group) {
        // Depth-first search: a group is searched in place before its later siblings, and the
        // first preference with an intent wins. Returns null if there is none.
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference p = group.getPreference(i);
            Preference found = p instanceof PreferenceGroup ? pickerPreference((PreferenceGroup) p) : p.getIntent() != null ? p : null;
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void appPickerOpensFromSettingsAndItsChoiceFiltersTheServiceList() throws Exception {
        // MainActivity is started below, so the static billing state is cleared first, as in
        // MainTabsTest.
        MainTabsTest.resetBilling();
        NotificationServiceTest.grantAll(app);
        MainActivity main = MainActivityTest.start();
        MainActivityTest.selectTab(main, 1);
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat) main.getSupportFragmentManager().findFragmentByTag("f1");
        // Drops the activities started during startup, so the next read returns the intent from
        // the preference's click.
        shadowOf(main).clearNextStartedActivities();
        pickerPreference(settings.getPreferenceScreen()).performClick();
        Intent pickerIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(InstalledAppListActivity.class.getName(), pickerIntent.getComponent().getClassName());

        InstalledAppListActivity a = Robolectric.buildActivity(InstalledAppListActivity.class, pickerIntent).setup().get();
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // The adapter is set only once the app list has loaded, and the progress bar is hidden by
        // then.
        waitUntil(() -> rv.getAdapter() != null);
        assertEquals(View.GONE, a.findViewById(R.id.progressBar).getVisibility());
        // Measuring and laying out at a fixed 1080 by 1920 makes the RecyclerView bind its rows.
        // Without this, findViewHolderForAdapterPosition returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);

        @SuppressWarnings("unchecked")
        List<AppInfo> apps = InstalledAppListActivity.getAppList(a);
        int alpha = -1;
        for (int i = 0; i < apps.size(); i++) {
            // Alpha's index is looked up by package name because the row order is set by the
            // activity.
            if (apps.get(i).getPackageName().equals("com.example.Alpha")) alpha = i;
        }
        SwitchListAdapter.SwitchViewHolder row =
                (SwitchListAdapter.SwitchViewHolder) rv.findViewHolderForAdapterPosition(alpha);
        assertEquals("Alpha", row.titleView.getText().toString());
        assertFalse(row.switchView.isChecked());
        // Tapping the switch marks Alpha as selected in the list model.
        row.switchView.performClick();
        assertTrue(apps.get(alpha).isSelected());

        a.findViewById(R.id.save).performClick();
        // The saved filter holds the selected packages in lower case, each followed by a comma.
        // Alpha is newly chosen and Beta came from the stored filter.
        assertEquals("com.example.alpha,com.example.beta,", prefs.getString("SHRD_PREFS_NOTIFICATION_FILTER", null));
        assertEquals(a.getString(R.string.filterSucess), message(latestDialog()));
        // Saving stops the service at once. The start only appears after the looper runs for up to
        // 500 ms, which is why it is checked after the idle.
        assertEquals(NotificationAlwaysONService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(NotificationAlwaysONService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        // the restarted service lists only the two chosen apps
        AppSettings.callState = TelephonyManager.CALL_STATE_IDLE;
        // Builds the service with one start command, so it is running before the notifications are
        // added.
        NotificationAlwaysONService service = Robolectric.buildService(NotificationAlwaysONService.class).create().startCommand(0, 1).get();
        for (String pkg : new String[]{"com.example.Alpha", "com.example.beta", "com.example.other"}) {
            // Three active notifications: two from the chosen packages and one from a package
            // outside the filter.
            shadowOf(service).addActiveNotification(NotificationServiceTest.sbn(app, pkg, R.drawable.ic_message_dark, 1, "hi"));
        }
        NotificationServiceTest.record(app, NotificationServiceTest.HOME);
        NotificationServiceTest.command(app, "list");
        // The listed keys are lower-case package names. The unchosen package is left out even
        // though it has an active notification.
        assertEquals(Set.of("com.example.alpha", "com.example.beta"), NotificationServiceTest.lastMap.keySet());

        a.findViewById(R.id.cancel).performClick();
        // Cancel finishes the picker; the filter saved earlier is left in place.
        assertTrue(a.isFinishing());
    }

    @Test
    public void olderAppListHighlightsChosenAppsAndSavesToggles() throws Exception {
        InstalledAppList a = Robolectric.buildActivity(InstalledAppList.class).setup().get();
        ListView list = a.findViewById(R.id.lv_app_list);
        waitUntil(() -> list.getAdapter() != null);
        // Rows are located by package name, because the adapter sets their order.
        int alpha = -1, beta = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String pkg = ((AppInfo) list.getAdapter().getItem(i)).getPackageName();
            if (pkg.equals("com.example.Alpha")) alpha = i;
            if (pkg.equals("com.example.beta")) beta = i;
        }
        // A null convertView makes the adapter build a new row, so its background reflects only
        // this item's state.
        View betaRow = list.getAdapter().getView(beta, null, list);
        // Beta is already in the stored filter, so its row is highlighted. Alpha's row has no
        // background at all.
        assertEquals(a.getColor(R.color.list_row_hover_start_color), ((ColorDrawable) betaRow.getBackground()).getColor());
        View alphaRow = list.getAdapter().getView(alpha, null, list);
        assertEquals("com.example.Alpha", ((TextView) alphaRow.findViewById(R.id.tv_package_name)).getText().toString());
        assertNull(alphaRow.getBackground());

        // Each tap toggles its app: Alpha is added and Beta is removed, so the saved filter holds
        // only the lower-cased Alpha.
        list.performItemClick(alphaRow, alpha, alpha);
        list.performItemClick(betaRow, beta, beta);
        a.findViewById(R.id.btn_installed_apps_save).performClick();
        assertEquals("com.example.alpha,", prefs.getString("SHRD_PREFS_NOTIFICATION_FILTER", null));
        assertEquals(a.getString(R.string.install_apps_activity_save_success), shadowOf(latestDialog()).getTitle().toString());
    }

    @Test
    public void olderAppListSaveBeforeLoadWarns() {
        // The list loads on resume; right after create nothing is loaded yet.
        InstalledAppList a = Robolectric.buildActivity(InstalledAppList.class).create().get();
        a.findViewById(R.id.btn_installed_apps_save).performClick();
        assertEquals(a.getString(R.string.install_apps_activity_save_failed), shadowOf(latestDialog()).getTitle().toString());
        // The failed save leaves the stored filter unchanged.
        assertEquals("com.example.beta,", prefs.getString("SHRD_PREFS_NOTIFICATION_FILTER", null));
    }

    @Test
    public void settingsScreenShowsStoredValuesAndSavesThem() {
        // This screen keeps its values in a preferences file named after the package, not in the
        // default preferences. The purchase flag is still read from the default preferences.
        SharedPreferences file = app.getSharedPreferences("com.brilatra.alwayson", Context.MODE_PRIVATE);
        file.edit().putString("SHRD_PREFS_SCREEN_TYPE", "S7STYLE1").putInt("SHRD_PREFS_FONT_COLOR_CLOCK", Color.RED)
                .putInt("SHRD_PREFS_SCREEN_ON_DELAY", 10000).putInt("SHRD_PREFS_FONT_SIZE_CLOCK", 80)
                .putFloat("SHRD_PREFS_BRIGHTNESS_CUSTOM", 0.5f).putBoolean("SHRD_PREFS_POCKET_MODE", false).commit();
        Settings a = Robolectric.buildActivity(Settings.class).setup().get();
        // The stored values appear converted: a 10000 ms delay shows as "10", a font size of 80
        // shows as progress 30 (50 below the size), and a brightness of 0.5 shows as progress 5.
        assertEquals("S7STYLE1", ((Spinner) a.findViewById(R.id.sp_screen_type)).getSelectedItem());
        assertEquals("RED", ((Spinner) a.findViewById(R.id.sp_clock_colors)).getSelectedItem());
        assertEquals("10", ((Spinner) a.findViewById(R.id.sp_screen_on_delay)).getSelectedItem());
        assertEquals(30, ((SeekBar) a.findViewById(R.id.sb_clock_font_size)).getProgress());
        assertEquals("Clock Font Size: 80", ((TextView) a.findViewById(R.id.text_font_size_clock)).getText().toString());
        assertEquals(5, ((SeekBar) a.findViewById(R.id.sb_screen_brightness)).getProgress());
        assertFalse(((Switch) a.findViewById(R.id.sw_pocket_mode)).isChecked());
        // Not purchased: the premium block is disabled.
        assertFalse(a.findViewById(R.id.sp_font_style).isEnabled());
        assertEquals("Premium Settings (Disabled)", ((TextView) a.findViewById(R.id.text_appearance_title)).getText().toString());

        ((Spinner) a.findViewById(R.id.sp_font_style)).setSelection(2);
        ((CheckBox) a.findViewById(R.id.cb_night_off)).setChecked(true);
        // The font style spinner is disabled, yet the position 2 set in code is still saved, as
        // MONOSPACE. Values that were not touched are written back exactly as they were read.
        a.findViewById(R.id.btn_save).performClick();
        assertEquals("MONOSPACE", file.getString("SHRD_PREFS_FONT_STYLE", null));
        assertTrue(file.getBoolean("SHRD_PREFS_NIGHT_MODE", false));
        assertEquals(Color.RED, file.getInt("SHRD_PREFS_FONT_COLOR_CLOCK", 0));
        assertEquals(10000, file.getInt("SHRD_PREFS_SCREEN_ON_DELAY", 0));
        assertEquals(80, file.getInt("SHRD_PREFS_FONT_SIZE_CLOCK", 0));
        assertEquals(0.5f, file.getFloat("SHRD_PREFS_BRIGHTNESS_CUSTOM", 0), 0f);
        assertEquals("Save Successful", shadowOf(latestDialog()).getTitle().toString());

        // The installed apps button opens the older picker, InstalledAppList.
        assertEquals(InstalledAppList.class.getName(),
                clickAndGetStarted(a, R.id.btn_show_installed_apps).getComponent().getClassName());
    }

    @Test
    public void settingsPremiumBlockEnabledWhenPurchased() {
        // With the purchase flag set in the default preferences, the premium block and its spinner
        // are enabled, and the title drops "(Disabled)".
        prefs.edit().putBoolean("SHRD_PREFS_IS_PURCH", true).commit();
        Settings a = Robolectric.buildActivity(Settings.class).setup().get();
        assertTrue(a.findViewById(R.id.ll_premium).isEnabled());
        assertTrue(a.findViewById(R.id.sp_font_style).isEnabled());
        assertEquals("Premium Settings", ((TextView) a.findViewById(R.id.text_appearance_title)).getText().toString());
    }

    @Test
    public void termsScreenShowsTheTerms() {
        Terms a = Robolectric.buildActivity(Terms.class).setup().get();
        String text = ((TextView) a.findViewById(R.id.termsTxt)).getText().toString();
        assertTrue(text.startsWith("USE OF APPLICATION:"));
        assertTrue(text.contains("personal use. You may not use"));
        assertTrue(text.contains("Copyright - Examplesoft 2021."));
    }
}
