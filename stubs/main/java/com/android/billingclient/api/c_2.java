/*
 * Stand-in for Google Play Billing (com.android.billingclient.api and its shrunk package l0),
 * which no registry here serves, under the names the game calls. A store that answers unpaid:
 * see a_2.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/** Billing flow params: the product details (and offer) to buy. */
public class c_2 {
    final List<b_2> mProducts;

    private c_2(List<b_2> products) {
        mProducts = products;
    }

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private List<b_2> mProducts = new ArrayList<>();

        public Builder b(List productDetailsParamsList) {
            mProducts = new ArrayList<b_2>(productDetailsParamsList);
            return this;
        }

        public c_2 a() {
            return new c_2(mProducts);
        }
    }

    /** One product's details and, for a subscription, its offer token. */
    public static class b_2 {
        final e_2 mProductDetails;
        final String mOfferToken;

        private b_2(e_2 productDetails, String offerToken) {
            mProductDetails = productDetails;
            mOfferToken = offerToken;
        }

        public static a_2 a() {
            return new a_2();
        }

        public static class a_2 {
            private e_2 mProductDetails;
            private String mOfferToken;

            public a_2 c(e_2 productDetails) {
                mProductDetails = productDetails;
                return this;
            }

            public a_2 b(String offerToken) {
                mOfferToken = offerToken;
                return this;
            }

            public b_2 a() {
                return new b_2(mProductDetails, mOfferToken);
            }
        }
    }
}
