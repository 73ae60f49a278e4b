package com.cyrerel.game.MahjongGsws4p;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Bridge between the activity and the game's native code. The native methods are implemented by
 * the game's library; the static methods are what the Java side calls.
 */
public class MahjongGsws4pApi {
    private static MahjongGsws4pActivity mActivity;

    //keep the activity for later calls
    public static void IniAndroidApi(MahjongGsws4pActivity activity) {
        mActivity = activity;
    }
    //milliseconds since boot, the clock of every throttle and ad CD
    public static long GetSysForTickCount() {
        return SystemClock.elapsedRealtime();
    }
    //ask the main thread to create the pay SDK, so the next purchase finds a billing manager
    public static void SendNeedCallInitPaySdkMsg() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mActivity != null) mActivity.onGPlayPayCreate();
            }
        });
    }

    public static native void nativeCallPayResultNotice(int iResultType, String szInfo, String szReserve);
    public static native void nativeCallUseMsgWillDoWork(int iMsgId, String szP1, String szP2, String szP3,
            String szP4, String szP5, String szP6, String szP7, String szP8, String szP9, String szP10);
    public static native String nativeCallGetSomeSpecialDataInfo(int iDataId, String szP1, String szP2,
            String szP3, String szP4, String szP5);
}
