/*
 * Home tab that shows the premium status and lets the user switch the always-on notification
 * service on and off. onCreateView registers a local receiver for the premium broadcast, binds the
 * views and calls loadSettings, which reads the stored flags and the installed version code. The
 * switch writes SHRD_PREFS_IS_NOTIFY_SERV_ENABLED and starts or stops the service. onResume
 * re-reads that flag and applies the first-run and version-change auto-enable, or, when
 * notification listener access is missing, disables the switch and opens PermissionsActivity.
 * onDestroy removes the receiver and releases the billing manager if one was created.
 */
package app.tabs;

import app.util.AppUtils;
import app.util.PermissionUtils;
import app.util.PremiumBillingManager;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.brilatra.alwayson.PermissionsActivity;
import com.brilatra.alwayson.R;
import com.brilatra.alwayson.service.NotificationAlwaysONService;

public class HomeFragment extends Fragment {
   private SharedPreferences prefs;
   private LocalBroadcastManager broadcastManager;
   private PremiumBillingManager premiumHelper;
   private TextView statusText;
   private MaterialSwitch serviceSwitch;
   private boolean serviceEnabled;
   /**
    * Loaded from SHRD_PREFS_IS_FIRSTIME_AUTO_ENABLE; becomes true once onResume has recorded the
    * first auto-enable.
    */
   private boolean firstTimeAutoEnable = false;
   /**
    * Version code stored at the last auto-enable, or -1 when none is stored; onResume compares it
    * with currentVersionCode.
    */
   private int lastAppVersion;
   private int currentVersionCode = -1;
   private StatusReceiver statusReceiver;

   public void onPause() {
      super.onPause();
   }

   /**
    * Reads prefs and serviceSwitch, so it must run only after onCreateView has assigned both. If the service
    * is enabled but not running, it is started again.
    */
   private void loadSettings() {
      this.firstTimeAutoEnable = this.prefs.getBoolean("SHRD_PREFS_IS_FIRSTIME_AUTO_ENABLE", false);
      this.serviceEnabled = this.prefs.getBoolean("SHRD_PREFS_IS_NOTIFY_SERV_ENABLED", false);
      this.lastAppVersion = this.prefs.getInt("SHRD_PREFS_LAST_APP_VERSION", -1);

      // On lookup failure currentVersionCode stays -1, which turns off the version-change
      // auto-enable in onResume.
      try {
         this.currentVersionCode = this.requireContext().getPackageManager().getPackageInfo(this.requireContext().getPackageName(), 0).versionCode;
      } catch (PackageManager.NameNotFoundException e) {
         e.printStackTrace();
      }

      if (this.serviceEnabled) {
         this.serviceSwitch.setChecked(true);
         if (!AppUtils.isServiceRunning(NotificationAlwaysONService.class, this.requireContext())) {
            AppUtils.startAlwaysOnService(this.requireContext());
         }
      } else {
         this.serviceSwitch.setChecked(false);
      }

      // Creates the billing manager only when nothing is purchased, so premiumHelper can stay
      // null.
      this.initPremiumHelper();
   }

   /**
    * Unregisters the receiver added in onCreateView. The billing manager exists only if initPremiumHelper
    * created it, hence the null check.
    */
   public void onDestroy() {
      super.onDestroy();
      this.broadcastManager.unregisterReceiver(this.statusReceiver);
      if (this.premiumHelper != null) {
         this.premiumHelper.release();
      }

   }

   public void onDetach() {
      super.onDetach();
   }

