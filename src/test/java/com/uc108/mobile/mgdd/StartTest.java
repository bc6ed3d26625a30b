/*
 * Robolectric tests that start the app through Launch and check what a launch leaves behind. The
 * first test checks that the activity is resumed and hosts the attached Cocos2d-x surface view,
 * that the game received the progress-dialog hide call, and that the "mgdd" preferences hold a
 * hall id and the current build number. The second test stores an older build number, then checks
 * that the bonus is offered after a start, is cleared by SetBonusOK, and is not offered again on a
 * later start.
 */
package com.uc108.mobile.mgdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherStartsTheGame() throws Exception {
		MainActivity activity = Launch.start();

		assertTrue(activity.isResumed());
		// getInstance() returns the last view constructed, so comparing its context ties the view
		// to this launch's activity.
		Cocos2dxGLSurfaceView view = Cocos2dxGLSurfaceView.getInstance();
		assertSame(activity, view.getContext());
		assertTrue(view.isAttachedToWindow());
		assertTrue(Launch.gameGot("CommonActivity.nativeHideProgressDialog()"));
		SharedPreferences prefs = activity.getSharedPreferences("mgdd", Context.MODE_PRIVATE);
		// The empty default makes this fail when the key was never written, as well as when it was
		// written empty.
		assertNotEquals("", prefs.getString("halluniqueid", ""));
		assertEquals(20140701, prefs.getInt("buildno", 0));
	}

	@Test
	public void upgradeGivesBonusOnce() throws Exception {
		// commit() writes synchronously, so the older build number (20140601, below the 20140701
		// the first test expects after a start) is stored before the launch.
		RuntimeEnvironment.getApplication().getSharedPreferences("mgdd", Context.MODE_PRIVATE)
				.edit().putInt("buildno", 20140601).commit();
		Launch.start();
		assertTrue(MainActivity.IsEnableBonus());
		MainActivity.SetBonusOK();
		assertFalse(MainActivity.IsEnableBonus());

		// After SetBonusOK, a second launch must still report no bonus.
		Launch.start();
		assertFalse(MainActivity.IsEnableBonus());
	}
}
