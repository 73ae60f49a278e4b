/*
 * Checks the in-app review flow and the analytics switch on a fully set-up activity. Review
 * preparation completes only when the main looper idles, so idle() follows each review call before
 * the flag is read.
 */
package com.cyrerel.game.MahjongGsws4p;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReviewAndAnalyticsTest {
    @Test
    public void reviewFlowIsPreparedShownAndThenCleared() {
        MahjongGsws4pActivity activity = Robolectric.buildActivity(MahjongGsws4pActivity.class).setup().get();
        // Nothing is prepared until CallInitReviewApiData runs.
        assertFalse(activity.GetIfCanShowReviewApiUi());
        activity.CallInitReviewApiData();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.GetIfCanShowReviewApiUi());
        activity.CallShowReviewApiUi();
        shadowOf(Looper.getMainLooper()).idle();
        // Showing the review uses up the prepared flow; a new init prepares another.
        assertFalse(activity.GetIfCanShowReviewApiUi());
        activity.CallInitReviewApiData();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.GetIfCanShowReviewApiUi());
    }

    @Test
    public void analyticsCollectionIsTurnedOn() {
        MahjongGsws4pActivity activity = Robolectric.buildActivity(MahjongGsws4pActivity.class).setup().get();
        // Turned off first, so the check shows that the call enables collection rather than
        // reading a default.
        FirebaseAnalytics.getInstance(activity).setAnalyticsCollectionEnabled(false);
        activity.ImmOpenFireAnalyticsEvent();
        assertTrue(FirebaseAnalytics.getInstance(activity).isAnalyticsCollectionEnabled());
    }
}
