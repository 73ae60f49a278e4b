/*
 * Stand-in for Google Play Billing (com.android.billingclient.api and its shrunk package l0),
 * which no registry here serves, under the names the game calls. A store that answers unpaid:
 * see a_2.
 */
package com.android.billingclient.api;

public abstract class BillingClient {
    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }
}
