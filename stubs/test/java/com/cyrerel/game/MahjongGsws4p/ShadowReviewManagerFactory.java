/*
 * Robolectric shadow standing in for the Play Store behind in-app review, which a Robolectric host
 * lacks: ReviewManagerFactory.create hands out the review package's own FakeReviewManager.
 */
package com.cyrerel.game.MahjongGsws4p;

import android.content.Context;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.review.testing.FakeReviewManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ReviewManagerFactory.class)
public class ShadowReviewManagerFactory {
    @Implementation
    protected static ReviewManager create(Context context) {
        return new FakeReviewManager(context);
    }
}
