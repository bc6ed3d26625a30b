/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxGLSurfaceView; the engine is not rebuilt here.
 * A plain GLSurfaceView that remembers the last one made.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	private static Cocos2dxGLSurfaceView sInstance;

	public Cocos2dxGLSurfaceView(Context context) {
		// Unlike the engine's view, this stub sets up no GLES context or renderer; it only records
		// itself.
		super(context);
		sInstance = this;
	}

	public static Cocos2dxGLSurfaceView getInstance() {
		return sInstance;
	}
}
