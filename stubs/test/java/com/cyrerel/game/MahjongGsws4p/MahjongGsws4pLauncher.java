/*
 * The start: Robolectric is the Android host here. This does the host's part and no more: it
 * starts MahjongGsws4pActivity (create, start, resume), prints what the started program holds,
 * then destroys it. Run it with: mvn -q test -Dtest=MahjongGsws4pLauncher
 */
package com.cyrerel.game.MahjongGsws4p;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MahjongGsws4pLauncher {
    @Test
    public void start() {
        ShadowMahjongGsws4pApi.reset();
        ActivityController<MahjongGsws4pActivity> controller =
                Robolectric.buildActivity(MahjongGsws4pActivity.class).setup();
        MahjongGsws4pActivity activity = controller.get();
        System.out.println("started: " + activity.getClass().getName() + " in " + activity.getPackageName());
        System.out.println("GetScreenSafeInsetParkData: " + activity.GetScreenSafeInsetParkData());
        System.out.println("bAdWhetherInitRes: " + activity.bAdWhetherInitRes);
        System.out.println("billing connected: " + activity.mBillingManager.GetServiceConnected());
        System.out.println("native calls: " + ShadowMahjongGsws4pApi.getCalls());
        controller.destroy();
        System.out.println("destroyed");
    }
}
