/*
 * Stand-in for the cocos2d-x engine's Cocos2dxActivity (org.cocos2dx.lib). The engine and its
 * renderer are not rebuilt: this holds only the members that the game's activity calls.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.app.ActivityManager;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    private static final long MB = 1024 * 1024;
    private boolean mActNoTaskRoot = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Started again from the launcher over a running game: this copy closes itself.
        if (!isTaskRoot()) {
            mActNoTaskRoot = true;
            finish();
            return;
        }
        setContentView(onCreateView());
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    public boolean GetActNoTaskRoot() {
        return mActNoTaskRoot;
    }

    // null when the system gave no memory figures
    private ActivityManager.MemoryInfo readMemoryInfo() {
        try {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getMemoryInfo(info);
            return info.totalMem > 0 ? info : null;
        } catch (Throwable e) {
            return null;
        }
    }

    public boolean GetPhoneMemeryGetOk() {
        return readMemoryInfo() != null;
    }

    // total memory in MB, 0 when unknown
    public long GetPhoneAllMemery() {
        ActivityManager.MemoryInfo info = readMemoryInfo();
        return info == null ? 0 : info.totalMem / MB;
    }

    // available memory in MB, 0 when unknown
    public long GetPhoneAvailMemery() {
        ActivityManager.MemoryInfo info = readMemoryInfo();
        return info == null ? 0 : info.availMem / MB;
    }

    public int GetGameActScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }
}
