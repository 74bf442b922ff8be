/*
 * Robolectric tests of the main and game screens, run with a local config in which openPoint is
 * false, activateIndex is 0 and points is 100. Each test builds activities through main() or
 * game(), acts on views or menu items, and checks what the shadows record: started intents, drawn
 * pixels, the wallpaper, dialogs, toasts and scheduled alarms. setUp runs Device.install first, so
 * permissions, the phone id and the sound's media info exist before any activity starts.
 */
package com.tellavo.game.sikaimeinyifu_appjoy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ViewFlipper;

import com.adview.AdViewLayout;
import com.tellavo.app.wallpaper.comm.SharePresferencesUtils;
import com.tellavo.app.wallpaper.myoffer.MoreAppListActivity;
import com.tellavo.app.wallpaper.util.Configure;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {

	@Before
	public void setUp() throws Exception {
		Device.install();
		HashMap<String, Object> config = new HashMap<String, Object>();
		config.put("openPoint", false);
		config.put("activateIndex", 0);
		config.put("points", 100);
		// initConfigParams stands in for the values the server would send; with openPoint false,
		// tapping a picture starts the game without a price dialog.
		Configure.initConfigParams(config);
	}

	private static MainActivity main() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Builds GameActivity with the "girl" extra, the 1-based picture number the gallery sends.
	 */
	private static GameActivity game(int girl) {
		Intent intent = new Intent(Device.app(), GameActivity.class).putExtra("girl", girl);
		return Robolectric.buildActivity(GameActivity.class, intent).setup().get();
	}

	@Test
	public void theChosenPictureIsShownAndATapPlaysIt() {
		MainActivity main = main();
		Gallery gallery = main.findViewById(R.id.Gallery_wallpaper);
		ViewFlipper flipper = main.findViewById(R.id.ViewFlipper);
		// The gallery holds 25 pictures.
		assertEquals(25, gallery.getCount());
		for (int position : new int[] { 4, 19 }) {
			gallery.setSelection(position);
			// Idling for 100 ms lets the selection callback switch the flipper before the
			// displayed child is read.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			assertEquals(position, flipper.getDisplayedChild());

			flipper.performClick();
			Intent started = Device.nextStarted();
			assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
			// The extra is 1-based: position 4 starts girl 5, and position 19 starts girl 20.
			assertEquals(position + 1, started.getIntExtra("girl", 0));
		}
	}

	@Test
	public void rubbingUncoversTheBackPictureWithSound() {
		List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// The listener captures each MediaPlayer the game creates, so the test can check whether
		// the sound is playing.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		GameActivity game = game(3);
		View view = game.findViewById(R.id.gameView);
		Bitmap up = game.getBitmap("g3_up");
		Bitmap back = game.getBitmap("g3_back");

		long now = SystemClock.uptimeMillis();
		// A down event at (100,100) starts the sound, and the matching up event stops it.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
		assertTrue(players.get(0).isPlaying());
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 100, 0));
		assertFalse(players.get(0).isPlaying());

		Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shown));
		// After the touch, a pixel near it at (110,110) shows the back picture, while a far one at
		// (200,300) still shows the top picture.
		assertEquals(back.getPixel(110, 110), shown.getPixel(110, 110));
		assertEquals(up.getPixel(200, 300), shown.getPixel(200, 300));
		// The two pictures differ at the origin, which shows they are distinct images.
		assertNotEquals(up.getPixel(0, 0), back.getPixel(0, 0));
	}

	@Test
	public void setWallpaperSetsTheShownPicture() {
		GameActivity game = game(5);
		shadowOf(game).clickMenuItem(R.id.menu_app_setwallpaper);
		// The shadow WallpaperManager keeps the bitmap set for the system flag, and it must equal
		// the g5_up picture on screen.
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(game)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertTrue(wallpaper.sameAs(game.getBitmap("g5_up")));
		assertEquals("设置壁纸成功,按下home键可以看到效果!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void exitDialogOffersMoreAppsExitAndStay() {
		MainActivity main = main();
		shadowOf(main).clickMenuItem(R.id.menu_app_exit);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("更多...", dialog.getListView().getAdapter().getItem(0));
		shadowOf(dialog).clickOnItem(0);
		assertEquals(MoreAppListActivity.class.getName(), Device.nextStarted().getComponent().getClassName());

		// Back opens the same three-item exit dialog as the exit menu item.
		main.onBackPressed();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Item 2 closes the dialog and leaves the activity running.
		shadowOf(dialog).clickOnItem(2);
		assertFalse(main.isFinishing());
		main.onBackPressed();
		// Item 1 finishes the activity.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertTrue(main.isFinishing());
	}

	@Test
	public void moreAppsFromTheMenus() {
		// The offer menu item on both the main and the game screen opens MoreAppListActivity.
		shadowOf(main()).clickMenuItem(R.id.menu_app_offer);
		assertEquals(MoreAppListActivity.class.getName(), Device.nextStarted().getComponent().getClassName());
		shadowOf(game(1)).clickMenuItem(R.id.menu_app_offer);
		assertEquals(MoreAppListActivity.class.getName(), Device.nextStarted().getComponent().getClassName());
	}

	@Test
	public void theBannerShowsUnlessAdsWereCleared() {
		ViewGroup ad = main().findViewById(R.id.adLayout);
		assertTrue(ad.getChildAt(0) instanceof AdViewLayout);
		// clearAd stores the cleared state, so activities built afterwards add no banner child.
		SharePresferencesUtils.clearAd(Device.app());
		assertEquals(0, ((ViewGroup) main().findViewById(R.id.adLayout)).getChildCount());
		assertEquals(0, ((ViewGroup) game(1).findViewById(R.id.adLayout)).getChildCount());
	}

	@Test
	public void pushAlarmEveryTwoHoursFromStartAndBoot() {
		AlarmManager alarms = Device.app().getSystemService(AlarmManager.class);
		main();
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		// 7200 * 1000 ms is two hours, and the alarm's PendingIntent targets OnTimeup.
		assertEquals(7200 * 1000, alarm.getIntervalMs());
		assertEquals(OnTimeup.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

		// Cancelling the first alarm shows that the boot broadcast schedules a new one, rather
		// than the test seeing the old one again.
		alarms.cancel(alarm.operation);
		Device.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(7200 * 1000, shadowOf(alarms).getNextScheduledAlarm().getIntervalMs());
	}
}
