/*
 * Stand-in for the Cocos2d-x plugin framework's PluginWrapper; the engine is not rebuilt here.
 * With no plugins to serve, it needs nothing that it is given.
 */
package org.cocos2dx.plugin;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class PluginWrapper {
	/**
	 * Both methods ignore their arguments here; the plugin framework's PluginWrapper keeps the
	 * context and view for plugins.
	 */
	public static void init(Context context) {
	}

	public static void setGLSurfaceView(GLSurfaceView view) {
	}
}
