/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which no registry here
 * serves. No ad is fetched or drawn: a load delivers an ad unless MobileAds.failNextLoads made it
 * fail, and showing one is a person watching it to the end.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

public class InterstitialAd {
    private FullScreenContentCallback mCallback;

    private InterstitialAd() {}

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        if (MobileAds.takeLoadFailure()) {
            callback.onAdFailedToLoad(new LoadAdError(3, "No fill."));
        } else {
            callback.onAdLoaded(new InterstitialAd());
        }
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        mCallback = callback;
    }

    public void show(Activity activity) {
        if (mCallback == null) return;
        mCallback.onAdShowedFullScreenContent();
        mCallback.onAdDismissedFullScreenContent();
    }
}
