/*
 * Tests the points flow with openPoint true. An action that costs points shows a price dialog
 * titled 温馨提示, and its negative button leads to ChannelManagerActivity, where btn_open spends
 * points from the UUAppConnect balance to unlock a game or clear ads. Each test seeds the balance
 * with awardPoints before building activities. A ContentServer serves the plugin APK that is
 * offered when the channel plugin is missing. Results are checked through toasts, finishing state
 * and SharePresferencesUtils.
 */
package com.tellavo.game.sikaimeinyifu_appjoy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tellavo.app.wallpaper.comm.SharePresferencesUtils;
import com.tellavo.app.wallpaper.offer.ChannelManagerActivity;
import com.tellavo.app.wallpaper.util.Configure;
import com.tellavo.app.wallpaper.util.Utils;
import com.uucun.adsdk.UUAppConnect;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PointsTest {
	private ContentServer server;

	@Before
	public void setUp() throws Exception {
		// Permissions and the phone id must exist before any activity is built.
		Device.install();
		HashMap<String, Object> config = new HashMap<String, Object>();
		config.put("openPoint", true);
		config.put("activateIndex", 0);
		config.put("points", 100);
		Configure.initConfigParams(config);
		// The server serves the plugin APK that the last test downloads.
		server = new ContentServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Answers the price dialog, then opens the points screen it asks for once the balance is read. */
	private static ChannelManagerActivity pointsScreen(String message) throws Exception {
		AlertDialog price = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("温馨提示", shadowOf(price).getTitle().toString());
		assertTrue(shadowOf(price).getMessage().toString().contains(message));
		// The negative button asks for the points screen; the framework only records that intent,
		// so Device.start builds the activity by hand.
		price.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The first idle lets the click post its start request; the idle after start lets the
		// balance read fill in the text views.
		shadowOf(Looper.getMainLooper()).idle();
		ChannelManagerActivity points = (ChannelManagerActivity) Device.start(Device.nextStarted());
		shadowOf(Looper.getMainLooper()).idle();
		return points;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void tooFewPointsKeepTheGameLocked() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.ViewFlipper).performClick();
		// No points were awarded, so the balance is 0, below the price of 100.
		ChannelManagerActivity points = pointsScreen("永久开启此游戏仅需要 100 积分");
		assertEquals("您共有 0 积分,开启需要 100 积分", text(points, R.id.id_tv_points));
		assertEquals("当前积分: 0", text(points, R.id.tv_content_appjoy));

		points.findViewById(R.id.btn_open).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// With too few points the screen stays open and the flag read by checks for key "0" stays
		// false.
		assertEquals("您的积分不足,请先免费赚取积分!", ShadowToast.getTextOfLatestToast());
		assertFalse(points.isFinishing());
		assertFalse(SharePresferencesUtils.checks(main, "0"));
	}

	@Test
	public void spendingThePriceUnlocksTheGameForGood() throws Exception {
		// 120 points minus the price of 100 leaves 20, which the balance check at the end expects.
		UUAppConnect.getInstance(Device.app()).awardPoints(120);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.menu_app_open);
		ChannelManagerActivity points = pointsScreen("100 积分");
		assertEquals("您共有 120 积分,开启需要 100 积分", text(points, R.id.id_tv_points));

		points.findViewById(R.id.btn_open).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(points.isFinishing());
		assertEquals("恭喜完成激活!", ShadowToast.getTextOfLatestToast());
		assertTrue(SharePresferencesUtils.checks(main, "0"));

		// Once unlocked, tapping the flipper starts GameActivity directly, and the open menu only
		// reports that it is already done.
		main.findViewById(R.id.ViewFlipper).performClick();
		assertEquals(GameActivity.class.getName(), Device.nextStarted().getComponent().getClassName());
		shadowOf(main).clickMenuItem(R.id.menu_app_open);
		assertEquals("您已经激活过该应用了", ShadowToast.getTextOfLatestToast());
		// getPoints reports through a listener; a failure throws AssertionError from inside it.
		UUAppConnect.getInstance(main).getPoints(new com.uucun.adsdk.UpdatePointListener() {
			public void onSuccess(String unit, int total) {
				assertEquals(20, total);
			}

			public void onError(String msg) {
				throw new AssertionError(msg);
			}
		});
	}

	@Test
	public void fiftyPointsClearTheAdsOnce() throws Exception {
		// 50 points exactly covers the ad-clearing price named in the dialog.
		UUAppConnect.getInstance(Device.app()).awardPoints(50);
		Intent intent = new Intent(Device.app(), GameActivity.class).putExtra("girl", 2);
		GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
		shadowOf(game).clickMenuItem(R.id.menu_app_clear);
		ChannelManagerActivity points = pointsScreen("清除广告仅需要 50 积分");
		points.findViewById(R.id.btn_open).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// Clearing hides the ad layout at once and is stored, so the second try only shows a
		// toast.
		assertEquals(View.GONE, game.findViewById(R.id.adLayout).getVisibility());
		assertTrue(SharePresferencesUtils.isClearedAd(game));
		shadowOf(game).clickMenuItem(R.id.menu_app_clear);
		assertEquals("您已经清除过广告了!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutTheChannelPluginItsInstallIsOffered() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.ViewFlipper).performClick();
		ChannelManagerActivity points = pointsScreen("100 积分");
		new File(Utils.FILE_LOCAL_APK).mkdirs();

		// checkActivities(true) makes a start fail when no activity resolves, so the plugin counts
		// as absent and the install offer appears.
		shadowOf(Device.app()).checkActivities(true);
		points.findViewById(R.id.btn_nogetpoints).performClick();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("还没有安装积分插件,安装后即可使用插件中的积分。", shadowOf(offer).getMessage().toString());

		shadowOf(Device.app()).checkActivities(false); // a device has a package installer
		// The neutral button downloads the plugin APK in the background; the test waits for the
		// installer intent and then reads the saved file.
		offer.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		assertTrue(Device.runUntil(() -> shadowOf(Device.app()).peekNextStartedActivity() != null));
		Intent install = Device.nextStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		File apk = new File(install.getData().getPath());
		assertEquals("channel_plugin.apk", apk.getName());
		assertTrue(Files.readString(apk.toPath()).startsWith("Stand-in for the channel plugin APK"));
	}
}
