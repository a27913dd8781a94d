/*
 * Lets the user pick launchable apps from a list and saves the picks as a notification filter
 * preference. On each resume, loadApps scans apps on a background HandlerThread and hands the
 * adapter back to the UI thread. Item clicks flip each AppInfo's selected flag in the shared apps
 * list. The save button joins the selected package names into one string, stores it, and restarts
 * the notification services. The background thread lives from initViews to onDestroy.
 */
package com.brilatra.alwayson;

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
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.preference.PreferenceManager;

import java.util.List;

import app.settings.AppearanceUtils;
import app.util.AppInfo;
import app.util.AppLister;
import app.util.AppUtils;

public class InstalledAppList extends Activity {


    /**
     * Filled by the background scan and read by the save handler; while it is null, save shows the
     * failure dialog instead.
     */
    private List<AppInfo> apps;
    private InstalledAppsListAdapter adapter;
    private HandlerThread backgroundThread;
    private Handler handler;
    private ListView listView;
    private SharedPreferences prefs;
    private ProgressBar progressBar;
    private Button saveButton;
    private Button cancelButton;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_installed_list);
        initViews();
    }

    private void initViews() {
        progressBar = this.findViewById(R.id.pb_loading);
        listView = this.findViewById(R.id.lv_app_list);
        saveButton= this.findViewById(R.id.btn_installed_apps_save);
        cancelButton= this.findViewById(R.id.btn_installed_apps_cancel);

        listView.setOnItemClickListener(itemClickListener);
        saveButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);


        // Process.THREAD_PRIORITY_BACKGROUND keeps the app scan off the UI
        // thread and below it in scheduling.
        backgroundThread = new HandlerThread("background_thread", Process.THREAD_PRIORITY_BACKGROUND);
        backgroundThread.start();
        // getLooper waits for the looper of a started thread, so start must come first; work
        // posted to this handler then runs on that thread.
        handler = new Handler(backgroundThread.getLooper());

        // The bar stays visible until a scan returns a non-null list, since only that path hides
        // it.
        progressBar.setVisibility( View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the looper thread that initViews started.
        backgroundThread.quitSafely();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen rescans the apps and replaces the
        // adapter.
        loadApps();
    }

    private void loadApps() {
        handler.post(new Runnable() {

            public void run() {
                apps = AppLister.getLaunchableApps(InstalledAppList.this);
                if (apps != null) {
                    adapter = new InstalledAppsListAdapter(InstalledAppList.this, apps);
                    // Views may only be touched on the UI thread, so the adapter is attached and
                    // the bar hidden there.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            listView.setAdapter(adapter);
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }


    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int index,
                                long id) {

            AppInfo app ;
            boolean status;
            // The clicked item's selection is inverted, so a selected app becomes unselected and
            // vice versa; notifyDataSetChanged then redraws the rows to show it.
            if (adapter.getItem(index).isSelected()) {
                app  = adapter.getItem(index);
                status  = false;
            } else {
                app  = adapter.getItem(index);
                status   = true;
            }

            app.setSelected(status);
            adapter.notifyDataSetChanged();
        }

    };

    View.OnClickListener clickListener =new View.OnClickListener() {


        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.btn_installed_apps_save:
                    if(apps != null)
                    {
                        // Each selected package name is lowercased and followed by a comma, so
                        // picking Com.A and com.b gives "com.a,com.b," and picking none stores an
                        // empty string.
                        String filterStr = "";
                        for (AppInfo app : apps) {
                            String pkgName = app.getPackageName().toLowerCase();
                            if (app.isSelected()) {
                                filterStr += pkgName + ",";
                            }
                        }

                        prefs = PreferenceManager.getDefaultSharedPreferences(InstalledAppList.this);

                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("SHRD_PREFS_NOTIFICATION_FILTER", filterStr);
                        // commit writes synchronously, so the new filter is stored before the
                        // calls below run.
                        editor.commit();


                        AppearanceUtils.loadPreferences(InstalledAppList.this);

                        AppUtils.showInfoDialog(InstalledAppList.this,getResources().getString(R.string.install_apps_activity_save_success),
                                getResources().getString(R.string.install_apps_activity_save_success_desc));
                        AppUtils.stopNotificationService(InstalledAppList.this.getApplicationContext());
                        // The always-on service is started 500 ms after the stop call, posted on
                        // the main looper with the application context rather than the activity.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            public void run() {
                                AppUtils.startAlwaysOnService(InstalledAppList.this.getApplicationContext());
                            }
                        }, 500);
                    }
                    else
                    {
                        AppUtils.showInfoDialog(InstalledAppList.this,getResources().getString(R.string.install_apps_activity_save_failed),
                                getResources().getString(R.string.install_apps_activity_save_failed_desc));

                    }
                    break;
                case R.id.btn_installed_apps_cancel:
                    finish();
                    break;
            }

        }
    };

}
