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
import com.brilatra.alwayson.service.NotificationAlwaysONService;

/**
 * Home tab. Shows the premium status, and its switch turns the always-on service on or off and
 * persists that choice.
 */
public class HomeFragment extends Fragment {
   private SharedPreferences prefs;
   private LocalBroadcastManager broadcastManager;
   private PremiumBillingManager premiumHelper;
   private TextView statusText;
   private MaterialSwitch premiumSwitch;
   private boolean serviceEnabled;
   private boolean firstTimeAutoEnable = false;
   private int lastAppVersion;
   /**
    * Stays -1 if the package lookup fails; lastAppVersion is -1 when no version has been stored
    * yet.
    */
   private int currentVersionCode = -1;
   private StatusReceiver statusReceiver;

   public void L0() {
      super.L0();
   }

   /**
    * Reads prefs and premiumSwitch, so it must run only after z0 has assigned both. If the service
    * is enabled but not running, it is started again.
    */
   private void loadSettings() {
      this.firstTimeAutoEnable = this.prefs.getBoolean("SHRD_PREFS_IS_FIRSTIME_AUTO_ENABLE", false);
      this.serviceEnabled = this.prefs.getBoolean("SHRD_PREFS_IS_NOTIFY_SERV_ENABLED", false);
      this.lastAppVersion = this.prefs.getInt("SHRD_PREFS_LAST_APP_VERSION", -1);

      // On lookup failure currentVersionCode stays -1, which turns off the version-change
      // auto-enable in Q0.
      try {
         this.currentVersionCode = this.y().getPackageManager().getPackageInfo(this.y().getPackageName(), 0).versionCode;
      } catch (PackageManager.NameNotFoundException e) {
         e.printStackTrace();
      }

      if (this.serviceEnabled) {
         this.premiumSwitch.setChecked(true);
         if (!AppUtils.isServiceRunning(NotificationAlwaysONService.class, this.y())) {
            AppUtils.startAlwaysOnService(this.y());
         }
      } else {
         this.premiumSwitch.setChecked(false);
      }

      this.initPremiumHelper();
   }

   /**
    * Unregisters the receiver added in z0. The billing manager exists only if initPremiumHelper
    * created it, hence the null check.
    */
   public void A0() {
      super.A0();
      this.broadcastManager.unregisterReceiver(this.statusReceiver);
      if (this.premiumHelper != null) {
         this.premiumHelper.release();
      }

   }

   public void D0() {
      super.D0();
   }

   /**
    * Without notification listener access, the switch is unchecked and disabled and the
    * permissions screen is opened. Otherwise the stored service flag is reapplied.
    */
   public void Q0() {
      super.Q0();
      if (PermissionUtils.isNotificationListenerEnabled(this.y())) {
         this.updatePremiumLabel();
         this.serviceEnabled = this.prefs.getBoolean("SHRD_PREFS_IS_NOTIFY_SERV_ENABLED", false);
         this.premiumSwitch.setEnabled(true);
         if (this.serviceEnabled) {
            this.premiumSwitch.setChecked(true);
            if (!AppUtils.isServiceRunning(NotificationAlwaysONService.class, this.y())) {
               AppUtils.startAlwaysOnService(this.y());
            }
         }

         // Auto-enable the service on first run and after an app update.
         if (!this.firstTimeAutoEnable || this.currentVersionCode != -1 && this.currentVersionCode != this.lastAppVersion && this.firstTimeAutoEnable) {
            // Runs when the flag was never set, or when a known current version differs from the
            // stored one. For example, stored 12 and current 13 trigger it once, and after that
            // both are 13.
            this.premiumSwitch.setChecked(true);
            // The flag and version are committed before the start attempt, so this branch fires
            // once per version even if the service cannot be started.
            SharedPreferences.Editor editor = this.prefs.edit();
            editor.putBoolean("SHRD_PREFS_IS_FIRSTIME_AUTO_ENABLE", true);
            editor.putInt("SHRD_PREFS_LAST_APP_VERSION", this.currentVersionCode);
            editor.commit();
            this.firstTimeAutoEnable = true;
            this.lastAppVersion = this.currentVersionCode;
            // The service flag is committed through the same editor and read back, so
            // serviceEnabled matches what was stored.
            if (PermissionUtils.isNotificationListenerEnabled(this.y())) {
               Intent serviceIntent = new Intent(this.y(), NotificationAlwaysONService.class);
               AppUtils.startAlwaysOnService(this.y());
               editor.putBoolean("SHRD_PREFS_IS_NOTIFY_SERV_ENABLED", true);
               editor.commit();
               this.serviceEnabled = this.prefs.getBoolean("SHRD_PREFS_IS_NOTIFY_SERV_ENABLED", false);
            }

            if (this.serviceEnabled) {
               this.premiumSwitch.setChecked(true);
            } else {
               this.premiumSwitch.setChecked(false);
            }
         }
      } else {
         this.premiumSwitch.setChecked(false);
         this.premiumSwitch.setEnabled(false);
         this.P1(new Intent(this.y(), PermissionsActivity.class));
      }

      AppUtils.logScreenView(this.getClass().getSimpleName(), this.y());
   }

