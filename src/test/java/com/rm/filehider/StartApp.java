/*
 * The order matters: the activity is built and made visible, then its pending permission request
 * is answered, and only after the main looper is idled is the screen read. Texts are printed depth
 * first and skip views that are not shown, then the whole decor view is drawn into a bitmap at the
 * configured screen size.
 */
package com.rm.filehider;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app with Robolectric as the Android host: runs MainActivity, grants the storage
 * permission it asks for, prints what the screen shows and saves a screenshot in target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		// Calling visible() attaches and lays out the window, so the decor view has a real width
		// and height to draw later.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		// The permission is granted in the shadow application before the result is delivered, so
		// later permission checks agree with the result.
		shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
		// The result array has one entry, so it matches a single requested permission.
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[] {PackageManager.PERMISSION_GRANTED});
		// Idling runs the work the activity posted in response to the grant, such as a dialog or a
		// list refresh.
		shadowOf(Looper.getMainLooper()).idle();

		View screen = activity.getWindow().getDecorView();
		System.out.println("== " + activity.getTitle() + " ==");
		printTexts(screen);
		// The latest dialog may already be dismissed, so it is printed only while it still shows.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== dialog ==");
			printTexts(dialog.getWindow().getDecorView());
		}

		// With xhdpi at 2 pixels per dp, a 360 by 640 dp screen gives a bitmap of about 720 by
		// 1280 pixels.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and opening the stream fails if target/
		// does not exist.
		File png = new File("target/start-screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}

	/**
	 * Returns at once for a view that is not shown, so a hidden branch and all its children print
	 * nothing.
	 */
	private static void printTexts(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
