package com.tellavo.game.sikaimeinyifu_appjoy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.tellavo.app.wallpaper.start.LoadingActivity;
import com.tellavo.app.wallpaper.util.Configure;
import com.tellavo.app.wallpaper.util.SeriaObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private ContentServer server;

	@Before
	public void setUp() throws Exception {
		Device.install();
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

		assertTrue(Device.runUntil(() -> shadowOf(Device.app()).peekNextStartedActivity() != null));
		Intent next = Device.nextStarted();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(server.lastQuery.contains("action=login"));
		assertTrue(server.lastQuery.contains("userId=860000000000001"));
		assertEquals(80, Configure.getConfig().get("points"));
		assertEquals(80, SeriaObject.readLoginConfig().get("points"));
		assertTrue(loading.isFinishing());
	}
}
