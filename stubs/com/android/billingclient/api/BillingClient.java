// Stand-in for Play Billing's BillingClient (Play Billing is not served to this build). It answers
// as a store that sells nothing and where nothing has been bought: no products, no purchases, and
// a purchase flow the user cancels, unless a test fills productsForSale or ownedPurchases or
// changes purchaseFlowResponse. Answers arrive on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class BillingClient {
    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
    }

    public @interface ConnectionState {
        int DISCONNECTED = 0;
        int CONNECTED = 2;
    }

    /** Stand-in only: the products the store sells (none unless a test adds one). */
    public static final List<ProductDetails> productsForSale = new ArrayList<>();
    /** Stand-in only: the purchases the store reports as owned (none unless a test adds one). */
    public static final List<Purchase> ownedPurchases = new ArrayList<>();
    /** Stand-in only: the purchase flow's answer; OK buys the product and adds it to ownedPurchases. */
    public static int purchaseFlowResponse = BillingResponseCode.USER_CANCELED;

    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int connectionState = ConnectionState.DISCONNECTED;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public int getConnectionState() {
        return connectionState;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Connects at once and always reports OK, whereas the real client connects in the
        // background, can report setup errors and may later call onBillingServiceDisconnected.
        connectionState = ConnectionState.CONNECTED;
        mainHandler.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener detailsListener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            for (ProductDetails forSale : productsForSale) {
                if (forSale.getProductId().equals(product.productId) && forSale.getProductType().equals(product.productType)) {
                    details.add(forSale);
                }
            }
        }
        mainHandler.post(() -> detailsListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), details));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener purchasesListener) {
        // params.productType is ignored, so every owned purchase comes back; the real client
        // returns only purchases of the requested type.
        List<Purchase> owned = new ArrayList<>(ownedPurchases);
        mainHandler.post(() -> purchasesListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), owned));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // No purchase screen is shown and the activity is ignored; the real client opens Google
        // Play's purchase UI over it.
        int responseCode = purchaseFlowResponse;
        List<Purchase> bought = null;
        if (responseCode == BillingResponseCode.OK) {
            bought = new ArrayList<>();
            for (BillingFlowParams.ProductDetailsParams item : params.productDetailsParamsList) {
                bought.add(new Purchase(item.productDetails.getProductId()));
            }
            ownedPurchases.addAll(bought);
        }
        List<Purchase> answer = bought;
        mainHandler.post(() -> listener.onPurchasesUpdated(new BillingResult(responseCode), answer));
        return new BillingResult(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener ackListener) {
        for (Purchase purchase : ownedPurchases) {
            if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                purchase.acknowledged = true;
            }
        }
        mainHandler.post(() -> ackListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK)));
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds even with no listener or without enablePendingPurchases, both of which make the
         * real build() throw.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
