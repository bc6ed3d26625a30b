package com.uc108.mobile.mgdd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.view.Gravity;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void vibrationReachesTheVibrator() throws Exception {
		MainActivity activity = Launch.start();
		ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
		MainActivity.VibrateShort();
		assertEquals(200, vibrator.getMilliseconds());
		MainActivity.VibrateLong();
		assertEquals(500, vibrator.getMilliseconds());
		MainActivity.VibratePattern(1);
		assertArrayEquals(new long[] { 50, 500, 50, 500 }, vibrator.getPattern());
		assertEquals(1, vibrator.getRepeat());
		MainActivity.CancelVibrate();
		assertTrue(vibrator.isCancelled());
	}

	@Test
	public void callCentreChat() throws Exception {
		MainActivity activity = Launch.start();
		MainActivity.loginHX(7);
		Launch.await(() -> "mgdd_7".equals(activity.getUserName()));
		MainActivity.loginHX(7);
		String[] refused = new String[1];
		EMChatManager.getInstance().login("mgdd_7", "7_mgdd", new EMCallBack() {
			public void onSuccess() { refused[0] = ""; }
			public void onProgress(int progress, String status) { }
			public void onError(int code, String error) { refused[0] = error; }
		});
		Launch.await(() -> refused[0] != null);
		assertEquals("wrong user name or password", refused[0]);

		MainActivity.SendMessageToCallCenter("");
		MainActivity.SendMessageToCallCenter("牌局卡住了");
		Launch.await(() -> Launch.gameGot("MainActivity.ShowSpMessage(牌局卡住了)"));
		List<EMMessage> messages = EMChatManager.getInstance().getConversation("mgdd_admin").getAllMessages();
		assertEquals(1, messages.size());
		assertEquals("mgdd_7", messages.get(0).getFrom());
		assertEquals("牌局卡住了", messages.get(0).getBody().getMessage());
		assertEquals(Collections.singleton("mgdd_admin"), activity.getContactList().keySet());
		assertEquals(1, ShadowLog.getLogsForTag("MyHXSDKHelper").stream().filter(l -> l.msg.equals("logged in: mgdd_7")).count());
	}

	@Test
	public void toastShowsCentred() throws Exception {
		Launch.start();
		MainActivity.toastOnCenter("网络已断开");
		assertEquals("网络已断开", ShadowToast.getTextOfLatestToast());
		assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
	}
}
