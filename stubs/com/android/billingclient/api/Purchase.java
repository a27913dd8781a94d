// Stand-in for Play Billing's Purchase (Play Billing is not served to this build).
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public final class Purchase {
    private final String productId;
    boolean acknowledged;

    /** A completed (state 1, PURCHASED), not yet acknowledged purchase of one product. */
    public Purchase(String productId) {
        this.productId = productId;
    }

    public int getPurchaseState() {
        return 1;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getPurchaseToken() {
        // Derived from the product id, so repeat buys share a token; Google Play issues one per
        // purchase.
        return "stand-in-token:" + productId;
    }
}
