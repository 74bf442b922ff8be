package com.tellavo.game.sikaimeinyifu_appjoy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.tellavo.app.wallpaper.myoffer.MoreAppListActivity;
import com.tellavo.app.wallpaper.util.Configure;
import com.tellavo.app.wallpaper.util.Utils;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
	/**
	 * The port must match the content.server system property, since ContentServer binds to that
	 * port.
	 */
	private static final String PAGE = "http://127.0.0.1:18080/moreapps.html";
	private ContentServer server;
	private WebView webView;

	@Before
	public void setUp() throws Exception {
		Device.install();
		server = new ContentServer();
		HashMap<String, Object> config = new HashMap<String, Object>();
		config.put("offerUrl", PAGE);
		Configure.initConfigParams(config);
		new File(Utils.FILE_LOCAL_APK).mkdirs();
		webView = Robolectric.buildActivity(MoreAppListActivity.class).setup().get().findViewById(R.id.id_wb_Webapplist);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Takes the next started intent, checks that it is a package-installer view, and returns the
	 * file it points at.
	 */
	private File installerFile() {
		Intent install = Device.nextStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		return new File(install.getData().getPath());
	}

	@Test
	public void theConfiguredPageLoadsAndANewApkIsDownloadedThenInstalled() throws Exception {
		assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
		// Deleting any earlier copy makes the download path run instead of the saved-file path.
		new File(Utils.FILE_LOCAL_APK, "update.apk").delete();
		shadowOf(webView).getDownloadListener().onDownloadStart("http://127.0.0.1:18080/apk/update.apk", "",
				"", "application/vnd.android.package-archive", 0);
		// The download finishes off the main thread, so the looper is run until an activity start
		// appears, for up to 10 s.
		assertTrue(Device.runUntil(() -> shadowOf(Device.app()).peekNextStartedActivity() != null));
		File apk = installerFile();
		assertEquals(new File(Utils.FILE_LOCAL_APK, "update.apk"), apk);
		assertTrue(Files.readString(apk.toPath()).startsWith("Stand-in APK"));
	}

	@Test
	public void anApkAlreadySavedIsOpenedWithoutDownloading() throws Exception {
		File saved = new File(Utils.FILE_LOCAL_APK, "saved.apk");
		// With the file already present no download is made; its unchanged content afterwards
		// shows it was not overwritten.
		Files.writeString(saved.toPath(), "saved before");
		shadowOf(webView).getDownloadListener().onDownloadStart("http://127.0.0.1:18080/apk/saved.apk", "", "",
				"application/vnd.android.package-archive", 0);
		// With no download to wait for, one idle of the main looper is enough.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(saved, installerFile());
		assertEquals("saved before", Files.readString(saved.toPath()));
	}
}
