/*
 * Drives one-time purchases through the billing client and records premium status in default
 * shared preferences under SHRD_PREFS_IS_PURCH, announcing each grant with a local broadcast. Each
 * public entry point first ensures the static client exists; if it is not connected, it connects
 * and continues only when setup returns OK. queryPurchasesAndSubs broadcasts prices,
 * launchPurchaseFlow fetches one product and opens the purchase screen, and refreshPurchases
 * rewrites the flag from owned purchases. Results reach onPurchasesUpdated, and unacknowledged
 * purchases are then acknowledged.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;
import com.brilatra.alwayson.R;

import java.util.Arrays;
import java.util.List;

public class PremiumBillingManager implements PurchasesUpdatedListener, AcknowledgePurchaseResponseListener {
    /**
     * Static, so it outlives instances; it is built once with the first activity and reused by
     * every later call.
     */
    private static BillingClient billingClient;
    /**
     * Set only on first getInstance; dialogs and the purchase screen always use this activity,
     * even when later callers pass another.
     */
    private final Activity activity;
    private final SharedPreferences prefs;
    private final LocalBroadcastManager localBroadcastManager;
    private static PremiumBillingManager instance;

    /**
     * Registered with the client in ensureBillingClient; every response code is forwarded to
     * onPurchasesUpdated, which does the branching itself.
     */
    private final PurchasesUpdatedListener purchasesListener =
            (billingResult, purchases) -> handlePurchaseUpdate(billingResult, purchases);

    /**
     * Used only by launchBillingFlow, so a details response there leads straight to the purchase
     * screen.
     */
    ProductDetailsResponseListener productDetailsListener =
            (billingResult, productDetailsList) ->
                    handleProductDetails(billingResult, productDetailsList);

    private PremiumBillingManager(Activity activity) {
        this.activity = activity;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        this.localBroadcastManager = LocalBroadcastManager.getInstance(activity);
    }

    /**
     * The broadcast carries no extras and stays in this process; it only signals that premium was
     * just granted or confirmed.
     */
    private void sendPremiumBroadcast() {
        Intent intent = new Intent("local_broadcast_enable_premium");
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Synchronized so concurrent first calls cannot build two instances; the activity argument is
     * ignored once an instance exists.
     */
    public static synchronized PremiumBillingManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new PremiumBillingManager(activity);
        }
        return instance;
    }

    public void release() {
    }

    private void handlePurchaseUpdate(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            onPurchasesUpdated(billingResult, purchases);
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            onPurchasesUpdated(billingResult, purchases);
        } else {
            onPurchasesUpdated(billingResult, purchases);
        }
    }

    private void handleProductDetails(BillingResult billingResult, List<ProductDetails> productDetailsList) {
        // A non-OK code or an empty list does nothing, with no message to the user. Since
        // launchBillingFlow asks for a single id, normally at most one flow starts here.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && productDetailsList != null && !productDetailsList.isEmpty()) {
            for (ProductDetails productDetails : productDetailsList) {
                if ("com.brilatra.alwayson.license".equalsIgnoreCase(productDetails.getProductId()) ||
                        Arrays.asList(BillingConstants.premiumSkus).contains(productDetails.getProductId())) {
                    purchaseProduct(productDetails);
                }
            }
        }
    }

    /**
     * Sends one local_broadcast_premium_prices broadcast per product, with the id under
     * PREMIUM_SKU_KEY and the formatted price under PREMIUM_SKU_VALUE. A SUBS product reports the
     * first pricing phase of its first offer; any other type reads the one-time offer, which
     * covers every product queryPurchasesAndSubs asks for.
     */
    private void handleSubsPrices(BillingResult billingResult, List<ProductDetails> skus) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skus != null && !skus.isEmpty()) {
            for (ProductDetails productDetails : skus) {
                String price;
                if (productDetails.getProductType().equalsIgnoreCase("SUBS")) {
                    price = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                } else {
                    price = productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                }
                Intent intent = new Intent("local_broadcast_premium_prices");
                intent.putExtra("PREMIUM_SKU_KEY", productDetails.getProductId());
                intent.putExtra("PREMIUM_SKU_VALUE", price);
                localBroadcastManager.sendBroadcast(intent);
            }
        }
    }

    /**
     * Rebuilds premium status from the purchases the store reports. An empty list writes false; a
     * state-1 purchase whose first product is the license or a support id writes true and
     * broadcasts. A non-empty list with no such purchase leaves the stored flag unchanged.
     */
    private void handleInAppPurchases(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (purchases.size() == 0) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("SHRD_PREFS_IS_PURCH", false);
                // commit writes synchronously, so the value is stored before the method goes on.
                editor.commit();
            }

            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == 1) {
                    if ("com.brilatra.alwayson.license".equalsIgnoreCase(purchase.getProducts().get(0))) {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("SHRD_PREFS_IS_PURCH", true);
                        editor.commit();
                        sendPremiumBroadcast();
                    } else {
                        for (String sku : BillingConstants.premiumSkus) {
                            if (sku.equalsIgnoreCase(purchase.getProducts().get(0))) {
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putBoolean("SHRD_PREFS_IS_PURCH", true);
                                editor.commit();
                                sendPremiumBroadcast();
                                break;
                            }
                        }
                    }
                    // Acknowledges every purchase in state 1, even one whose product matched none
                    // of the ids above.
                    if (!purchase.isAcknowledged()) {
                        acknowledgePurchase(purchase);
                    }
                }
            }
        }
    }

    private void handleAcknowledgement(BillingResult billingResult) {
        // Broadcasts again after a successful acknowledgement, so listeners can receive the
        // premium signal twice for one purchase.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            sendPremiumBroadcast();
        }
    }

    private void purchaseProduct(ProductDetails productDetails) {
        ImmutableList productDetailsParamsList = null;

        // Subscription products need the first offer's token; inapp products pass their details
        // alone.
        if (productDetails.getProductType().equalsIgnoreCase("subs")) {
            productDetailsParamsList =
                    ImmutableList.of(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(productDetails)
                                    .setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken())
                                    .build()
                    );
        } else if (productDetails.getProductType().equalsIgnoreCase("inapp")) {
            productDetailsParamsList =
                    ImmutableList.of(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(productDetails)
                                    .build()
                    );
        }

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();

        // Uses the stored activity, so the purchase screen opens over the activity that first
        // created the manager.
        billingClient.launchBillingFlow(activity, billingFlowParams);
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == 1) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("SHRD_PREFS_IS_PURCH", true);
                    editor.commit();

                    AppUtils.showInfoDialog(activity, activity.getString(R.string.purchase_success_title),
                            activity.getString(R.string.purchase_success_desc));
                    sendPremiumBroadcast();

                    if (!purchase.isAcknowledged()) {
                        acknowledgePurchase(purchase);
                    }
                }
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("SHRD_PREFS_IS_PURCH", true);
            editor.commit();
            sendPremiumBroadcast();
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            AppUtils.showInfoDialog(activity, activity.getString(R.string.purchase_cancel_title),
                    activity.getString(R.string.purchase_cancel_desc));
        } else {
            AppUtils.showInfoDialog(activity, activity.getString(R.string.purchase_error_title),
                    activity.getString(R.string.purchase_error_desc) + billingResult.getResponseCode());
        }
    }

    /**
     * The result goes to handleAcknowledgement, not onAcknowledgePurchaseResponse. The client must
     * already exist, which holds because only the result handlers call this.
     */
    void acknowledgePurchase(Purchase purchase) {
        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
        billingClient.acknowledgePurchase(acknowledgePurchaseParams, this::handleAcknowledgement);
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
        } else {
        }
    }

    /**
     * Builds the shared client once, with purchasesListener as its purchase listener; later calls
     * keep the existing client.
     */
    public void ensureBillingClient() {
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(activity)
                    .setListener(purchasesListener)
                    .enablePendingPurchases()
                    .build();
        }
    }

    /**
     * The query lists the license and premiumSkus indexes 0 to 3, all as inapp, so premiumSkus
     * needs at least four entries or this throws ArrayIndexOutOfBoundsException.
     */
    public void queryPurchasesAndSubs() {
        QueryProductDetailsParams.Builder paramBuilder = QueryProductDetailsParams.newBuilder();

        QueryProductDetailsParams queryProductDetailsParams =
                paramBuilder
                        .setProductList(
                                ImmutableList.of(
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId("com.brilatra.alwayson.license")
                                                .setProductType("inapp")
                                                .build(),
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId(BillingConstants.premiumSkus[0])
                                                .setProductType("inapp")
                                                .build(),
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId(BillingConstants.premiumSkus[1])
                                                .setProductType("inapp")
                                                .build(),
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId(BillingConstants.premiumSkus[2])
                                                .setProductType("inapp")
                                                .build(),
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId(BillingConstants.premiumSkus[3])
                                                .setProductType("inapp")
                                                .build()
                                )
                        )
                        .build();

        ensureBillingClient();

        // When connected the query runs at once; otherwise it runs from the setup callback, and a
        // failed setup or a disconnect drops it silently.
        if (billingClient.getConnectionState() == BillingClient.ConnectionState.CONNECTED) {
            queryProductDetails(queryProductDetailsParams);
        } else {
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        queryProductDetails(queryProductDetailsParams);
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // do nothing here
                }
            });
        }
    }

    /**
     * productType goes straight into the details query, for example inapp for the license; the
     * purchase screen opens only after details return and match the license or a support id.
     */
    public void launchPurchaseFlow(final String defaultProductId, final String productType) {
        ensureBillingClient();

        if (billingClient.getConnectionState() == BillingClient.ConnectionState.CONNECTED) {
            launchBillingFlow(defaultProductId, productType);
        } else {
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        launchBillingFlow(defaultProductId, productType);
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // do nothing here
                }
            });
        }
    }

    /**
     * Reads current ownership rather than waiting for purchase updates, so it can grant premium
     * and, on an empty list, clear it.
     */
    public void refreshPurchases() {
        ensureBillingClient();

        if (billingClient.getConnectionState() == BillingClient.ConnectionState.CONNECTED) {
            queryInAppPurchases();
        } else {
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        queryInAppPurchases();
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // do nothing here
                }
            });
        }
    }

    private void queryProductDetails(QueryProductDetailsParams queryProductDetailsParams) {
        // Results go to handleSubsPrices, which only broadcasts prices and never starts a
        // purchase.
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, this::handleSubsPrices);
    }

    private void queryInAppPurchases() {
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                .setProductType("inapp")
                .build();
        billingClient.queryPurchasesAsync(params, this::handleInAppPurchases);
    }

    private void launchBillingFlow(String productId, String productType) {
        QueryProductDetailsParams.Product productDetailsParam = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(productType)
                .build();

        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(ImmutableList.of(productDetailsParam))
                .build();

        // The single-product details query answers through productDetailsListener, which opens the
        // purchase screen.
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, productDetailsListener);
    }
}
