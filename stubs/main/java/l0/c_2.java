/*
 * Stand-in for Google Play Billing (com.android.billingclient.api and its shrunk package l0),
 * which no registry here serves, under the names the game calls. A store that answers unpaid:
 * see a_2.
 */
package l0;

/** Consume params: the purchase token to consume. */
public class c_2 {
    private final String mPurchaseToken;

    private c_2(String purchaseToken) {
        mPurchaseToken = purchaseToken;
    }

    public static Builder b() {
        return new Builder();
    }

    public String getPurchaseToken() {
        return mPurchaseToken;
    }

    public static class Builder {
        private String mPurchaseToken;

        public Builder b(String purchaseToken) {
            mPurchaseToken = purchaseToken;
            return this;
        }

        public c_2 a() {
            return new c_2(mPurchaseToken);
        }
    }
}
