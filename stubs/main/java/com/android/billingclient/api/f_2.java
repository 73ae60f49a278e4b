/*
 * Stand-in for Google Play Billing (com.android.billingclient.api and its shrunk package l0),
 * which no registry here serves, under the names the game calls. A store that answers unpaid:
 * see a_2.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/** Query product details params: the products asked for. */
public class f_2 {
    final List<b_2> mProducts;

    private f_2(List<b_2> products) {
        mProducts = products;
    }

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private List<b_2> mProducts = new ArrayList<>();

        public Builder b(List productList) {
            mProducts = new ArrayList<b_2>(productList);
            return this;
        }

        public f_2 a() {
            return new f_2(mProducts);
        }
    }

    /** One product: its id and type. */
    public static class b_2 {
        final String mProductId;
        final String mProductType;

        private b_2(String productId, String productType) {
            mProductId = productId;
            mProductType = productType;
        }

        public static Builder a() {
            return new Builder();
        }

        public static class Builder {
            private String mProductId;
            private String mProductType;

            public Builder b(String productId) {
                mProductId = productId;
                return this;
            }

            public Builder c(String productType) {
                mProductType = productType;
                return this;
            }

            public b_2 a() {
                return new b_2(mProductId, mProductType);
            }
        }
    }
}
