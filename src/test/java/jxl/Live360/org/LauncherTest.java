/*
 * Checks that the friends list activity opens with its title and a five-item menu, with add first
 * and exit last.
 */
package jxl.Live360.org;

import static org.junit.Assert.assertEquals;

import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

/**
 * Runs under Robolectric directly, without ServerTest, so no one is signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
	@Test
	public void launcherOpensWithItsTitleAndMenu() {
		Live360 activity = Robolectric.buildActivity(Live360.class).setup().get();
		assertEquals("360 Live - Friends List", activity.getTitle().toString());
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertEquals(5, menu.size());
		assertEquals(R.id.additem, menu.getItem(0).getItemId());
		assertEquals(R.id.itemexit, menu.getItem(4).getItemId());
	}
}
