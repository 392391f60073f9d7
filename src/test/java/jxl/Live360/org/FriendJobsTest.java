/*
 * Exercises the friend screens end to end: adding a friend, the tabs a list row opens, the
 * gamercard, profile and games tabs, the friend menu actions and the landscape coverflow. The
 * helpers chain activities as the app does, building each one from the intent the previous one
 * started. colourOf fetches a picture straight from the image host, so pixels drawn by the app can
 * be compared with it. Each test signs in first and uses waitFor for background loads before
 * asserting.
 */
package jxl.Live360.org;

import static jxl.Live360.org.FriendsListTest.friendsList;
import static jxl.Live360.org.FriendsListTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTabHost.ShadowTabSpec;

public class FriendJobsTest extends ServerTest {
	static List<String> gamertags(Live360 list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getListAdapter().getCount(); i++) {
			Object item = list.getListAdapter().getItem(i);
			// Headers in the merged list are TextViews, and friend rows are objects whose text is
			// their gamertag, so both become plain strings.
			names.add(item instanceof TextView ? ((TextView) item).getText().toString() : item.toString());
		}
		return names;
	}

	/** The friend tabs that the list's row for gamerTag opens. */
	static GamerTabActivity openFriend(Live360 list, String gamerTag) {
		// Callers must pass a tag the list shows; otherwise the position is -1.
		int position = gamertags(list).indexOf(gamerTag);
		ListView view = list.getListView();
		view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(GamerTabActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(GamerTabActivity.class, intent).setup().get();
	}

	static int colourOf(String path) {
		// Besides giving the colour at (0,0), this leaves the picture cached under the md5 of its
		// URL. The thumbnail test in CatalogJobsTest relies on that file.
		return new DrawableManager().fetchDrawable("http://img.gamerfeed.example" + path, 1).getPixel(0, 0);
	}

	@Test
	public void addSendsTheRequestAndTheListReloadsWithItPending() {
		signIn("alpha@example.com", "alphapass");
		Live360 list = friendsList();
		shadowOf(list).clickMenuItem(R.id.additem);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.edit_gamertag)).setText("GolfTango");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> gamertags(list).contains("GolfTango"));
		List<String> names = gamertags(list);
		// The Pending header held 2, EchoBase and FoxtrotUno, and the new request joins after
		// them. So the header sits three rows above GolfTango and now reads 3.
		assertEquals("Pending (3)", names.get(names.indexOf("GolfTango") - 3));
		assertEquals("Friend request sent", row(list, names.indexOf("GolfTango"), R.id.labelInfo).getText().toString());
	}

	/** The activity that the friend's tab with this tag opens. */
	static <T extends Activity> T tab(GamerTabActivity tabs, String tag, Class<T> type) {
		// The tab's content intent is built into its activity here, instead of letting the TabHost
		// load it.
		Intent intent = shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void aRowOpensTheGamercardProfileAndGamesTabs() {
		signIn("alpha@example.com", "alphapass");
		GamerTabActivity tabs = openFriend(friendsList(), "BravoSix");
		assertEquals("360 Live - BravoSix", tabs.getTitle().toString());
		TabHost host = tabs.getTabHost();
		String[][] specs = { { "tab_test2", "Gamercard" }, { "tab_test1", "Profile" }, { "tab_test3", "Games" } };
		for (String[] spec : specs) {
			ShadowTabSpec tab = shadowOf(shadowOf(host).getSpecByTag(spec[0]));
			assertEquals(spec[1], tab.getIndicatorLabel());
			assertEquals("BravoSix", tab.getContentAsIntent().getStringExtra("gamerTag"));
		}
		assertEquals("tab_test2", host.getCurrentTabTag());
	}

	@Test
	public void theGamercardIsDrawnFromTheFriendsDataAndKept() {
		signIn("alpha@example.com", "alphapass");
		GamercardActivity card = tab(openFriend(friendsList(), "BravoSix"), "tab_test2", GamercardActivity.class);
		// The card image has no id, so it is reached by its place in the layout tree, and a layout
		// change breaks this path.
		ViewGroup scroll = (ViewGroup) ((ViewGroup) ((ViewGroup) card.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
		ImageView shown = (ImageView) ((ViewGroup) scroll.getChildAt(0)).getChildAt(0);
		waitFor(() -> shown.getDrawable() != null);
		Bitmap drawn = GamercardManager.GetGamercard(card.getResources(), FetchManager.getGamertags().get("BravoSix"));
		// Same object, not just equal pixels: the second GetGamercard call returns the kept bitmap
		// already on screen.
		assertSame(drawn, ((BitmapDrawable) shown.getDrawable()).getBitmap());
		Bitmap background = BitmapFactory.decodeResource(card.getResources(), R.drawable.card480);
		assertEquals(background.getWidth(), drawn.getWidth());
		assertEquals(background.getHeight() + 100, drawn.getHeight());
		// Single pixels place each picture on the card: the tile near (30,80), two game icons side
		// by side at height 150, and the avatar near the top right corner.
		assertEquals(colourOf("/tile/BravoSix.png"), drawn.getPixel(30, 80));
		assertEquals(colourOf("/game/2.png"), drawn.getPixel(25, 150));
		assertEquals(colourOf("/game/3.png"), drawn.getPixel(62, 150));
		assertEquals(colourOf("/avatar/BravoSix.png"), drawn.getPixel(drawn.getWidth() - 10, 10));
		assertTrue(new File(GamercardManager.localPath, FetchManager.md5("gamercard-BravoSix")).exists());

		Gamertag missingTile = FetchManager.getGamertags().get("HotelKilo");
		// With its tile URL moved to port 81, the card is still drawn at full height, but no cache
		// file is written for it.
		missingTile.setTileUrl("http://img.gamerfeed.example:81/tile/HotelKilo.png");
		Bitmap incomplete = GamercardManager.GetGamercard(card.getResources(), missingTile);
		assertEquals(drawn.getHeight(), incomplete.getHeight());
		assertFalse(new File(GamercardManager.localPath, FetchManager.md5("gamercard-HotelKilo")).exists());
		assertEquals(incomplete, GamercardManager.GetGamercard(card.getResources(), missingTile));
	}

	@Test
	public void theProfileShowsTheFriendsFieldsAndRepStars() {
		signIn("alpha@example.com", "alphapass");
		ProfileActivity profile = tab(openFriend(friendsList(), "CharlieFox"), "tab_test1", ProfileActivity.class);
		int[] ids = { R.id.profile_gamertag, R.id.profile_name, R.id.profile_score, R.id.profile_location,
				R.id.profile_bio, R.id.profile_motto, R.id.profile_info1, R.id.profile_status };
		String[] shown = { "CharlieFox", "Charlie Fox", "4100", "Leeds, UK", "Collects achievements slowly.",
				"Be right back", "Away - Idle in the dashboard", "Away" };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(shown[i], ((TextView) profile.findViewById(ids[i])).getText().toString());
		}
		ImageView stars = (ImageView) profile.findViewById(R.id.profile_rating);
		assertEquals(R.drawable.repstars8, shadowOf(stars.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void gamesListAchievementsAndScoreAndOpenTheirAchievements() {
		signIn("alpha@example.com", "alphapass");
		GamesActivity games = tab(openFriend(friendsList(), "BravoSix"), "tab_test3", GamesActivity.class);
		waitFor(() -> games.getListAdapter() != null);
		assertEquals(2, games.getListAdapter().getCount());
		assertEquals("Turbo Circuit", row(games, 0, R.id.label).getText().toString());
		assertEquals("Achievements: 2/3", row(games, 0, R.id.labelInfo).getText().toString());
		assertEquals("Last Played: 11/02/2026", row(games, 0, R.id.labelInfo2).getText().toString());
		assertEquals("60/80", row(games, 0, R.id.labelScore).getText().toString());

		games.getListView().performItemClick(null, 0, 0);
		Intent intent = shadowOf(games).getNextStartedActivity();
		assertEquals("Turbo Circuit", intent.getStringExtra("game"));
		AchievementsActivity achievements = Robolectric.buildActivity(AchievementsActivity.class, intent).setup().get();
		waitFor(() -> achievements.getListAdapter() != null);
		String[] states = { "Unlocked: 10/03/2026", "Unlocked: 10/04/2026", "Locked" };
		int[] stars = { R.drawable.fav, R.drawable.clear, R.drawable.clear };
		for (int i = 0; i < states.length; i++) {
			assertEquals(states[i], row(achievements, i, R.id.labelInfo2).getText().toString());
			ImageView star = (ImageView) achievements.getListAdapter().getView(i, null, achievements.getListView()).findViewById(R.id.iconStar);
			assertEquals(stars[i], shadowOf(star.getDrawable()).getCreatedFromResId());
		}
		achievements.getListView().performItemClick(null, 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Green Light", shadowOf(dialog).getTitle().toString());
		assertEquals("Win your first race.\n\nYou unlocked this achievement.", shadowOf(dialog).getMessage().toString());
	}

	/** The friend menu's item at index, chosen; the tabs then finish and the list reloads. */
	static Live360 choose(String gamerTag, int index, String title) {
		Live360 list = friendsList();
		GamerTabActivity tabs = openFriend(list, gamerTag);
		// The menu is built by hand so each item's title and visibility can be checked before it
		// is chosen.
		Menu menu = new RoboMenu(tabs);
		tabs.onCreateOptionsMenu(menu);
		assertEquals(title, menu.getItem(index).getTitle().toString());
		assertTrue(menu.getItem(index).isVisible());
		tabs.onOptionsItemSelected(menu.getItem(index));
		// Only item 0 asks for confirmation, so only then is the dialog's positive button pressed.
		if (index == 0) {
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		}
		waitFor(tabs::isFinishing);
		assertEquals(1, shadowOf(tabs).getResultCode());
		// The list's started-for-result intent is answered by hand with code 1, the code the tabs
		// set, which makes the list reload.
		shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, 1, null);
		waitFor(() -> !list.pd.isShowing());
		return list;
	}

	@Test
	public void friendActionsReachTheServerAndTheListReloads() throws Exception {
		signIn("alpha@example.com", "alphapass");
		assertFalse(gamertags(choose("BravoSix", 0, "Remove Friend")).contains("BravoSix"));
		assertFalse(gamertags(choose("FoxtrotUno", 0, "Cancel Request")).contains("FoxtrotUno"));
		assertFalse(gamertags(choose("EchoBase", 0, "Decline Request")).contains("EchoBase"));
		// EchoBase was declined just above, so state is refreshed before the accept is tried on
		// it.
		freshState();
		Live360 list = choose("EchoBase", 1, "Accept Request");
		// Online held two before, and the accepted EchoBase makes three.
		assertEquals("Online (3)", gamertags(list).get(0));
		assertTrue(gamertags(list).contains("EchoBase"));

		GamerTabActivity tabs = openFriend(friendsList(), "HotelKilo");
		shadowOf(tabs).clickMenuItem(R.id.itemsendmessage);
		Intent compose = shadowOf(tabs).getNextStartedActivity();
		assertEquals(ComposeMessageActivity.class.getName(), compose.getComponent().getClassName());
		assertEquals("HotelKilo, ", compose.getStringExtra("gamerTag"));
	}

	@Test
	public void landscapeShowsEveryGamercardInACoverflowAndPortraitClosesIt() {
		signIn("alpha@example.com", "alphapass");
		ActivityController<Live360> controller = FriendsListTest.openFriendsList();
		Live360 list = controller.get();
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange(new Configuration(list.getResources().getConfiguration()));
		// The coverflow is started from a background step after the turn, so the test waits for
		// the intent.
		waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(CoverflowActivity.class.getName(), intent.getComponent().getClassName());

		ActivityController<CoverflowActivity> coverflow = Robolectric.buildActivity(CoverflowActivity.class, intent).setup();
		CoverFlow gallery = (CoverFlow) ((ViewGroup) coverflow.get().findViewById(android.R.id.content)).getChildAt(0);
		// Six cards, one for each friend the list holds, pending ones included.
		assertEquals(6, gallery.getAdapter().getCount());
		RuntimeEnvironment.setQualifiers("+port");
		coverflow.configurationChange(new Configuration(list.getResources().getConfiguration()));
		// Turning back to portrait makes the coverflow finish itself.
		assertTrue(coverflow.get().isFinishing());
	}
}
