/*
 * Drives the catalog screens end to end under Robolectric, using ServerTest's signIn and waitFor:
 * open the catalog from the friends list, then a game's info, then a screenshot. The helpers build
 * each activity from the intent the one before it started, and wait until its progress dialog
 * closes so assertions see a filled screen. Expected screens are checked as parallel arrays of
 * view ids and strings.
 */
package jxl.Live360.org;

import static jxl.Live360.org.FriendJobsTest.colourOf;
import static jxl.Live360.org.FriendsListTest.friendsList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CatalogJobsTest extends ServerTest {
	/**
	 * Reaches the catalog through the friends list menu, the way a user does, rather than starting
	 * it directly.
	 */
	static CatalogActivity catalog() {
		Live360 list = friendsList();
		shadowOf(list).clickMenuItem(R.id.itemcatalog);
		Intent intent = shadowOf(list).getNextStartedActivity();
		CatalogActivity catalog = Robolectric.buildActivity(CatalogActivity.class, intent).setup().get();
		// The adapter is set and the dialog closed in the same handler message, so a closed dialog
		// means the rows are there.
		waitFor(() -> !catalog.pd.isShowing());
		return catalog;
	}

	static GameInfoActivity info(CatalogActivity catalog, int position) {
		// A null view is enough, because the catalog's click handler reads only the position.
		catalog.getListView().performItemClick(null, position, position);
		Intent intent = shadowOf(catalog).getNextStartedActivity();
		GameInfoActivity info = Robolectric.buildActivity(GameInfoActivity.class, intent).setup().get();
		waitFor(() -> !info.pd.isShowing());
		return info;
	}

	static String text(View screen, int id) {
		TextView view = (TextView) screen.findViewById(id);
		// Hidden views read as "(hidden)", so the expected arrays can cover a feature the game's
		// flags turn off.
		return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "(hidden)";
	}

	static int shown(ImageView image) {
		waitFor(() -> image.getDrawable() != null);
		// Pictures are compared by their pixel at (0,0) against colourOf of the same path on the
		// image host.
		return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0);
	}

	@Test
	public void theCatalogListsItsGamesByName() {
		signIn("alpha@example.com", "alphapass");
		CatalogActivity catalog = catalog();
		assertEquals("360 Live - Catalog", catalog.getTitle().toString());
		String[] names = { "Nebula Strike", "Turbo Circuit", "Block Builder", "Harbor Lights" };
		assertEquals(names.length, catalog.getListAdapter().getCount());
		for (int i = 0; i < names.length; i++) {
			TextView row = (TextView) catalog.getListAdapter().getView(i, null, catalog.getListView());
			assertEquals(names[i], row.getText().toString());
		}
	}

	@Test
	public void aGameShowsItsInfoAndOnlyTheFeaturesItsFlagsTurnOn() {
		signIn("alpha@example.com", "alphapass");
		CatalogActivity catalog = catalog();
		GameInfoActivity info = info(catalog, 0);
		View screen = info.getWindow().getDecorView();
		assertEquals("360 Live - Catalog - Nebula Strike", info.getTitle().toString());
		int[] ids = { R.id.gametitle, R.id.gamedeveloper, R.id.gamepublisher, R.id.gamegenre, R.id.gameprice,
				R.id.gamesdate, R.id.gamesrating, R.id.gamesratingdesc, R.id.gamesplayers, R.id.gamescoop, R.id.gameslink,
				R.id.gamesonline, R.id.gamesvoice, R.id.gamesleaderboards, R.id.gamesdownload, R.id.gamesdolby,
				R.id.gamesstitle };
		String[] nebula = { "Nebula Strike", "Developer: Orbit Works", "Publisher: Stellar Publishing", "Genre: Shooter",
				"Price: $59.99", "Friday, November 14 2025", "T", "Violence", "- Players 1-4", "- Coop 1-2",
				"- System Link 1-8", "- Online Multiplayer 1-16", "- Voice", "- Leaderboards", "- Content Downloads",
				"- In-game Dolby Digital", "Screenshots (3)" };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(nebula[i], text(screen, ids[i]));
		}
		assertEquals(colourOf("/boxart/P100.jpg"), shown((ImageView) info.findViewById(R.id.boxart)));
		assertEquals(3, ((LinearLayout) info.findViewById(R.id.gamescreenshots)).getChildCount());

		// The same catalog is reused, and its list still maps position 2 to Block Builder.
		View builder = info(catalog, 2).getWindow().getDecorView();
		String[] blocks = { "Block Builder", "Developer: Cube House", "Publisher: Cube House", "Genre: Family", "(hidden)",
				"Wednesday, March 20 2024", "E", "(hidden)", "- Players 1", "(hidden)", "(hidden)", "(hidden)",
				"(hidden)", "(hidden)", "(hidden)", "(hidden)", "Screenshots (1)" };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(blocks[i], text(builder, ids[i]));
		}
		assertEquals("MS Points: 800", text(builder, R.id.gamepoints));

		// A release date in another form stops the filling there, and the screen still opens.
		assertEquals("Harbor Lights", text(info(catalog, 3).getWindow().getDecorView(), R.id.gametitle));
	}

	@Test
	public void aTappedThumbnailOpensTheFullScreenshot() {
		signIn("alpha@example.com", "alphapass");
		GameInfoActivity info = info(catalog(), 1);
		ImageView thumbnail = (ImageView) ((LinearLayout) info.findViewById(R.id.gamescreenshots)).getChildAt(1);
		assertEquals(colourOf("/shots/P200/2-thumb.jpg"), shown(thumbnail));
		thumbnail.performClick();
		Intent intent = shadowOf(info).getNextStartedActivity();
		assertEquals("http://www.xbox.com/shots/P200/2.jpg", intent.getStringExtra("url"));
		// A copy cached in an earlier year, of another picture, is stale and fetched again.
		colourOf("/shots/P100/1.jpg");
		File cache = new File(Environment.getExternalStorageDirectory(), ".live360");
		File stale = new File(cache, FetchManager.md5("http://www.xbox.com/shots/P200/2.jpg"));
		// The other picture's cached file is renamed to the screenshot's cache name, md5 of its
		// URL, so the cache holds a wrong picture under that name.
		new File(cache, FetchManager.md5("http://img.gamerfeed.example/shots/P100/1.jpg")).renameTo(stale);
		Calendar lastYear = Calendar.getInstance();
		lastYear.add(Calendar.YEAR, -1);
		// Dated a year back, so the viewer treats the copy as stale.
		stale.setLastModified(lastYear.getTimeInMillis());
		ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
		// The real screenshot's colour shows that the viewer fetched it again instead of showing
		// the renamed file.
		assertEquals(colourOf("/shots/P200/2.jpg"), shown((ImageView) viewer.findViewById(R.id.imageview)));
	}
}
