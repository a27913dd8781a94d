/*
 * Premium tab offering a license purchase and four support options shown in a bottom sheet.
 * onCreateView binds the views, builds the sheet, and registers a local receiver for the
 * premium-enabled and price broadcasts. It then sets the labels by purchase state and obtains a
 * PremiumBillingManager through getInstance to query and refresh purchases. Clicks start a
 * purchase flow for the license id or for an entry of BillingConstants.inAppSkus, and price
 * broadcasts fill the button and option texts as they arrive. onResume reapplies the purchase
 * state and onDestroy unregisters the receiver.
 */
package app.tabs;

import app.util.AppUtils;
import app.util.BillingConstants;
import app.util.EventLog;
import app.util.PremiumBillingManager;
import com.brilatra.alwayson.R;
import com.brilatra.alwayson.utils.Constants;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;

public class PremiumFragment extends Fragment {
   private LocalBroadcastManager broadcastManager;
   private PremiumBillingManager billingHelper;
   /**
    * Starts the license purchase; disabled whenever a purchase is recorded.
    */
   private MaterialButton licenseButton;
   private TextView priceText0;
   private TextView priceText1;
   private TextView priceText2;
   private TextView priceText3;
   private MaterialButton purchaseButton;
   /**
    * Holds the four price options and a close row; rebuilt by createPricesSheet each time the view
    * is created.
    */
   private BottomSheetDialog pricesSheet;
   private LinearLayout option0Layout;
   private LinearLayout option1Layout;
   private LinearLayout option2Layout;
   private LinearLayout option3Layout;
   private LinearLayout closeLayout;
   private TextView titleText;
   private TextView subtitleText;
   private Context context;
   private PricesReceiver pricesReceiver;

   public void onPause() {
      super.onPause();
   }

   /**
    * Must run before the receiver is registered, because it assigns priceText0 to priceText3,
    * which the receiver writes.
    */
   private void createPricesSheet() {
      this.pricesSheet = new BottomSheetDialog(this.requireContext());
      this.pricesSheet.setContentView(R.layout.layout_prices_sheet);
      // Layout ids name the options five, ten, fifty and hundred; indexes 0 to 3 follow that order
      // here, in the click handler and in the receiver.
      this.option0Layout = this.pricesSheet.findViewById(R.id.ll_option_five);
      this.option1Layout = this.pricesSheet.findViewById(R.id.ll_option_ten);
      this.option2Layout = this.pricesSheet.findViewById(R.id.ll_option_fifty);
      this.option3Layout = this.pricesSheet.findViewById(R.id.ll_option_hundred);
      this.closeLayout = this.pricesSheet.findViewById(R.id.ll_option_close);
      this.priceText0 = this.pricesSheet.findViewById(R.id.tv_price_five);
      this.priceText1 = this.pricesSheet.findViewById(R.id.tv_price_ten);
      this.priceText2 = this.pricesSheet.findViewById(R.id.tv_price_fifty);
      this.priceText3 = this.pricesSheet.findViewById(R.id.tv_price_hundred);
      // Every row shares onClickListener, which dispatches on the view id.
      this.option0Layout.setOnClickListener(this.onClickListener);
      this.option1Layout.setOnClickListener(this.onClickListener);
      this.option2Layout.setOnClickListener(this.onClickListener);
      this.option3Layout.setOnClickListener(this.onClickListener);
      this.closeLayout.setOnClickListener(this.onClickListener);
   }

   /**
    * Unregisters the receiver from onCreateView and drops the billing reference.
    */
   public void onDestroy() {
      super.onDestroy();
      this.broadcastManager.unregisterReceiver(this.pricesReceiver);
      this.billingHelper = null;
   }

   public void onDetach() {
      super.onDetach();
      // Clears the context stored by onAttach.
      this.context = null;
   }

   public void onResume() {
      super.onResume();
      // Reapplies the button state and subtitle on each resume so they follow the current purchase
      // record.
      this.updatePremiumState();
      AppUtils.logScreenView(this.getClass().getSimpleName(), this.requireContext());
   }

