/*
 * Hosts the main screen: a ViewPager2 with swiping turned off, driven by a four-tab TabLayout, a
 * preview button shown only on the settings tab, permission requests and in-app update checks.
 * onCreate builds the pages and tabs, links tab selection to the pager and ends with
 * checkPermissions. The permission outcome arrives in onRequestPermissionsResult, which shows
 * toasts for denials. Each onResume checks for an update and, if one is reported, starts an
 * immediate update through the launcher registered at construction. The preview button reads the
 * saved display mode and launches the matching display activity with launchLocation PREVIEW.
 */
package com.brilatra.alwayson;

import app.tabs.MainPagerAdapter;

import app.util.BillingConstants;
import app.util.InAppUpdateHelper;
import app.util.EventLog;
import app.util.PermissionUtils;
import app.util.AppUtils;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.play.core.install.model.AppUpdateType;

import java.util.HashMap;

public class MainActivity extends AppCompatActivity {
    private SharedPreferences sharedPrefs;

    private final int permissionRequestCode = PermissionUtils.PERMISSION_REQUEST_CODE;
    int pageCount = 3;

    private MainPagerAdapter pagerAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_content_pager);
        EventLog.logEvent("MainActivity", "onCreate");
        BillingConstants.loadInAppSkus(this);

        ViewPager2 viewPager = findViewById(R.id.viewPager);
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        ExtendedFloatingActionButton extendedFABPreview = findViewById(R.id.extendedFABPreview);
        extendedFABPreview.setOnClickListener(fabClickListener);

        // Disable swipe between ViewPager
        viewPager.setUserInputEnabled(false);

        // Four pages are added to match the four tabs below, so tab position i selects page i.
        MainPagerAdapter pagerAdapter = new MainPagerAdapter(this);
        pagerAdapter.addPage(0);
        pagerAdapter.addPage(1);
        pagerAdapter.addPage(2);
        pagerAdapter.addPage(3);
        viewPager.setAdapter(pagerAdapter);

        // Tab titles
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.tab_features)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.tab_settings)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.tab_help)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.tab_upgrade)));

        // Tab Icon ids
        int[] tabIcons = {
                R.drawable.ic_apps_black_24dp,
                R.drawable.ic_settings_black_24dp,
                R.drawable.ic_help_black_24dp,
                R.drawable.ic_monetization_on_black_24dp
        };

        // Set tab icons
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // tabIcons holds one icon per tab, so adding a tab needs a matching icon here or the
            // index goes out of range.
            tabLayout.getTabAt(i).setIcon(tabIcons[i]);
        }

        // Select the first tab by default
        tabLayout.getTabAt(0).select();

        // Hide FAB initially
        extendedFABPreview.setVisibility(View.GONE);

        // The listener is added after the first tab is selected, so that initial selection never
        // reaches it, which is why the FAB is hidden by hand above.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Update ViewPager
                viewPager.setCurrentItem(tab.getPosition());

                // Show or hide the extended FAB based on selected tab
                if (tab.getText().toString().equalsIgnoreCase(getString(R.string.tab_settings))) {
                    // The settings tab is recognized by its title text, so the FAB follows
                    // whichever tab's title equals tab_settings.
                    extendedFABPreview.setVisibility(View.VISIBLE);
                } else {
                    extendedFABPreview.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

        });

        checkPermissions();
    }

    // Opens a preview of the selected display mode
    View.OnClickListener fabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.extendedFABPreview) {
                // Preferences are read on each click, so the mode last saved on the settings tab
                // is the one previewed.
                setSharedPrefs(MainActivity.this, PreferenceManager.getDefaultSharedPreferences(MainActivity.this));
                SharedPreferences settings = getSharedPrefs(MainActivity.this);
                String clockLayout = settings.getString(
                        MainActivity.this.getString(R.string.SHRD_PREFS_DISPLAY_MODE),
                        MainActivity.this.getString(R.string.DISPLAY_MODE_DEFAULT_VALUE));
                Intent intent = new Intent();
                // getDisplayActivityClass picks the activity for the saved mode. The PREVIEW extra
                // makes DisplayMarquee keep its texts and show a toast instead of clearing them.
                intent.setClass(MainActivity.this, AppUtils.getDisplayActivityClass(MainActivity.this, clockLayout));
                intent.putExtra("launchLocation", "PREVIEW");
                startActivity(intent);
            }
        }
    };

    /**
     * registerForActivityResult must be called before the activity is started, so it runs here as
     * a field initializer during construction.
     */
    private final ActivityResultLauncher updateLauncher = registerForActivityResult(
            new ActivityResultContracts.StartIntentSenderForResult(), result -> onUpdateResult(result));

    private void checkForUpdate() {
        // Runs on every resume and starts the update flow through updateLauncher only when an
        // update is reported.
        InAppUpdateHelper.checkForUpdate(this, updateAvailable -> {
            startUpdateIfAvailable(updateAvailable);
        });
    }

    private void startUpdateIfAvailable(boolean updateAvailable) {
        if (updateAvailable) {
            // IMMEDIATE asks for a full-screen update flow, and its outcome comes back through
            // updateLauncher to onUpdateResult.
            InAppUpdateHelper.startUpdate(this, AppUpdateType.IMMEDIATE, updateLauncher);
        }
    }

    private static void onUpdateResult(ActivityResult result) {
        if (result != null) {
            result.getResultCode();
        }
    }

    /**
     * Requests only the permissions still missing; the update notice is shown whether or not a
     * request was made.
     */
    public void checkPermissions() {
        if (!PermissionUtils.hasAllRequiredAccess(this)) {
            PermissionUtils.requestMissingPermissions(this);
        }
        AppUtils.showUpdateNoticeIfNeeded(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes are passed to the superclass only.
        if (requestCode == permissionRequestCode) {
            boolean allGranted = true;
            HashMap<String, Integer> permissionResults = new HashMap<>();

            // A denied grant result clears allGranted. An empty result array leaves it true, so no
            // denial toast is shown.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    allGranted = false;
                    // One toast per denied permission for which the system still allows a
                    // rationale, so several denials can show several toasts.
                    if (shouldShowRequestPermissionRationale(permissions[i])) {
                        Toast.makeText(this, "Contacts and Phone permissions are required to show caller notification. Please grant permissions in App Settings.", Toast.LENGTH_LONG).show();
                    }
                }
            }

            // The general denial toast shows once, after the loop.
            if (!allGranted) {
                Toast.makeText(this, "One or more permissions Denied, limited functionality enabled.", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The update check runs on every resume, not only at creation.
        checkForUpdate();
        AppUtils.logScreenView(MainActivity.this.getClass().getSimpleName(), this);
    }

    static void setSharedPrefs(MainActivity mainActivity, SharedPreferences sharedPreferences) {
        mainActivity.sharedPrefs = sharedPreferences;
    }

    static SharedPreferences getSharedPrefs(MainActivity mainActivity) {
        return mainActivity.sharedPrefs;
    }
}