   public void onResume() {
      super.onResume();
      // With notification listener access the label and switch are refreshed; without it the
      // switch is unchecked, disabled and the permissions screen is launched on every resume.
      if (PermissionUtils.isNotificationListenerEnabled(this.requireContext())) {
         this.updatePremiumLabel();
         // Re-read on each resume so the field follows the stored flag, which the switch listener
         // also writes.
         this.serviceEnabled = this.prefs.getBoolean("SHRD_PREFS_IS_NOTIFY_SERV_ENABLED", false);
         this.serviceSwitch.setEnabled(true);
         if (this.serviceEnabled) {
            this.serviceSwitch.setChecked(true);
            if (!AppUtils.isServiceRunning(NotificationAlwaysONService.class, this.requireContext())) {
               AppUtils.startAlwaysOnService(this.requireContext());
            }
         }

         // Auto-enable the service on first run and after an app update.
         if (!this.firstTimeAutoEnable || this.currentVersionCode != -1 && this.currentVersionCode != this.lastAppVersion && this.firstTimeAutoEnable) {
            this.serviceSwitch.setChecked(true);
            SharedPreferences.Editor editor = this.prefs.edit();
            editor.putBoolean("SHRD_PREFS_IS_FIRSTIME_AUTO_ENABLE", true);
            editor.putInt("SHRD_PREFS_LAST_APP_VERSION", this.currentVersionCode);
            // The first-run flag and version are committed before the service starts, so the next
            // resume with the same version skips this branch.
            editor.commit();
            this.firstTimeAutoEnable = true;
            this.lastAppVersion = this.currentVersionCode;
            // Only while listener access holds is the enabled flag written true and the service
            // started.
            if (PermissionUtils.isNotificationListenerEnabled(this.requireContext())) {
               AppUtils.startAlwaysOnService(this.requireContext());
               editor.putBoolean("SHRD_PREFS_IS_NOTIFY_SERV_ENABLED", true);
               editor.commit();
               // Read back after the commit so serviceEnabled matches the stored value; if the
               // inner check failed it keeps its earlier value.
               this.serviceEnabled = this.prefs.getBoolean("SHRD_PREFS_IS_NOTIFY_SERV_ENABLED", false);
            }

            // Brings the switch in line with serviceEnabled, overriding the unconditional check at
            // the start of this branch.
            if (this.serviceEnabled) {
               this.serviceSwitch.setChecked(true);
            } else {
               this.serviceSwitch.setChecked(false);
            }
         }
      } else {
         this.serviceSwitch.setChecked(false);
         this.serviceSwitch.setEnabled(false);
         this.startActivity(new Intent(this.requireContext(), PermissionsActivity.class));
      }

      // Logged on every resume, whichever permission branch ran.
      AppUtils.logScreenView(this.getClass().getSimpleName(), this.requireContext());
   }

   public void initPremiumHelper() {
      // Skipped when the fragment is detached from its activity or a purchase is already recorded.
      if (this.getActivity() != null && !AppUtils.isPurchased(this.requireContext())) {
         this.premiumHelper = PremiumBillingManager.getInstance(this.getActivity());
         this.premiumHelper.refreshPurchases();
      }

   }

   public void updatePremiumLabel() {
      // Picks one of two resource strings by purchase state; called from onResume and from
      // StatusReceiver.
      if (AppUtils.isPurchased(this.requireContext())) {
         this.statusText.setText(this.requireContext().getResources().getString(2131886265));
      } else {
         this.statusText.setText(this.getResources().getString(2131886264));
      }

   }

