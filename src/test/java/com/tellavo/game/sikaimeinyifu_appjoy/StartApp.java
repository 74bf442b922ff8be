/*
 * Launches LoadingActivity as the launcher would, then takes each activity intent the app asks for
 * in turn. An intent with a component is started and its visible texts are printed; one without a
 * component is only printed. The loop ends once no new start request appears within 3 s. Then the
 * latest toast, any dialog still showing and a screenshot of the final screen are reported.
 */
package com.tellavo.game.sikaimeinyifu_appjoy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellavo.app.wallpaper.start.LoadingActivity;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app from its launcher activity as a device would (README's start command), follows
 * each activity it starts until it settles, then prints the screen with its texts and writes
 * target/screen.png. Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Permissions and the phone id must be set before LoadingActivity is created.
		Device.install();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(Device.app(), LoadingActivity.class);
		Activity screen = Robolectric.buildActivity(LoadingActivity.class, launch).setup().get();
		System.out.println("Screen: " + screen.getClass().getSimpleName() + " " + texts(screen.getWindow().getDecorView()));
		// Each step waits up to 3 s for a start request, so the walk ends once the app goes quiet.
		while (Device.runUntil(() -> shadowOf(Device.app()).peekNextStartedActivity() != null, 3000)) {
			Intent next = Device.nextStarted();
			// An intent without a component has no activity class to build, so it is logged and
			// skipped.
			if (next.getComponent() == null) {
				System.out.println("Asks for: " + next);
				continue;
			}
			screen = Device.start(next);
			System.out.println("Screen: " + screen.getClass().getSimpleName() + " " + texts(screen.getWindow().getDecorView()));
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog: " + texts(dialog.getWindow().getDecorView()));
		}
		View root = screen.getWindow().getDecorView();
		// The screenshot uses the decor view's laid-out size; NATIVE graphics mode makes draw
		// produce real pixels.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		try (OutputStream out = new FileOutputStream("target/screen.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/screen.png");
	}

	/**
	 * Walks the view tree depth first and brackets each non-empty TextView text; a view that is
	 * not VISIBLE hides its whole subtree.
	 */
	private static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append("[").append(((TextView) view).getText()).append("] ");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return sb.toString();
	}
}
