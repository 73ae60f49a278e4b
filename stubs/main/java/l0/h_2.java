/*
 * Stand-in for Google Play Billing (com.android.billingclient.api and its shrunk package l0),
 * which no registry here serves, under the names the game calls. A store that answers unpaid:
 * see a_2.
 */
package l0;

/** Query purchases params: the product type ("inapp" or "subs"). */
public class h_2 {
    private final String mProductType;

    private h_2(String productType) {
        mProductType = productType;
    }

    public static Builder a() {
        return new Builder();
    }

    public String getProductType() {
        return mProductType;
    }

    public static class Builder {
        private String mProductType;

        public Builder b(String productType) {
            mProductType = productType;
            return this;
        }

        public h_2 a() {
            return new h_2(mProductType);
        }
    }
}