   /**
    * The manager is created only when an activity is attached and nothing has been purchased;
    * otherwise premiumHelper stays null.
    */
   public void initPremiumHelper() {
      if (this.r() != null && !AppUtils.isPurchased(this.y())) {
         this.premiumHelper = PremiumBillingManager.getInstance(this.r());
         this.premiumHelper.refreshPurchases();
      }

   }

   public void updatePremiumLabel() {
      if (AppUtils.isPurchased(this.y())) {
         this.statusText.setText(this.y().getResources().getString(2131886265));
      } else {
         this.statusText.setText(this.S().getString(2131886264));
      }

   }

   public void s0(Context context) {
      super.s0(context);
   }

   public void v0(Bundle savedInstanceState) {
      super.v0(savedInstanceState);
   }

   /**
    * Order matters here: prefs, statusText and premiumSwitch must be assigned before loadSettings
    * reads them. The receiver is removed in A0.
    */
   public View z0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(2131492930, container, false);
      this.broadcastManager = LocalBroadcastManager.getInstance(this.y());
      this.statusReceiver = new StatusReceiver();
      IntentFilter filter = new IntentFilter();
      filter.addAction("local_broadcast_enable_premium");
      this.broadcastManager.registerReceiver(this.statusReceiver, filter);
      this.prefs = PreferenceManager.getDefaultSharedPreferences(this.y());
      this.statusText = (TextView)view.findViewById(2131296854);
      this.premiumSwitch = (MaterialSwitch)view.findViewById(2131296790);
      FloatingActionButton rateButton = (FloatingActionButton)view.findViewById(2131296474);
      FloatingActionButton shareButton = (FloatingActionButton)view.findViewById(2131296475);
      FloatingActionButton communityButton = (FloatingActionButton)view.findViewById(2131296471);
      this.loadSettings();
      rateButton.setOnClickListener(this.onClickListener);
      shareButton.setOnClickListener(this.onClickListener);
      communityButton.setOnClickListener(this.onClickListener);
      // The switch state after the tap is committed before the service is started or stopped.
      this.premiumSwitch.setOnClickListener(new View.OnClickListener() {
         public void onClick(View view) {
            boolean serviceEnb;
            serviceEnb = ((MaterialSwitch)view).isChecked();
            SharedPreferences.Editor editor = HomeFragment.this.prefs.edit();
            editor.putBoolean("SHRD_PREFS_IS_NOTIFY_SERV_ENABLED", serviceEnb);
            editor.commit();
            HomeFragment.this.serviceEnabled = serviceEnb;
            if (serviceEnb) {
               AppUtils.startAlwaysOnService(y());
            } else {
               AppUtils.stopNotificationService(y());
            }
         }
      });
      if (AppUtils.isPurchased(this.y())) {
         this.statusText.setText(this.S().getString(2131886265));
      } else {
         this.statusText.setText(this.S().getString(2131886264));
      }

      return view;
   }

   /**
    * Dispatches on view id, and an id that matches no case does nothing.
    */
   View.OnClickListener onClickListener = new View.OnClickListener() {
      public void onClick(View v) {
         switch (v.getId()) {
            case 2131296471:
               Uri uri = Uri.parse("https://community.example/forum/");
               Intent fbIntent = new Intent("android.intent.action.VIEW", uri);

               // If no activity handles the link, the dialog is shown only while the host activity
               // exists and is not finishing.
               try {
                  P1(fbIntent);
               } catch (ActivityNotFoundException e) {
                  if (r() != null && !r().isFinishing()) {
                     AppUtils.showInfoDialog(r(), "Error", "Could not launch the app");
                  }
               }
               break;
            case 2131296474:
               uri = Uri.parse("https://play.google.com/store/apps/details?id=" + HomeFragment.this.y().getPackageName());
               Intent storeIntent = new Intent("android.intent.action.VIEW", uri);

               try {
                  P1(storeIntent);
               } catch (ActivityNotFoundException e) {
                  if (r() != null && !r().isFinishing()) {
                     AppUtils.showInfoDialog(r(), "Error", "Could not launch the app");
                  }
               }
               break;
            case 2131296475:
               // Shares the same store link that the rate button opens, as plain text through a
               // chooser.
               String text = "https://play.google.com/store/apps/details?id=" + HomeFragment.this.y().getPackageName();
               Intent shareIntent = new Intent();
               shareIntent.setAction("android.intent.action.SEND");
               shareIntent.putExtra("android.intent.extra.TEXT", text);
               shareIntent.setType("text/plain");
               Intent chooser = Intent.createChooser(shareIntent, null);
               P1(chooser);
         }

      }
   };

   private class StatusReceiver extends BroadcastReceiver {
      public void onReceive(Context context, Intent intent) {
         // Only the premium-enable action is registered, so this match always succeeds for this
         // filter.
         if (intent.getAction().equals("local_broadcast_enable_premium")) {
            HomeFragment.this.updatePremiumLabel();
         }

      }
   }
}