   public void onAttach(Context context) {
      super.onAttach(context);
   }

   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }

   /**
    * Order matters here: prefs, statusText and serviceSwitch must be assigned before loadSettings
    * reads them. The receiver is removed in onDestroy.
    */
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_home, container, false);
      this.broadcastManager = LocalBroadcastManager.getInstance(this.requireContext());
      this.statusReceiver = new StatusReceiver();
      IntentFilter filter = new IntentFilter();
      filter.addAction("local_broadcast_enable_premium");
      // Listens only for local_broadcast_enable_premium, which refreshes the status label through
      // updatePremiumLabel.
      this.broadcastManager.registerReceiver(this.statusReceiver, filter);
      this.prefs = PreferenceManager.getDefaultSharedPreferences(this.requireContext());
      this.statusText = view.findViewById(R.id.tv_status_desc);
      this.serviceSwitch = view.findViewById(R.id.switch_service);
      FloatingActionButton rateButton = view.findViewById(R.id.fab_rate);
      FloatingActionButton shareButton = view.findViewById(R.id.fab_share);
      FloatingActionButton communityButton = view.findViewById(R.id.fab_community);
      this.loadSettings();
      rateButton.setOnClickListener(this.onClickListener);
      shareButton.setOnClickListener(this.onClickListener);
      communityButton.setOnClickListener(this.onClickListener);
      // Reads the switch state after the click has toggled it, commits it, updates serviceEnabled
      // and starts or stops the service to match.
      this.serviceSwitch.setOnClickListener(new View.OnClickListener() {
         public void onClick(View view) {
            boolean serviceEnb;
            serviceEnb = ((MaterialSwitch)view).isChecked();
            SharedPreferences.Editor editor = HomeFragment.this.prefs.edit();
            editor.putBoolean("SHRD_PREFS_IS_NOTIFY_SERV_ENABLED", serviceEnb);
            editor.commit();
            HomeFragment.this.serviceEnabled = serviceEnb;
            if (serviceEnb) {
               AppUtils.startAlwaysOnService(requireContext());
            } else {
               AppUtils.stopNotificationService(requireContext());
            }
         }
      });
      // Same label choice as updatePremiumLabel, applied once when the view is created.
      if (AppUtils.isPurchased(this.requireContext())) {
         this.statusText.setText(this.getResources().getString(2131886265));
      } else {
         this.statusText.setText(this.getResources().getString(2131886264));
      }

      return view;
   }

   /**
    * Shared by the three action buttons and dispatches on the clicked view's id.
    */
   View.OnClickListener onClickListener = new View.OnClickListener() {
      public void onClick(View v) {
         switch (v.getId()) {
            case R.id.fab_community:
               Uri uri = Uri.parse("https://community.example/forum/");
               Intent communityIntent = new Intent("android.intent.action.VIEW", uri);

               // If no activity can open the link, an info dialog is shown, but only while the
               // activity is attached and not finishing.
               try {
                  startActivity(communityIntent);
               } catch (ActivityNotFoundException e) {
                  if (getActivity() != null && !getActivity().isFinishing()) {
                     AppUtils.showInfoDialog(getActivity(), "Error", "Could not launch the app");
                  }
               }
               break;
            case R.id.fab_rate:
               // Builds the store listing address from the running package name.
               uri = Uri.parse("https://play.google.com/store/apps/details?id=" + HomeFragment.this.requireContext().getPackageName());
               Intent storeIntent = new Intent("android.intent.action.VIEW", uri);

               try {
                  startActivity(storeIntent);
               } catch (ActivityNotFoundException e) {
                  if (getActivity() != null && !getActivity().isFinishing()) {
                     AppUtils.showInfoDialog(getActivity(), "Error", "Could not launch the app");
                  }
               }
               break;
            case R.id.fab_share:
               String text = "https://play.google.com/store/apps/details?id=" + HomeFragment.this.requireContext().getPackageName();
               Intent shareIntent = new Intent();
               shareIntent.setAction("android.intent.action.SEND");
               shareIntent.putExtra("android.intent.extra.TEXT", text);
               shareIntent.setType("text/plain");
               // Opens the system chooser without a title to share the store address as plain
               // text.
               Intent chooser = Intent.createChooser(shareIntent, null);
               startActivity(chooser);
         }

      }
   };

   /**
    * Registered in onCreateView; each premium broadcast refreshes the status label.
    */
   private class StatusReceiver extends BroadcastReceiver {
      public void onReceive(Context context, Intent intent) {
         if (intent.getAction().equals("local_broadcast_enable_premium")) {
            HomeFragment.this.updatePremiumLabel();
         }

      }
   }
}
