/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which no registry here
 * serves. No ad is fetched or drawn: a load delivers an ad unless MobileAds.failNextLoads made it
 * fail, and showing one is a person watching it to the end.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private static float sAppVolume = 1.0f;
    private static int sLoadsToFail = 0;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) listener.onInitializationComplete(new InitializationStatus());
    }

    public static void setAppVolume(float volume) {
        sAppVolume = volume;
    }

    // the caller's own call: the next count loads fail
    public static void failNextLoads(int count) {
        sLoadsToFail = count;
    }

    // true when this load is one that has to fail
    public static boolean takeLoadFailure() {
        if (sLoadsToFail <= 0) return false;
        sLoadsToFail--;
        return true;
    }
}
