/*
 * Stand-in for Google Play Billing (com.android.billingclient.api and its shrunk package l0),
 * which no registry here serves, under the names the game calls. A store that answers unpaid:
 * see a_2.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A purchase as the store signed it: its JSON (orderId, productId, purchaseState, purchaseToken) and signature. */
public class Purchase {
    private final String mOriginalJson;
    private final String mSignature;
    private final JSONObject mParsedJson;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        mOriginalJson = jsonPurchaseInfo;
        mSignature = signature;
        mParsedJson = new JSONObject(jsonPurchaseInfo);
    }

    // order id, null when the JSON has none
    public String a() {
        String orderId = mParsedJson.optString("orderId");
        return orderId.isEmpty() ? null : orderId;
    }

    public String b() {
        return mOriginalJson;
    }

    // product ids
    public List<String> c() {
        List<String> products = new ArrayList<>();
        if (mParsedJson.has("productId")) products.add(mParsedJson.optString("productId"));
        return products;
    }

    // 1 purchased, 2 pending
    public int d() {
        return mParsedJson.optInt("purchaseState", 1);
    }

    // purchase token
    public String e() {
        return mParsedJson.optString("purchaseToken");
    }

    public String f() {
        return mSignature;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Purchase)) return false;
        Purchase other = (Purchase) o;
        return mOriginalJson.equals(other.mOriginalJson) && String.valueOf(mSignature).equals(String.valueOf(other.mSignature));
    }

    @Override
    public int hashCode() {
        return mOriginalJson.hashCode();
    }
}
