package com.uc108.mobile.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.uc108.mobile.mgdd.Launch;
import com.uc108.mobile.mgdd.MainActivity;

import io.sigpipe.jbsdiff.Diff;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PackageTest {
	private static final String PACKAGE = "com.uc108.mobile.mgdd";

	private static AlertDialog updateDialog(String url, int type, int buildNo) {
		CommonActivity.updateApk(url, type, PACKAGE, buildNo);
		Launch.idle();
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	@Test
	public void acceptedUpdateIsDownloadedAndHandedToTheInstaller() throws Exception {
		final byte[] apk = "the new package".getBytes(StandardCharsets.UTF_8);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/mgdd.apk", exchange -> {
			exchange.sendResponseHeaders(200, apk.length);
			exchange.getResponseBody().write(apk);
			exchange.close();
		});
		server.start();
		try {
			MainActivity activity = Launch.start();
			AlertDialog dialog = updateDialog("http://127.0.0.1:" + server.getAddress().getPort() + "/mgdd.apk", 0, 20140702);
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Launch.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
			Intent install = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertEquals(Uri.fromFile(activity.getFileStreamPath("mgdd_an.apk")), install.getData());
			assertArrayEquals(apk, Files.readAllBytes(activity.getFileStreamPath("mgdd_an.apk").toPath()));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void declinedUpdateIsNotOfferedAgainAndForcedOneCannotBeDeclined() throws Exception {
		MainActivity activity = Launch.start();
		assertTrue(CommonActivity.ifUpdate(PACKAGE, 20140702));
		AlertDialog dialog = updateDialog("http://127.0.0.1/mgdd.apk", 0, 20140702);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Launch.idle();
		assertFalse(CommonActivity.ifUpdate(PACKAGE, 20140702));
		assertTrue(CommonActivity.ifUpdate(PACKAGE, 20140703));

		AlertDialog forced = updateDialog("http://127.0.0.1/mgdd.apk", 1, 20140703);
		assertEquals(View.GONE, forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		assertFalse(shadowOf(forced).isCancelable());

		CommonActivity.notifyPlatformToUpdateGame();
		Intent update = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.uc108.mobile.action.gameUpdate", update.getAction());
		assertEquals(PACKAGE, update.getStringExtra("gamePackageName"));
	}

	@Test
	public void patchRebuildsTheNewPackageFromTheInstalledOne() throws Exception {
		MainActivity activity = Launch.start();
		File dir = activity.getCacheDir();
		byte[] installed = "the installed package, version one".getBytes(StandardCharsets.UTF_8);
		byte[] target = "the installed package, version two!".getBytes(StandardCharsets.UTF_8);
		File apk = new File(dir, "installed.apk");
		Files.write(apk.toPath(), installed);
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(PACKAGE).applicationInfo.publicSourceDir = apk.getPath();

		assertFalse(CommonActivity.isSystemPackage());
		File old = new File(dir, "old.apk");
		assertTrue(CommonActivity.onCopyOldPackage(old.getPath()));
		assertArrayEquals(installed, Files.readAllBytes(old.toPath()));

		ByteArrayOutputStream diff = new ByteArrayOutputStream();
		Diff.diff(installed, target, diff);
		File patch = new File(dir, "mgdd.patch");
		Files.write(patch.toPath(), diff.toByteArray());
		File made = new File(dir, "new.apk");
		CommonActivity.patch(old.getPath(), made.getPath(), patch.getPath());
		Launch.idle();
		assertArrayEquals(target, Files.readAllBytes(made.toPath()));
		assertTrue(Launch.gameGot("CommonActivity.onPatchFinishedNotify(0, " + made.getPath() + ")"));

		Files.write(patch.toPath(), "not a patch".getBytes(StandardCharsets.UTF_8));
		CommonActivity.patch(old.getPath(), made.getPath(), patch.getPath());
		Launch.idle();
		assertTrue(Launch.gameGot("CommonActivity.onPatchFinishedNotify(1, "));

		File renamed = new File(dir, "mgdd_an.apk");
		assertTrue(CommonActivity.rename(old.getPath(), renamed.getPath()));
		assertTrue(CommonActivity.initallApk(renamed.getPath()));
		assertEquals(Uri.fromFile(renamed), shadowOf(activity).getNextStartedActivity().getData());
		assertFalse(CommonActivity.initallApk(old.getPath()));
	}

	@Test
	public void storagePathsPointIntoTheFoldersThatTheStartMakes() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Launch.start();
		String tcy = Environment.getExternalStorageDirectory().getPath() + "/tcy/";
		assertEquals(tcy + "temp/images", CommonActivity.getTempDir());
		assertEquals(tcy + "temp/", CommonActivity.getCommonFilePath());
		assertEquals(tcy + "temp/szgq_an.usl", CommonActivity.getCommonUslPath());
		assertEquals(tcy + "hsldir/", CommonActivity.getBackupCommonFilePath());
		assertEquals(tcy + "hsldir/szgq_an.usl", CommonActivity.getBackupCommonUslPath());
		assertTrue(new File(CommonActivity.getTempDir()).isDirectory());
		assertTrue(new File(tcy + "temp/splash").isDirectory());
		assertTrue(new File(CommonActivity.getCommonUslPath()).isFile());
		assertTrue(CommonActivity.isSdCardSupported());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Launch.start();
		assertFalse(CommonActivity.isExternalStorageAvaiable());
		assertEquals("", CommonActivity.getTempDir() + CommonActivity.getCommonFilePath() + CommonActivity.getCommonUslPath()
				+ CommonActivity.getBackupCommonFilePath() + CommonActivity.getBackupCommonUslPath());
	}

	@Test
	public void otherAppsAreOpenedOrReportedMissing() throws Exception {
		MainActivity activity = Launch.start();
		ShadowPackageManager packages = shadowOf(activity.getPackageManager());
		ComponentName other = new ComponentName("com.uc108.mobile.other", "com.uc108.mobile.other.Main");
		packages.addActivityIfNotPresent(other);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		packages.addIntentFilterForActivity(other, launcher);

		assertTrue(CommonActivity.isInstalled(other.getPackageName()));
		assertFalse(CommonActivity.isInstalled("com.uc108.mobile.none"));
		CommonActivity.openApk(other.getPackageName());
		CommonActivity.openApk("com.uc108.mobile.none");
		Launch.idle();
		assertEquals(other, shadowOf(activity).getNextStartedActivity().getComponent());
		assertEquals("应用未安装", ShadowToast.getTextOfLatestToast());

		// openApkInside ends the process with System.exit: keep it from ending this JVM
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
		try {
			assertEquals("exit 1", assertThrows(SecurityException.class,
					() -> CommonActivity.openApkInside(other.getPackageName(), "player", "secret")).getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		Intent inside = shadowOf(activity).getNextStartedActivity();
		assertEquals("OPEAPK_INSIDE", inside.getAction());
		assertEquals("player", inside.getStringExtra("Inside_name"));

		shadowOf(activity.getApplication()).checkActivities(true);
		CommonActivity.openBrowser("http://127.0.0.1/");
		Launch.idle();
		assertEquals("打开浏览器失败", ShadowToast.getTextOfLatestToast());

		Launch.start(Launch.launcherIntent().setAction("OPEAPK_INSIDE").putExtra("Inside_name", "player")
				.putExtra("Inside_pwd", "secret").putExtra("nameFromTcy", "tcyName").putExtra("pwdFromTcy", "tcyPwd"));
		assertEquals("player", CommonActivity.insideName());
		assertEquals("secret", CommonActivity.insidePwd());
		assertEquals("tcyName", CommonActivity.getNameFromTcy());
		assertEquals("tcyPwd", CommonActivity.getPwdFromTcy());
	}
}
