/*
 * Launches every launcher activity of the app's own package against a local backend server, one
 * after another, and for each saves a picture of its window and prints the text it shows. The
 * server's URL goes into Constants before any activity is built, so every screen's requests reach
 * that server. Each activity is built and set up, and the main looper is drained before its window
 * is drawn. printTexts then walks the same window tree that was drawn.
 */
package com.vallerel.instab;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallerel.instab.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import backend.InstaBServer;

/**
 * The start (README: mvn -B test -Pstart): launches each launcher activity of the manifest as a tap
 * on its icon does, against the backend replacement, saves a picture of its window under
 * target/screens/ and prints the texts it shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void launch() throws Exception {
		// The server stays up for the whole loop and is stopped only after the last screen has
		// been pictured.
		InstaBServer server = InstaBServer.start();
		Constants.instaBserver = server.url();
		System.out.println("Backend replacement at " + server.url());

		// setPackage limits the query to this app's own launcher entries. On a device the same
		// filter would also match other apps' icons.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> entries = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
		File screens = new File("target/screens");
		screens.mkdirs();
		for (ResolveInfo entry : entries) {
			Class<? extends Activity> screen = Class.forName(entry.activityInfo.name).asSubclass(Activity.class);
			// The intent is the launcher query itself, narrowed to one component, with the
			// new-task flag a home-screen tap carries. Activities that read the launch intent
			// therefore see what they would see on a device.
			Intent tap = new Intent(launcher).setClassName(entry.activityInfo.packageName, entry.activityInfo.name)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Activity activity = Robolectric.buildActivity(screen, tap).setup().get();
			// Draining the main looper runs work posted during setup, such as layout passes and
			// callbacks from the backend. Without it the picture could show a half-built screen.
			shadowOf(Looper.getMainLooper()).idle();

			View window = activity.getWindow().getDecorView();
			// The bitmap takes the decor view's measured size, so it covers the whole window
			// including the action bar. Native graphics mode makes draw() produce real pixels.
			Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
			window.draw(new Canvas(picture));
			File png = new File(screens, screen.getSimpleName() + ".png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				// PNG is lossless, so the quality argument of 100 has no effect on the output.
				picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("== " + screen.getName() + " (" + png.getPath() + ")");
			printTexts(window);
		}
		server.stop();
	}

	/**
	 * Depth-first over the view tree. A view that is not shown is skipped together with all of its
	 * children, so text on hidden pages or in gone panels is never printed.
	 */
	private static void printTexts(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			String shown = text.getText().length() > 0 ? text.getText().toString() : "";
			// An empty field prints its hint in square brackets, so an empty input still shows
			// which field it is. Views with neither text nor hint print nothing.
			if (shown.length() == 0 && text.getHint() != null) {
				shown = "[" + text.getHint() + "]";
			}
			if (shown.length() > 0) {
				System.out.println("  " + shown);
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
