/*
 * Checks the activity's start-up, system UI flags, safe-area string, memory-based ad add-ons and
 * recovery from a missing billing manager under Robolectric. Each test builds its own activity,
 * and ShadowMahjongGsws4pApi records native calls, cleared before every test. AdsTest reuses
 * setMemory to set the ActivityManager memory figures that the ad timings depend on.
 */
package com.cyrerel.game.MahjongGsws4p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.InsetsState;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MahjongGsws4pActivityTest {
    /**
     * Hide navigation, fullscreen and sticky immersive; views are masked with this so that other
     * flags do not matter.
     */
    private static final int IMMERSIVE = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    @Before
    public void setUp() {
        ShadowMahjongGsws4pApi.reset();
    }

    /**
     * Takes megabytes and stores bytes; the parameters are long, so 4096 * 1024 * 1024 cannot
     * overflow an int.
     */
    static void setMemory(Context context, long totalMb, long availMb) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = totalMb * 1024 * 1024;
        info.availMem = availMb * 1024 * 1024;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
    }

    @Test
    public void startShowsTheGameViewFullScreenWithAdsAndBillingReady() {
        MahjongGsws4pActivity activity = Robolectric.buildActivity(MahjongGsws4pActivity.class).setup().get();
        View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(content instanceof Cocos2dxGLSurfaceView);
        assertEquals(IMMERSIVE, content.getSystemUiVisibility() & IMMERSIVE);
        assertTrue(activity.bAdWhetherInitRes);
        assertFalse(activity.IsNoPlayServices());
        assertTrue(activity.mBillingManager.GetServiceConnected());
        // With no display cutout the safe-area string is just 0|.
        assertEquals("0|", activity.GetScreenSafeInsetParkData());

        // Clearing the flags and then regaining window focus must set all three again.
        content.setSystemUiVisibility(0);
        activity.onWindowFocusChanged(true);
        assertEquals(IMMERSIVE, content.getSystemUiVisibility() & IMMERSIVE);
    }

    @Test
    public void startOverARunningGameFinishesWithoutSetup() {
        ActivityController<MahjongGsws4pActivity> controller = Robolectric.buildActivity(MahjongGsws4pActivity.class);
        // Set before create, so the activity is already not the task root while it is being
        // created.
        shadowOf(controller.get()).setIsTaskRoot(false);
        MahjongGsws4pActivity activity = controller.create().get();
        assertTrue(activity.GetActNoTaskRoot());
        // A launch over a running task finishes at once and skips both billing and ad setup.
        assertTrue(activity.isFinishing());
        assertNull(activity.mBillingManager);
        assertFalse(activity.bAdWhetherInitRes);
    }

    @Test
    public void safeAreaComesFromTheWindowsCutout() {
        ActivityController<MahjongGsws4pActivity> controller =
                Robolectric.buildActivity(MahjongGsws4pActivity.class).create();
        // The window gets a top cutout 80 px tall once it is attached, before the activity reads it.
        controller.get().getWindow().getDecorView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View decor) {
                // Posted at the front of the queue so the cutout state is in place before the
                // activity reads the insets.
                new Handler(Looper.getMainLooper()).postAtFrontOfQueue(() -> {
                    InsetsState state = new InsetsState();
                    state.setDisplayFrame(new Rect(0, 0, decor.getWidth(), decor.getHeight()));
                    state.setDisplayCutout(new DisplayCutout(Insets.of(0, 80, 0, 0), null,
                            new Rect(100, 0, 200, 80), null, null));
                    decor.getViewRootImpl().getInsetsController().onStateChanged(state);
                    // Drops the view root's cached insets so the next request builds them from the
                    // new cutout state.
                    ReflectionHelpers.setField(decor.getViewRootImpl(), "mLastWindowInsets", null);
                });
            }

            @Override
            public void onViewDetachedFromWindow(View decor) {}
        });
        MahjongGsws4pActivity activity = controller.start().postCreate(null).resume().visible().get();
        // The 80 px height of the top cutout appears in the string; the rectangle from 100 to 200
        // px is its bounds on the top edge.
        assertEquals("2|0|0|80|0|80|0|", activity.GetScreenSafeInsetParkData());
    }

    @Test
    public void adReloadCdsFollowTheMemoryTables() {
        MahjongGsws4pActivity activity = Robolectric.buildActivity(MahjongGsws4pActivity.class).setup().get();
        // total MB, available MB -> total add-on, check add-on, play add-on
        long[][] rows = {
                {0, 0, 60, 75, 75},         // no memory figures: the read failed
                {700, 120, 45, 60, 60},
                {700, 350, 45, 15, 15},
                {1000, 450, 15, 0, 0},
                {1500, 220, 0, 30, 30},
                {4096, 1024, 0, 0, 0},
        };
        for (long[] row : rows) {
            setMemory(activity, row[0], row[1]);
            // Memory counts as read only when the available figure is above zero.
            assertEquals(row[1] > 0, activity.GetPhoneMemeryGetOk());
            // Example: with 700 MB total the total add-on is 45, and the check and play add-ons
            // are 60 with 120 MB free but 15 with 350 MB free.
            long[] got = {row[0], row[1], activity.ByAllMemGetAdReadyAddExtraCdSec(),
                    activity.GetCheckAdReadyAddExtraCdSec(), activity.GetPlayAdAddExtraCDSeconds()};
            // Whole rows are compared as strings, so a failure shows which row and column differ.
            assertEquals(Arrays.toString(row), Arrays.toString(got));
        }
    }

    @Test
    public void purchaseWithNoBillingManagerTellsTheGameAndCreatesOne() {
        MahjongGsws4pActivity activity = Robolectric.buildActivity(MahjongGsws4pActivity.class).setup().get();
        activity.mBillingManager = null;
        // With no manager the purchase fails at once with type 2.
        activity.CallMakePurchaseDoing("mgfish001");
        assertEquals(Arrays.asList("nativeCallPayResultNotice(2, GPlay faile, billing null)"),
                ShadowMahjongGsws4pApi.getCalls());
        // The manager exists only after the main looper idles, so its creation is posted there,
        // and it comes back connected.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.mBillingManager);
        assertTrue(activity.mBillingManager.GetServiceConnected());
    }
}
