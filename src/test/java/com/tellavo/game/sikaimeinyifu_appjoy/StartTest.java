/*
 * Drives the loading screen's start-up under Robolectric against a local content server and checks
 * where each login answer leads: the main screen, the offer page, an update dialog with download
 * and install, or a toast when there is no network or the server is down. Each test starts from an
 * emptied config and no saved settings file, puts fields in the server's info map before building
 * LoadingActivity, and then waits until an activity is started or an alert dialog appears. Started
 * intents are read back in order through Device.nextStarted.
 */
package com.tellavo.game.sikaimeinyifu_appjoy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tellavo.app.wallpaper.myoffer.OfferActivity;
import com.tellavo.app.wallpaper.net.ImagesApiAccessor;
import com.tellavo.app.wallpaper.start.LoadingActivity;
import com.tellavo.app.wallpaper.util.Configure;
import com.tellavo.app.wallpaper.util.SeriaObject;
import com.tellavo.app.wallpaper.util.Utils;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * Made new in setUp and stopped in tearDown. Tests shape its login answer through info and
	 * refuseLogins, and read the request back from lastQuery.
	 */
	private ContentServer server;

	@Before
	public void setUp() throws Exception {
		Device.install();
		// A fresh install: no login answer kept from an earlier test.
		Configure.initConfigParams(new HashMap<String, Object>());
		// Both the in-memory config and the file copy are reset, because the first test checks
		// each of them on its own.
		new File(Utils.FILE_SETTING_OBJ).delete();
		server = new ContentServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void loginKeepsTheAnswerAndOpensTheMainScreen() throws Exception {
		server.info.put("points", 80);
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		assertEquals("版本 1.0", ((TextView) loading.findViewById(R.id.id_tv_version)).getText().toString());

		// The assert fails if runUntil reports that no activity was started, so a lost login
		// answer ends the test with a failure.
		assertTrue(Device.runUntil(() -> shadowOf(Device.app()).peekNextStartedActivity() != null));
		Intent next = Device.nextStarted();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(server.lastQuery.contains("action=login"));
		assertTrue(server.lastQuery.contains("userId=860000000000001"));
		// The 80 put into info above must reach both the live config and the settings read back
		// from disk.
		assertEquals(80, Configure.getConfig().get("points"));
		assertEquals(80, SeriaObject.readLoginConfig().get("points"));
		assertTrue(loading.isFinishing());
	}

	private static String started() {
		return Device.nextStarted().getComponent().getClassName();
	}

	/**
	 * Waiting for either event is needed because a newer versionCode in the answer shows a dialog
	 * instead of starting the next screen.
	 */
	private static LoadingActivity startAndWaitForAnswer() throws Exception {
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		assertTrue(Device.runUntil(() -> shadowOf(Device.app()).peekNextStartedActivity() != null
				|| ShadowAlertDialog.getLatestAlertDialog() != null));
		return loading;
	}

	@Test
	public void withoutNetworkAToastThenTheMainScreenAfterTwoSeconds() {
		ConnectivityManager cm = Device.app().getSystemService(ConnectivityManager.class);
		shadowOf(cm).setDefaultNetworkActive(false);
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		assertEquals("当前网络不可用,系统自动退出!", ShadowToast.getTextOfLatestToast());
		// Splitting the two-second delay into 1900 ms and 100 ms shows that nothing has started at
		// 1.9 s and the main screen has started by 2.0 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertEquals(null, Device.nextStarted());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(MainActivity.class.getName(), started());
		assertTrue(loading.isFinishing());
	}

	@Test
	public void whenTheServerIsDownATimeoutToastThenTheMainScreen() throws Exception {
		server.stop();
		startAndWaitForAnswer();
		assertEquals("网络连接超时,请稍后再试!", ShadowToast.getTextOfLatestToast());
		assertEquals(MainActivity.class.getName(), started());
		// The condition is never true, so this only lets time pass, up to 300. A second, late
		// start of the main screen would then show up below.
		Device.runUntil(() -> false, 300);
		assertEquals(null, Device.nextStarted());
	}

	@Test
	public void whenTheFirstServerFailsTheSecondAnswersTheLogin() throws Exception {
		ImagesApiAccessor.ondestory();
		// The first login is refused, so only a second server can answer. openIndex true then
		// proves that answer got through by leading to OfferActivity.
		server.refuseLogins = 1;
		server.info.put("openIndex", true);
		startAndWaitForAnswer();
		assertEquals(OfferActivity.class.getName(), started());
		assertEquals(true, Configure.getConfig().get("openIndex"));
	}

	@Test
	public void aSecondStartKeepsTheImageFolder() throws Exception {
		startAndWaitForAnswer();
		// The static path is recorded after the first start, and the second start must leave it
		// unchanged.
		String folder = Utils.FILE_DIR_IMAGE_DATA;
		startAndWaitForAnswer();
		assertEquals(folder, Utils.FILE_DIR_IMAGE_DATA);
	}

	@Test
	public void aNewerVersionOffersTheUpdateWhichIsDownloadedAndInstalled() throws Exception {
		server.info.put("versionCode", 2);
		startAndWaitForAnswer();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("应用有了新版本,更新说明:\n修正了一些问题", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		assertTrue(Device.runUntil(() -> shadowOf(Device.app()).peekNextStartedActivity() != null));
		ProgressBar progress = ShadowDialog.getLatestDialog().findViewById(R.id.id_pb_loading);
		Intent install = Device.nextStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals("update.apk", apk.getName());
		// Max and progress both equal the file's length, so the download counted every byte it
		// wrote.
		assertEquals(apk.length(), progress.getMax());
		assertEquals(apk.length(), progress.getProgress());
		assertTrue(Files.readString(apk.toPath()).startsWith("Stand-in APK"));
	}

	@Test
	public void aFailedUpdateDownloadOpensNoInstaller() throws Exception {
		server.info.put("versionCode", 2);
		// The update URL points at a file name the test expects the download to fail on.
		server.info.put("updateApkUrl", System.getProperty("content.server") + "/apk/missing.apk");
		startAndWaitForAnswer();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		// Once the progress dialog closes, no installer intent may exist and no partial file may
		// stay in FILE_LOCAL_APK.
		assertTrue(Device.runUntil(() -> !progress.isShowing()));
		assertEquals(null, Device.nextStarted());
		assertFalse(new File(Utils.FILE_LOCAL_APK, "missing.apk").exists());
	}

	@Test
	public void theUpdateCanWaitAndTheMainScreenOpens() throws Exception {
		server.info.put("versionCode", 2);
		startAndWaitForAnswer();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Idling runs the work posted by the click before the started screen is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MainActivity.class.getName(), started());
	}

	@Test
	public void openIndexShowsTheOfferPageWhichLeadsToTheMainScreen() throws Exception {
		server.info.put("openIndex", true);
		startAndWaitForAnswer();
		// The offer page is built from the intent the loading screen started, so it gets the same
		// extras.
		OfferActivity offer = (OfferActivity) Device.start(Device.nextStarted());
		offer.findViewById(R.id.id_btn_run_behand).performClick();
		assertEquals(MainActivity.class.getName(), started());
		assertTrue(offer.isFinishing());
	}
}
