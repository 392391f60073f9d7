/*
 * Runs from main without an IDE runner: JUnitCore executes start(), so ServerTest's fresh server
 * and caches apply. Each failure's stack trace goes to stderr, and the exit code is 0 on success
 * and 1 otherwise.
 */
package jxl.Live360.org;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.robolectric.Robolectric;

/**
 * The start command (no test): brings the gamerfeed stand-in up, signs in on the account screen
 * with -Demail and -Dpassword (pom.xml gives the stand-in's first account), opens the launcher as the
 * app does, prints the screen's text and saves it as target/live360.png.
 */
public class StartApp extends ServerTest {
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(StartApp.class);
		result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		FriendsListTest.signInWith(System.getProperty("email"), System.getProperty("password"));
		Live360 activity = Robolectric.buildActivity(Live360.class).setup().get();
		waitFor(() -> activity.getListAdapter() != null);
		// Once the list exists, three more seconds of looper time let later loads land before the
		// capture.
		long settle = System.currentTimeMillis() + 3000;
		waitFor(() -> System.currentTimeMillis() > settle);
		print(activity);
	}

	static void print(Activity activity) throws Exception {
		View screen = activity.getWindow().getDecorView();
		System.out.println("== " + activity.getTitle());
		printText(screen);
		// The bitmap takes the decor view's laid-out size, and the whole window is drawn into it
		// before being written as PNG.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/live360.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved target/live360.png");
	}

	static void printText(View view) {
		// Walks depth-first in child order and prints only TextViews that are shown and non-empty,
		// so hidden views and blank labels are left out.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printText(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
