/*
 * Gives each Robolectric test a fresh server state, empty app caches and no cache files, plus
 * helpers that sign in by writing credentials into the app's "pref" preferences and that wait for
 * asynchronous work by pumping the main looper.
 */
package jxl.Live360.org;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import gamerfeed.GamerfeedServer;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the tests that talk to the gamerfeed stand-in: its state, the app's static caches and
 * its cache files start fresh for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
	@Before
	public void freshState() throws Exception {
		// start() reloads the data file even when the server is already listening, so writes from
		// an earlier test never carry over.
		GamerfeedServer.start();
		FetchManager.getGamertags().clear();
		GamercardManager.cache = new SoftCache();
		delete(new File(Environment.getExternalStorageDirectory(), ".live360"));
	}

	/**
	 * Children go first because a folder that still holds files can't be deleted; for a plain or
	 * missing file listFiles gives null, and only the file itself is deleted.
	 */
	static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	/** Signed in as the app leaves it after a good sign-in. */
	static void signIn(String email, String password) {
		RuntimeEnvironment.getApplication().getSharedPreferences("pref", Context.MODE_PRIVATE).edit()
				.putString("user", email).putString("pass", password).commit();
	}

	/** Runs the main looper, as the app's handlers need, until the condition holds. */
	static void waitFor(BooleanSupplier condition) {
		// Fails the test after 30 seconds; each round idles the looper, then sleeps 20 ms so that
		// background threads can progress.
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
