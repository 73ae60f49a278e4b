/*
 * Stand-in for Google Play Billing (com.android.billingclient.api and its shrunk package l0),
 * which no registry here serves, under the names the game calls. A store that answers unpaid:
 * see a_2.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The billing client under its shrunk name, over a store that answers unpaid. Connecting
 * succeeds. The catalogue is empty until a caller's own addProduct. A billing flow ends in
 * USER_CANCELED unless a caller's own setFlowPurchase gave the purchase it ends in; that purchase
 * is then owned until it is consumed. Callbacks come at once, on the caller's thread.
 */
public class a_2 extends BillingClient {
    private static final Map<String, e_2> sCatalogue = new LinkedHashMap<>();
    private static final Map<String, Purchase> sFlowPurchases = new HashMap<>();
    // owned purchase -> its product type
    private static final Map<Purchase, String> sOwned = new LinkedHashMap<>();

    private final l0.g_2 mPurchasesUpdatedListener;
    private boolean mReady = false;

    private a_2(l0.g_2 listener) {
        mPurchasesUpdatedListener = listener;
    }

    // the caller's own calls: what the store sells, and how the next flow for a product ends
    public static void addProduct(e_2 productDetails) {
        sCatalogue.put(productDetails.b(), productDetails);
    }

    public static void setFlowPurchase(String productId, Purchase purchase) {
        sFlowPurchases.put(productId, purchase);
    }

    public static void reset() {
        sCatalogue.clear();
        sFlowPurchases.clear();
        sOwned.clear();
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

    // owned purchases of one type
    public void g(l0.h_2 params, l0.f_2 listener) {
        List<Purchase> purchases = new ArrayList<>();
        for (Map.Entry<Purchase, String> owned : sOwned.entrySet()) {
            if (owned.getValue().equals(params.getProductType())) purchases.add(owned.getKey());
        }
        listener.onQueryPurchasesResponse(new d_2(BillingResponseCode.OK), purchases);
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

    // launch billing flow
    public d_2 d(Activity activity, c_2 params) {
        e_2 details = params.mProducts.get(0).mProductDetails;
        Purchase purchase = null;
        int code = BillingResponseCode.USER_CANCELED;
        for (Purchase owned : sOwned.keySet()) {
            if (owned.c().contains(details.b())) code = BillingResponseCode.ITEM_ALREADY_OWNED;
        }
        if (code != BillingResponseCode.ITEM_ALREADY_OWNED) purchase = sFlowPurchases.remove(details.b());
        if (purchase != null) {
            sOwned.put(purchase, details.c());
            code = BillingResponseCode.OK;
        }
        mPurchasesUpdatedListener.onPurchasesUpdated(new d_2(code),
                purchase == null ? null : Collections.singletonList(purchase));
        return new d_2(code);
    }

    // consume: only an owned token
    public void a(l0.c_2 params, l0.d_2 listener) {
        String token = params.getPurchaseToken();
        boolean consumed = false;
        for (Purchase owned : sOwned.keySet()) {
            if (owned.e().equals(token)) {
                sOwned.remove(owned);
                consumed = true;
                break;
            }
        }
        listener.a(new d_2(consumed ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED), token);
    }
}
