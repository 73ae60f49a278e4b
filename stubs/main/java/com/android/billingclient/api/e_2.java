/*
 * Stand-in for Google Play Billing (com.android.billingclient.api and its shrunk package l0),
 * which no registry here serves, under the names the game calls. A store that answers unpaid:
 * see a_2.
 */
package com.android.billingclient.api;

import java.util.List;

/** Product details: b() id, c() type, d() subscription offers (null for "inapp"). */
public class e_2 {
    private final String mProductId;
    private final String mProductType;
    private final List<d_2> mOffers;

    public e_2(String productId, String productType, List<d_2> offers) {
        mProductId = productId;
        mProductType = productType;
        mOffers = offers;
    }

    public String b() {
        return mProductId;
    }

    public String c() {
        return mProductType;
    }

    public List<d_2> d() {
        return "inapp".equals(mProductType) ? null : mOffers;
    }

    /** A subscription offer; a() is its offer token. */
    public static class d_2 {
        private final String mOfferToken;

        public d_2(String offerToken) {
            mOfferToken = offerToken;
        }

        public String a() {
            return mOfferToken;
        }
    }
}
