/*
 * Stand-in for Google Play Billing (com.android.billingclient.api and its shrunk package l0),
 * which no registry here serves, under the names the game calls. A store that answers unpaid:
 * see a_2.
 */
package l0;

import com.android.billingclient.api.Purchase;

import java.util.List;

/** Purchases updated listener. */
public interface g_2 {
    void onPurchasesUpdated(com.android.billingclient.api.d_2 billingResult, List<Purchase> purchases);
}
