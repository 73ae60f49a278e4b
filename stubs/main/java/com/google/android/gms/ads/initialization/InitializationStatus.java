/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which no registry here
 * serves. No ad is fetched or drawn: a load delivers an ad unless MobileAds.failNextLoads made it
 * fail, and showing one is a person watching it to the end.
 */
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
