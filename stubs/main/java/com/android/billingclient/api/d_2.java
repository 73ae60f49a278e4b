/*
 * Stand-in for Google Play Billing (com.android.billingclient.api and its shrunk package l0),
 * which no registry here serves, under the names the game calls. A store that answers unpaid:
 * see a_2.
 */
package com.android.billingclient.api;

/** BillingResult under its shrunk name; b() is the response code. */
public class d_2 extends BillingResult {
    public d_2(int responseCode) {
        super(responseCode);
    }

    public int b() {
        return getResponseCode();
    }
}
