package com.uc108.mobile.mgdd;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as a user does, and reads what reached the game (the native stand-in's lines on stderr). */
public class Launch {
	private static final ByteArrayOutputStream GAME = new ByteArrayOutputStream();

	static {
		final PrintStream err = System.err;
		System.setErr(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				err.write(b);
				synchronized (GAME) {
					GAME.write(b);
				}
			}
		}, true, StandardCharsets.UTF_8));
	}

	/** Runs what is queued on the main looper. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The launcher intent that the manifest declares. */
	public static Intent launcherIntent() {
		Context app = RuntimeEnvironment.getApplication();
		return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
	}

	/** Resolves the intent's activity and starts it to resumed. */
	public static MainActivity start(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		MainActivity main = (MainActivity) Robolectric.buildActivity(activity, intent).setup().get();
		idle();
		return main;
	}

	public static MainActivity start() throws ClassNotFoundException {
		return start(launcherIntent());
	}

	/** Whether the game has been handed this call, e.g. "CommonActivity.nativeHideProgressDialog()", or a call that starts so. */
	public static boolean gameGot(String line) {
		synchronized (GAME) {
			return new String(GAME.toByteArray(), StandardCharsets.UTF_8).contains(line);
		}
	}

	/** Runs the main looper until the condition holds, for work that other threads hand back. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertTrue(condition.getAsBoolean());
	}
}