   public void connectBilling() {
      // Only when attached and unpurchased; replaces the reference set by queryBillingPurchases
      // and refreshes purchases.
      if (this.getActivity() != null && !AppUtils.isPurchased(this.requireContext())) {
         this.billingHelper = PremiumBillingManager.getInstance(this.getActivity());
         this.billingHelper.refreshPurchases();
      }

   }

   public void updatePremiumState() {
      // Changes only the button's enabled state and the subtitle; unlike onCreateView it leaves
      // the title and text colour as they are.
      if (AppUtils.isPurchased(this.requireContext())) {
         this.licenseButton.setEnabled(false);
         this.subtitleText.setText(this.getResources().getString(2131886265));
      } else {
         this.licenseButton.setEnabled(true);
         this.subtitleText.setText(this.getResources().getString(2131886264));
      }

   }

   public void queryBillingPurchases() {
      // Assigns billingHelper whenever an activity is attached, purchased or not, then queries
      // purchases and subscriptions.
      if (this.getActivity() != null) {
         this.billingHelper = PremiumBillingManager.getInstance(this.getActivity());
         this.billingHelper.queryPurchasesAndSubs();
      }

   }

   public void onAttach(Context context) {
      super.onAttach(context);
      this.context = context;
   }

   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      EventLog.logEvent("PremiumFragment", "onCreate");
   }

   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_premium, container, false);
      this.titleText = view.findViewById(R.id.tv_status_title);
      this.subtitleText = view.findViewById(R.id.tv_status_desc);
      this.licenseButton = view.findViewById(R.id.btn_license);
      this.purchaseButton = view.findViewById(R.id.btn_purchase);
      this.licenseButton.setOnClickListener(this.onClickListener);
      this.purchaseButton.setOnClickListener(this.onClickListener);
      this.createPricesSheet();
      this.pricesReceiver = new PricesReceiver();
      this.broadcastManager = LocalBroadcastManager.getInstance(this.requireContext());
      IntentFilter filter = new IntentFilter();
      filter.addAction("local_broadcast_enable_premium");
      filter.addAction("local_broadcast_premium_prices");
      // Registered after createPricesSheet, so every price text exists when a broadcast is
      // handled.
      this.broadcastManager.registerReceiver(this.pricesReceiver, filter);
      if (AppUtils.isPurchased(this.requireContext())) {
         this.subtitleText.setText(this.getResources().getString(2131886265));
         this.licenseButton.setEnabled(false);
         // Sets a fixed colour on the disabled button; the unpurchased branch leaves the colour
         // unchanged.
         this.licenseButton.setTextColor(-7829368);
         this.titleText.setText(this.getResources().getString(2131886261));
      } else {
         this.titleText.setText(this.getResources().getString(2131886260));
         this.subtitleText.setText(this.getResources().getString(2131886264));
         this.licenseButton.setEnabled(true);
      }

      // queryBillingPurchases runs first and sets billingHelper whenever an activity exists;
      // connectBilling then refreshes only when nothing is purchased.
      this.queryBillingPurchases();
      this.connectBilling();
      return view;
   }

   /**
    * The purchase cases use billingHelper, which only queryBillingPurchases and connectBilling
    * assign and onDestroy clears.
    */
   View.OnClickListener onClickListener = new View.OnClickListener() {
      public void onClick(View v) {
         switch (v.getId()) {
            case R.id.btn_license:
               // The license is bought with the same "inapp" type as the four options.
               PremiumFragment.this.billingHelper.launchPurchaseFlow("com.brilatra.alwayson.license", "inapp");
               Toast.makeText(PremiumFragment.this.requireContext(), "Initializing Purchase", 1).show();
               break;
            case R.id.btn_purchase:
               // Only opens the sheet; each option row starts its own purchase and dismisses the
               // sheet.
               PremiumFragment.this.pricesSheet.show();
               break;
            // The cases are not in index order; each option id maps to a fixed index of inAppSkus:
            // five 0, ten 1, fifty 2, hundred 3.
            case R.id.ll_option_fifty:
               PremiumFragment.this.billingHelper.launchPurchaseFlow(BillingConstants.inAppSkus[2], "inapp");
               Toast.makeText(PremiumFragment.this.requireContext(), "Initializing Purchase", 1).show();
               PremiumFragment.this.pricesSheet.dismiss();
               break;
            case R.id.ll_option_five:
               PremiumFragment.this.billingHelper.launchPurchaseFlow(BillingConstants.inAppSkus[0], "inapp");
               Toast.makeText(PremiumFragment.this.requireContext(), "Initializing Purchase", 1).show();
               PremiumFragment.this.pricesSheet.dismiss();
               break;
            case R.id.ll_option_hundred:
               PremiumFragment.this.billingHelper.launchPurchaseFlow(BillingConstants.inAppSkus[3], "inapp");
               Toast.makeText(PremiumFragment.this.requireContext(), "Initializing Purchase", 1).show();
               PremiumFragment.this.pricesSheet.dismiss();
               break;
            case R.id.ll_option_ten:
               PremiumFragment.this.billingHelper.launchPurchaseFlow(BillingConstants.inAppSkus[1], "inapp");
               Toast.makeText(PremiumFragment.this.requireContext(), "Initializing Purchase", 1).show();
               PremiumFragment.this.pricesSheet.dismiss();
               break;
            case R.id.ll_option_close:
               PremiumFragment.this.pricesSheet.dismiss();
         }

      }
   };

   /**
    * Handles both actions registered in onCreateView: the premium flag refreshes state, and a
    * price message updates one label.
    */
   private class PricesReceiver extends BroadcastReceiver {
      public void onReceive(Context context, Intent intent) {
         if (intent.getAction().equals("local_broadcast_enable_premium")) {
            PremiumFragment.this.updatePremiumState();
         } else if (intent.getAction().equals("local_broadcast_premium_prices")) {
            // When there are no extras, nothing is updated.
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
               String sku = bundle.getString("PREMIUM_SKU_KEY");
               String skuPrice = bundle.getString("PREMIUM_SKU_VALUE");
               // Each check is independent and case-insensitive, so a sku matching none of the
               // five ids changes nothing. Example: a sku equal to inAppSkus[1] with price value P
               // sets priceText1 to SUPPORT_DEV_OPTIONS[1] + " - " + P.
               if (sku.equalsIgnoreCase("com.brilatra.alwayson.license")) {
                  // The license button text is a resource string, then " - ", then the price.
                  String btnText = PremiumFragment.this.getResources().getString(2131886399) + " - " + skuPrice;
                  PremiumFragment.this.licenseButton.setText(btnText);
               }

               if (sku.equalsIgnoreCase(BillingConstants.inAppSkus[0])) {
                  String btnText = Constants.SUPPORT_DEV_OPTIONS[0] + " - " + skuPrice;
                  PremiumFragment.this.priceText0.setText(btnText);
               }

               if (sku.equalsIgnoreCase(BillingConstants.inAppSkus[1])) {
                  String btnText = Constants.SUPPORT_DEV_OPTIONS[1] + " - " + skuPrice;
               PremiumFragment.this.priceText1.setText(btnText);
               }

               if (sku.equalsIgnoreCase(BillingConstants.inAppSkus[2])) {
                  String btnText = Constants.SUPPORT_DEV_OPTIONS[2] + " - " + skuPrice;
               PremiumFragment.this.priceText2.setText(btnText);
               }

               if (sku.equalsIgnoreCase(BillingConstants.inAppSkus[3])) {
                  String btnText = Constants.SUPPORT_DEV_OPTIONS[3] + " - " + skuPrice;
               PremiumFragment.this.priceText3.setText(btnText);
               }
            }

         }
      }
   }
}
