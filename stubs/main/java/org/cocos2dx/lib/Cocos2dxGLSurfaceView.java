/*
 * Stand-in for the cocos2d-x engine's Cocos2dxGLSurfaceView (org.cocos2dx.lib). No renderer is
 * set and nothing is drawn: it is the game's full-screen view and nothing more.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.View;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    private Cocos2dxActivity mCocosActivity;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    public void SetCocosActivityToGL(Cocos2dxActivity activity) {
        mCocosActivity = activity;
    }

    // immersive full screen: status and navigation bars hidden
    public void hideSystemStatusUI() {
        setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
