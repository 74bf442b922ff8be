package com.tellavo.game.sikaimeinyifu_appjoy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part that a device does for the app under Robolectric: install-time permissions, a
 * phone id, the decoded sound, running the looper and the app's threads, and starting the
 * activities the app asks for.
 */
public class Device {

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	public static void install() throws PackageManager.NameNotFoundException {
		Application app = app();
		shadowOf(app).grantPermissions(app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		shadowOf((TelephonyManager) app.getSystemService(Application.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		ShadowMediaPlayer.addMediaInfo(
				DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.sound),
				new ShadowMediaPlayer.MediaInfo(300, 0));
	}

	/** Runs the main looper, and gives the app's threads time, until done holds or 10 s pass. */
	public static boolean runUntil(BooleanSupplier done) throws InterruptedException {
		return runUntil(done, 10000);
	}

	public static boolean runUntil(BooleanSupplier done, int millis) throws InterruptedException {
		for (int i = 0; i < millis / 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	/** The next activity intent the app asked for, or null. */
	public static Intent nextStarted() {
		return shadowOf(app()).getNextStartedActivity();
	}

	/** Starts the activity of intent, as the system would. */
	@SuppressWarnings("unchecked")
	public static Activity start(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}
}
