/*
 * Covers signing in and the friends list under Robolectric: credentials saved on success, an error
 * dialog and nothing saved on failure, friends grouped under counted status headers, row recycling
 * and the timed refresh. The static helpers build AccountActivity or Live360 and wait for their
 * background work. Other test classes reuse friendsList, openFriendsList and row to reach the
 * list.
 */
package jxl.Live360.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class FriendsListTest extends ServerTest {
	static AccountActivity signInWith(String email, String password) {
		AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.txtuser)).setText(email);
		((EditText) activity.findViewById(R.id.txtpass)).setText(password);
		((Button) activity.findViewById(R.id.buttonsignin)).performClick();
		// Success finishes the activity, while failure replaces the progress dialog with an error
		// alert; either way ends the wait.
		waitFor(() -> activity.isFinishing() || !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return activity;
	}

	@Test
	public void goodCredentialsAreSavedAndOpenTheFriendsList() {
		AccountActivity activity = signInWith("alpha@example.com", "alphapass");
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(Live360.class.getName(), next.getComponent().getClassName());
		SharedPreferences pref = activity.getSharedPreferences("pref", Context.MODE_PRIVATE);
		assertEquals("alpha@example.com", pref.getString("user", ""));
		assertEquals("alphapass", pref.getString("pass", ""));
	}

	@Test
	public void badCredentialsShowAnErrorAndSaveNothing() {
		AccountActivity activity = signInWith("alpha@example.com", "wrong");
		assertEquals("Error Signing In", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals("", activity.getSharedPreferences("pref", Context.MODE_PRIVATE).getString("user", ""));
		assertTrue(!activity.isFinishing());
		assertTrue(FetchManager.GetFriends("alpha@example.com", "wrong", "", true).isEmpty());
	}

	/** The friends list, opened and loaded. */
	static ActivityController<Live360> openFriendsList() {
		ActivityController<Live360> controller = Robolectric.buildActivity(Live360.class).setup();
		Live360 activity = controller.get();
		// Waits for rows, not just an adapter, so callers see a loaded list.
		waitFor(() -> activity.getListAdapter() != null && activity.getListAdapter().getCount() > 0);
		return controller;
	}

	static Live360 friendsList() {
		return openFriendsList().get();
	}

	/** The view of a list row, as the list shows it. */
	static TextView row(ListActivity activity, int position, int id) {
		return (TextView) activity.getListAdapter().getView(position, null, activity.getListView()).findViewById(id);
	}

	@Test
	public void friendsAreGroupedByStatusUnderCountedHeaders() {
		signIn("alpha@example.com", "alphapass");
		Live360 activity = friendsList();
		ListAdapter list = activity.getListAdapter();
		String[] rows = { "Online (2)", "BravoSix", "HotelKilo", "Away (1)", "CharlieFox", "Offline (1)", "DeltaRay",
				"Pending (2)", "EchoBase", "FoxtrotUno" };
		assertEquals(rows.length, list.getCount());
		for (int i = 0; i < rows.length; i++) {
			// In the expected array, headers are the entries ending in ")"; they must be TextViews
			// and disabled, while friend rows must be enabled.
			boolean header = rows[i].endsWith(")");
			assertEquals(rows[i], header ? ((TextView) list.getItem(i)).getText().toString() : list.getItem(i).toString());
			assertEquals(!header, list.isEnabled(i));
		}
		assertEquals("BravoSix", row(activity, 1, R.id.label).getText().toString());
		assertEquals("Playing Turbo Circuit", row(activity, 1, R.id.labelInfo).getText().toString());
		assertEquals("Lap 3 of 5", row(activity, 1, R.id.labelInfo2).getText().toString());
		assertEquals("8300", row(activity, 1, R.id.labelScore).getText().toString());
		// Row 6 is DeltaRay, offline, drawn in the grey that the recycling check below expects.
		assertEquals(0xFF333333, row(activity, 6, R.id.label).getCurrentTextColor());

		// A cell recycled between online and offline rows keeps neither one's name colour nor game icon.
		View cell = list.getView(1, null, activity.getListView());
		ImageView game = (ImageView) cell.findViewById(R.id.iconGame);
		waitFor(() -> game.getDrawable() != null);
		list.getView(6, cell, activity.getListView());
		assertEquals(0xFF333333, ((TextView) cell.findViewById(R.id.label)).getCurrentTextColor());
		assertEquals(R.drawable.clear, shadowOf(game.getDrawable()).getCreatedFromResId());
		list.getView(1, cell, activity.getListView());
		assertEquals(row(activity, 1, R.id.label).getCurrentTextColor(), ((TextView) cell.findViewById(R.id.label)).getCurrentTextColor());
	}

	@Test
	public void theListRefreshesEverySixMinutesOnceItsCacheIsStale() {
		signIn("alpha@example.com", "alphapass");
		ActivityController<Live360> controller = openFriendsList();
		Live360 activity = controller.get();
		// GolfTango is added on the server behind the list's back, so only a reload can show it.
		FetchManager.ManageFriends("alpha@example.com", "alphapass", "GolfTango", "Add");
		File cache = new File(Environment.getExternalStorageDirectory(), ".live360/" + FetchManager.md5("alpha@example.comfriendslist"));
		// After five idle minutes the list keeps its 10 rows, because the cache file is still
		// fresh.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
		assertEquals(10, activity.getListAdapter().getCount());
		// Backdated by six minutes, the cache is now stale.
		cache.setLastModified(System.currentTimeMillis() - 6 * 60 * 1000);
		// One more minute brings the clock to six, the timer reloads from the server, and
		// GolfTango becomes the eleventh row.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		waitFor(() -> activity.getListAdapter().getCount() == 11);
		assertEquals("GolfTango", activity.getListAdapter().getItem(10).toString());
		controller.destroy();
		// Destroying the activity must remove the pending timer, or it would fire after the screen
		// is gone.
		assertFalse(activity.handleTimers.hasCallbacks(activity.runTimer));
	}
}
