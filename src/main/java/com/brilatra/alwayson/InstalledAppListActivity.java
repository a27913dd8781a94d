/*
 * Lists launchable apps with on/off switches and saves the chosen package names as the
 * notification filter. onCreate inflates the layout. initViews wires the buttons, starts a
 * background HandlerThread and shows the progress bar. loadApps then fetches the app list on that
 * thread, builds the adapter there, and attaches it and hides the progress bar on the UI thread.
 * Save reads each item's selection flag, writes the filter, reloads preferences and restarts the
 * services, while cancel just finishes. Static accessors let the anonymous runnables and listeners
 * reach the activity's fields.
 */
package com.brilatra.alwayson;

import app.util.AppInfo;
import app.util.AppLister;
import app.util.AppUtils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.settings.AppearanceUtils;
import app.settings.SwitchListAdapter;

public class InstalledAppListActivity extends Activity {
    private List appList;
    private ProgressBar progressBar;

    private RecyclerView recyclerView;
    private Button saveButton, cancelButton;
    private SwitchListAdapter adapter;
    private HandlerThread backgroundThread;
    private Handler backgroundHandler;
    private SharedPreferences sharedPrefs;

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            adapter.refresh();
        }
    };
    /**
     * Handles both buttons by view id; any other id returns without action.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id != R.id.cancel) {
                if (id != R.id.save) {
                    return;
                }
                // appList stays null until the background load finishes, so pressing save before
                // then shows the select-at-least-one-app warning instead of saving.
                if (appList != null) {

                    String filter = "";
                    // Builds a lowercase, comma-terminated list of apps whose isSelected flag is
                    // set, for example "com.a,com.b,". If none are set the saved filter is empty.
                    for (AppInfo appInfo : (List<AppInfo>) appList) {
                        String packagename = appInfo.getPackageName().toLowerCase();
                        if (appInfo.isSelected()) {
                            filter += packagename + ",";
                        }
                    }

                    // Preferences are fetched on each save and stored through the static setter
                    // before the editor is taken from them.
                    setSharedPrefs(InstalledAppListActivity.this, PreferenceManager.getDefaultSharedPreferences(InstalledAppListActivity.this));
                    SharedPreferences.Editor edit = getSharedPrefs(InstalledAppListActivity.this).edit();
                    edit.putString("SHRD_PREFS_NOTIFICATION_FILTER", filter);
                    // commit writes synchronously, so loadPreferences on the next line already
                    // sees the new filter.
                    edit.commit();
                    AppearanceUtils.loadPreferences(InstalledAppListActivity.this);
                    AppUtils.showInfoDialog(InstalledAppListActivity.this, getResources().getString(R.string.successCaption), getResources().getString(R.string.filterSucess));
                    // The notification service is stopped now and the always-on service is started
                    // 500 milliseconds later on the main looper, so the restart comes after the
                    // stop with the saved filter already in preferences.
                    AppUtils.stopNotificationService(getApplicationContext());
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppUtils.startAlwaysOnService(getApplicationContext());
                        }
                    }, 500);

                } else {
                    AppUtils.showInfoDialog(InstalledAppListActivity.this, getResources().getString(R.string.warnCaption), getResources().getString(R.string.selectMinimumOneApp));
                }
            } else {
                finish();
            }
        }
    };

    /**
     * Static accessors used by the background and UI-thread runnables in loadApps; they hold no
     * logic.
     */
    static SwitchListAdapter getAdapter(InstalledAppListActivity installedAppListActivity) {
        return installedAppListActivity.adapter;
    }

    static List getAppList(InstalledAppListActivity installedAppListActivity) {
        return installedAppListActivity.appList;
    }

    static ProgressBar getProgressBar(InstalledAppListActivity installedAppListActivity) {
        return installedAppListActivity.progressBar;
    }

    static RecyclerView getRecyclerView(InstalledAppListActivity installedAppListActivity) {
        return installedAppListActivity.recyclerView;
    }

    static SharedPreferences getSharedPrefs(InstalledAppListActivity installedAppListActivity) {
        return installedAppListActivity.sharedPrefs;
    }

    static void setListAdapter(InstalledAppListActivity installedAppListActivity, SwitchListAdapter switchListAdapter) {
        installedAppListActivity.adapter = switchListAdapter;
    }

    static void setAppList(InstalledAppListActivity installedAppListActivity, List list) {
        installedAppListActivity.appList = list;
    }

    static void setSharedPrefs(InstalledAppListActivity installedAppListActivity, SharedPreferences sharedPreferences) {
        installedAppListActivity.sharedPrefs = sharedPreferences;
    }

    private void initViews() {
        this.progressBar = findViewById(R.id.progressBar);
        this.recyclerView = findViewById(R.id.recyclerView);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.saveButton = findViewById(R.id.save);
        this.cancelButton = findViewById(R.id.cancel);
        this.saveButton.setOnClickListener(this.clickListener);
        this.cancelButton.setOnClickListener(this.clickListener);
        // A dedicated background-priority thread keeps the package scan off the UI thread. Its
        // looper backs backgroundHandler, and onDestroy quits it.
        this.backgroundThread = new HandlerThread("background_thread", Process.THREAD_PRIORITY_BACKGROUND);
        this.backgroundThread.start();
        this.backgroundHandler = new Handler(this.backgroundThread.getLooper());
        // The progress bar stays visible until loadApps attaches the adapter; if the app list
        // comes back null it stays visible.
        this.progressBar.setVisibility(View.VISIBLE);
    }

    private void loadApps() {
        this.backgroundHandler.post(new Runnable() {
            @Override
            public void run() {
                InstalledAppListActivity.setAppList(InstalledAppListActivity.this, AppLister.getLaunchableApps(InstalledAppListActivity.this));
                if (InstalledAppListActivity.getAppList(InstalledAppListActivity.this) != null) {
                    // The adapter is built on the background thread, but setAdapter and the
                    // visibility change run on the UI thread, because views may only be touched
                    // there.
                    InstalledAppListActivity.this.setListAdapter(InstalledAppListActivity.this, new SwitchListAdapter(InstalledAppListActivity.getAppList(InstalledAppListActivity.this)));
                    InstalledAppListActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            InstalledAppListActivity.getRecyclerView(InstalledAppListActivity.this).setAdapter(InstalledAppListActivity.getAdapter(InstalledAppListActivity.this));
                            InstalledAppListActivity.getProgressBar(InstalledAppListActivity.this).setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_select_app_main);
        // initViews must run before loadApps, which posts to the backgroundHandler that initViews
        // creates.
        initViews();
        loadApps();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Performing cleanup operations to avoid memory leaks:

        // Clearing the appList
        if (appList != null) {
            appList.clear();
        }

        // Setting the recyclerview adapter to null to avoid potential memory leaks
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }

        // Clearing the adapter's items
        if (adapter != null) {
            adapter.clearItems();
        }

        // Quit the background thread
        if (backgroundThread != null) {
            backgroundThread.quit();
        }

        // Removing message callbacks from the background handler
        if (backgroundHandler != null) {
            backgroundHandler.removeCallbacks(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
