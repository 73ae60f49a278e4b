package com.android.billingclient.api;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * The tests' own paid store, over the unpaid stand-in a_2: the next flow for a product ends OK in
 * the purchase a test gave it, which the store then owns until it is consumed. A flow for a product
 * already owned answers ITEM_ALREADY_OWNED, a purchases query answers the owned purchases of its
 * type, and only an owned token is consumed.
 */
@Implements(a_2.class)
public class ShadowPaidBillingClient {
    private static final Map<String, Purchase> sFlowPurchases = new HashMap<>();
    // owned purchase -> its product type
    private static final Map<Purchase, String> sOwned = new LinkedHashMap<>();

    @RealObject
    private a_2 realClient;

    public static void setFlowPurchase(String productId, Purchase purchase) {
        sFlowPurchases.put(productId, purchase);
    }

    public static void reset() {
        sFlowPurchases.clear();
        sOwned.clear();
    }

    @Implementation
    protected void g(l0.h_2 params, l0.f_2 listener) {
        List<Purchase> purchases = new ArrayList<>();
        for (Map.Entry<Purchase, String> owned : sOwned.entrySet()) {
            if (owned.getValue().equals(params.getProductType())) purchases.add(owned.getKey());
        }
        listener.onQueryPurchasesResponse(new d_2(BillingClient.BillingResponseCode.OK), purchases);
    }

    @Implementation
    protected d_2 d(Activity activity, c_2 params) {
        e_2 details = params.mProducts.get(0).mProductDetails;
        Purchase purchase = null;
        int code = BillingClient.BillingResponseCode.USER_CANCELED;
        for (Purchase owned : sOwned.keySet()) {
            if (owned.c().contains(details.b())) code = BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED;
        }
        if (code != BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) purchase = sFlowPurchases.remove(details.b());
        if (purchase != null) {
            sOwned.put(purchase, details.c());
            code = BillingClient.BillingResponseCode.OK;
        }
        realClient.mPurchasesUpdatedListener.onPurchasesUpdated(new d_2(code),
                purchase == null ? null : Collections.singletonList(purchase));
        return new d_2(code);
    }

    @Implementation
    protected void a(l0.c_2 params, l0.d_2 listener) {
        String token = params.getPurchaseToken();
        boolean consumed = sOwned.keySet().removeIf(owned -> owned.e().equals(token));
        listener.a(new d_2(consumed ? BillingClient.BillingResponseCode.OK
                : BillingClient.BillingResponseCode.ITEM_NOT_OWNED), token);
    }
}
