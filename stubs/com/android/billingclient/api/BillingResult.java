// Stand-in for Play Billing's BillingResult (Play Billing is not served to this build).
package com.android.billingclient.api;

public final class BillingResult {
    /**
     * Only the code is kept; the real class also carries a debug message.
     */
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
