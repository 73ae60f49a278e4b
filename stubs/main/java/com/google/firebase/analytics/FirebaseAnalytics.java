/*
 * Stand-in for Firebase Analytics (com.google.firebase.analytics), which no registry here serves.
 * One instance per process; it keeps the collection switch and sends nothing.
 */
package com.google.firebase.analytics;

import android.content.Context;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics sInstance;
    private boolean mCollectionEnabled;

    private FirebaseAnalytics() {}

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) sInstance = new FirebaseAnalytics();
        return sInstance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        mCollectionEnabled = enabled;
    }

    public boolean isAnalyticsCollectionEnabled() {
        return mCollectionEnabled;
    }
}
