/*
 * Stand-in for Google Play Billing (com.android.billingclient.api and its shrunk package l0),
 * which no registry here serves, under the names the game calls. A store that answers unpaid:
 * see a_2.
 */
package l0;

import java.util.List;

/** Product details response listener. */
public interface e_2 {
    void a(com.android.billingclient.api.d_2 billingResult, List productDetailsList);
}
