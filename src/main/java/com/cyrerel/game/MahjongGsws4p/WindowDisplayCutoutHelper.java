package com.cyrerel.game.MahjongGsws4p;

import android.view.WindowManager;

public abstract class WindowDisplayCutoutHelper
{
    /**
     * Only available from API 28; callers must check the SDK level first.
     */
    public static void setLayoutInDisplayCutoutMode(
        WindowManager.LayoutParams attrs,
        int mode)
    {
        attrs.layoutInDisplayCutoutMode = mode;
    }
}
