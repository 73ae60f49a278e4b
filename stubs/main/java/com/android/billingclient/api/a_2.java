/*
 * Stand-in for Google Play Billing (com.android.billingclient.api and its shrunk package l0),
 * which no registry here serves, under the names the game calls. A store that answers unpaid:
 * see a_2.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The billing client under its shrunk name, over a store that answers unpaid and has no way to be
 * made paid. Connecting succeeds. The catalogue is empty until a caller's own addProduct. Every
 * billing flow ends in USER_CANCELED, the store owns nothing, and consuming any token answers
 * ITEM_NOT_OWNED. Callbacks come at once, on the caller's thread. The tests' paid store is their
 * own code: a shadow of this class under src/test.
 */
public class a_2 extends BillingClient {
    private static final Map<String, e_2> sCatalogue = new LinkedHashMap<>();

    final l0.g_2 mPurchasesUpdatedListener;
    private boolean mReady = false;

    private a_2(l0.g_2 listener) {
        mPurchasesUpdatedListener = listener;
    }

    // the caller's own calls: what the store sells
    public static void addProduct(e_2 productDetails) {
        sCatalogue.put(productDetails.b(), productDetails);
    }

    public static void reset() {
        sCatalogue.clear();
    }

    public static Builder e(Context context) {
        return new Builder();
    }

    public static class Builder {
        private l0.g_2 mListener;

        public Builder c(l0.g_2 listener) {
            mListener = listener;
            return this;
        }

        // pending purchases on
        public Builder b() {
            return this;
        }

        public a_2 a() {
            return new a_2(mListener);
        }
    }

    // is ready
    public boolean c() {
        return mReady;
    }

    // end connection
    public void b() {
        mReady = false;
    }

    // start connection
    public void h(l0.b_2 listener) {
        mReady = true;
        listener.a(new d_2(BillingResponseCode.OK));
    }

    // owned purchases of one type: none
    public void g(l0.h_2 params, l0.f_2 listener) {
        listener.onQueryPurchasesResponse(new d_2(BillingResponseCode.OK), new ArrayList<Purchase>());
    }

    // product details of the asked products that the catalogue holds
    public void f(f_2 params, l0.e_2 listener) {
        List<e_2> details = new ArrayList<>();
        for (f_2.b_2 product : params.mProducts) {
            e_2 found = sCatalogue.get(product.mProductId);
            if (found != null && found.c().equals(product.mProductType)) details.add(found);
        }
        listener.a(new d_2(BillingResponseCode.OK), details);
    }

    // launch billing flow: the user cancels
    public d_2 d(Activity activity, c_2 params) {
        mPurchasesUpdatedListener.onPurchasesUpdated(new d_2(BillingResponseCode.USER_CANCELED), null);
        return new d_2(BillingResponseCode.USER_CANCELED);
    }

    // consume: no token is owned
    public void a(l0.c_2 params, l0.d_2 listener) {
        listener.a(new d_2(BillingResponseCode.ITEM_NOT_OWNED), params.getPurchaseToken());
    }
}
