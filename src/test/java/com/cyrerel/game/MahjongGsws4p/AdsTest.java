/*
 * Drives the activity's rewarded and interstitial ads under Robolectric. MobileAds.failNextLoads
 * queues load failures, and idling the main looper moves time forward. Each test checks the
 * readiness flags, the native messages recorded by ShadowMahjongGsws4pApi, or how reload deadlines
 * grow with failures and low memory. setUp gives the phone 4096 MB with 1024 free, a row whose
 * add-ons are all zero in the memory table test, so the bare timings show here.
 */
package com.cyrerel.game.MahjongGsws4p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Nine trailing nulls, so that with the first argument written out a recorded
     * nativeCallUseMsgWillDoWork call shows all ten string parameters.
     */
    private static final String NULLS = ", null, null, null, null, null, null, null, null, null";
    private MahjongGsws4pActivity activity;

    @Before
    public void setUp() {
        ShadowMahjongGsws4pApi.reset();
        // Zero queued failures, so every load succeeds unless a test asks otherwise.
        MobileAds.failNextLoads(0);
        activity = Robolectric.buildActivity(MahjongGsws4pActivity.class).setup().get();
        MahjongGsws4pActivityTest.setMemory(activity, 4096, 1024);
    }

    private void later(int seconds) {
        // Runs the main looper's tasks that fall due within the span and moves the clock forward
        // by it, so SystemClock.elapsedRealtime, which GetSysForTickCount returns, advances too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void rewardedAdShowsRewardsAndReloads() {
        // Argument 1 readies only the rewarded ad; 3 readies the interstitial, while 2 and 4 ready
        // neither.
        activity.CallLoadAdDataInfo(1);
        assertTrue(activity.GetRewardAdIsReady());
        assertFalse(activity.GetInterstitialAdIsReady());
        RewardedAd.setRewardAmount(5);
        // The second recorded message carries the reward amount 5 set just above; the ad is ready
        // again afterwards because its reload succeeds.
        activity.CallPlayRewardedVideoAd(7);
        assertEquals(List.of("nativeCallUseMsgWillDoWork(83, null" + NULLS + ")",
                "nativeCallUseMsgWillDoWork(84, 5" + NULLS + ")"), ShadowMahjongGsws4pApi.getCalls());
        assertTrue(activity.GetRewardAdIsReady());
    }

    @Test
    public void interstitialAdShowsAndReloadsAfterDismissal() {
        activity.CallLoadAdDataInfo(2);
        activity.CallLoadAdDataInfo(4);
        assertFalse(activity.GetRewardAdIsReady() || activity.GetInterstitialAdIsReady());
        activity.CallLoadAdDataInfo(3);
        assertTrue(activity.GetInterstitialAdIsReady());
        // the load after dismissal fails, so the ad is gone once shown
        MobileAds.failNextLoads(1);
        activity.CallPlayInterstitialAd();
        assertFalse(activity.GetInterstitialAdIsReady());
        activity.CallPlayInterstitialAd();
        assertFalse(activity.GetInterstitialAdIsReady());
    }

    @Test
    public void reloadsWaitForTheDeadlineAndTheMemoryAddOn() {
        // The first interstitial load fails, leaving its retry to the ready check.
        MobileAds.failNextLoads(1);
        activity.CallLoadAdDataInfo(3);
        later(60);
        activity.CallLoadAdDataInfo(1); // a first load: no check before 90 s from now
        // At 149 s, one second short of 90 s after the rewarded load at 60 s, the failed
        // interstitial is not retried yet; at 150 s it is, so the deadline runs from the rewarded
        // load and not from the failure at 0 s.
        later(89);
        activity.CallCheckAdReadyStatus();
        assertFalse(activity.GetInterstitialAdIsReady());
        later(1);
        activity.CallCheckAdReadyStatus();
        assertTrue(activity.GetInterstitialAdIsReady());

        // 1000 MB in all, 350 free: 15 s more than 90 since the last load
        MahjongGsws4pActivityTest.setMemory(activity, 1000, 350);
        MobileAds.failNextLoads(1);
        activity.CallPlayInterstitialAd();
        // The ad is shown and its reload fails; a play at 104 s does not reload yet, one at 105 s
        // does, which is 90 s plus the 15 s add-on.
        later(104);
        activity.CallPlayInterstitialAd();
        assertFalse(activity.GetInterstitialAdIsReady());
        later(1);
        activity.CallPlayInterstitialAd();
        assertTrue(activity.GetInterstitialAdIsReady());
    }

    @Test
    public void failedRewardedLoadsDelayTheNextOne() {
        activity.CallLoadAdDataInfo(3);
        // The first rewarded load and the next four retries fail, and the sixth load succeeds.
        MobileAds.failNextLoads(5);
        activity.CallLoadAdDataInfo(1);
        // seconds to wait after each failed load -> the delay that the failures so far add
        int[][] steps = {{90, 0}, {100, 10}, {120, 30}, {150, 60}, {190, 100}};
        // After n failures the wait is 90 s plus 10 s times 1+2+...+(n-1), giving 90, 100, 120,
        // 150 and 190 s; each step reads the add-on one second early, then lets the retry run.
        for (int[] step : steps) {
            later(step[0] - 1);
            activity.CallCheckAdReadyStatus();
            assertEquals(step[1], activity.GetRewAdLoadFailNeedAddExtraSec());
            later(1);
            activity.CallCheckAdReadyStatus();
        }
        // The retry at 190 s succeeds, so the add-on drops back to 0.
        assertTrue(activity.GetRewardAdIsReady());
        assertEquals(0, activity.GetRewAdLoadFailNeedAddExtraSec());
    }

    @Test
    public void slowStartForbidsPlayFeatures() {
        Application application = RuntimeEnvironment.getApplication();
        // Fires while the new activity is being created and jumps the clock 11 s, so its start
        // looks slow.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity created, Bundle savedInstanceState) {
                ShadowSystemClock.advanceBy(Duration.ofSeconds(11));
            }
            @Override public void onActivityStarted(Activity a) {}
            @Override public void onActivityResumed(Activity a) {}
            @Override public void onActivityPaused(Activity a) {}
            @Override public void onActivityStopped(Activity a) {}
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            @Override public void onActivityDestroyed(Activity a) {}
        });
        MahjongGsws4pActivity slow = Robolectric.buildActivity(MahjongGsws4pActivity.class).setup().get();
        // After a slow start Play services count as unavailable even though the ad init flag is
        // set; no ad loads within 300 s and the review UI never becomes available.
        assertTrue(slow.IsNoPlayServices());
        assertTrue(slow.bAdWhetherInitRes);
        slow.CallLoadAdDataInfo(1);
        slow.CallLoadAdDataInfo(3);
        later(300);
        slow.CallCheckAdReadyStatus();
        assertFalse(slow.GetRewardAdIsReady() || slow.GetInterstitialAdIsReady());
        slow.CallInitReviewApiData();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(slow.GetIfCanShowReviewApiUi());
    }
}
