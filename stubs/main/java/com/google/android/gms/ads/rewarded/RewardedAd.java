/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which no registry here
 * serves. No ad is fetched or drawn: a load delivers an ad unless MobileAds.failNextLoads made it
 * fail, and showing one is a person watching it to the end.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private static int sRewardAmount = 1;
    private FullScreenContentCallback mCallback;

    private RewardedAd() {}

    // the caller's own setting: the amount each watched ad rewards
    public static void setRewardAmount(int amount) {
        sRewardAmount = amount;
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        if (MobileAds.takeLoadFailure()) {
            callback.onAdFailedToLoad(new LoadAdError(3, "No fill."));
        } else {
            callback.onAdLoaded(new RewardedAd());
        }
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        mCallback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        if (mCallback != null) mCallback.onAdShowedFullScreenContent();
        listener.onUserEarnedReward(new RewardItem(sRewardAmount));
        if (mCallback != null) mCallback.onAdDismissedFullScreenContent();
    }
}
