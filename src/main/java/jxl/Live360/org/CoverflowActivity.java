/*
 * Shows a full-screen CoverFlow gallery of gamercard bitmaps for every gamertag from
 * FetchManager.getGamertags. ImageAdapter copies each value's toString text into a list sorted
 * without regard to case. For each position it looks up the Gamertag by that text and builds an
 * ImageView sized to the card from GamercardManager. The activity closes itself on low memory or
 * when a configuration change leaves landscape.
 */
package jxl.Live360.org;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.TreeMap;

public class CoverflowActivity extends Activity {

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		finish();
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		final CoverFlow coverFlow = new CoverFlow(this);
		coverFlow.setBackgroundColor(Color.WHITE);
		coverFlow.setLayoutParams(new Gallery.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		final ImageAdapter coverImageAdapter = new ImageAdapter(this);

		coverFlow.setAdapter(coverImageAdapter);
		coverFlow.setVerticalFadingEdgeEnabled(false);
		coverFlow.setHorizontalFadingEdgeEnabled(false);
		// Negative spacing makes neighboring cards overlap by 70 pixels.
		coverFlow.setSpacing(-70);
		coverFlow.setAnimationDuration(1500);
		coverFlow.setDrawingCacheBackgroundColor(Color.WHITE);
		setContentView(coverFlow);
	}
	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.setReportLocation(false);
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.onEvent("Coverflow", null);
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Any orientation other than landscape, portrait included, ends the gallery.
		if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
			finish();
		}
	}

	public class ImageAdapter extends BaseAdapter {
		int mGalleryItemBackground;
		private Context mContext;
		/**
		 * getView looks keys up by the toString text of the values, so each key must equal its
		 * value's toString, or the lookup returns null.
		 */
		TreeMap<String, Gamertag> gamers = FetchManager.getGamertags();
		ArrayList<String> arrGamers = new ArrayList<String>();

		public ImageAdapter(final Context c) {
			this.mContext = c;
			// Preload first 10 items
			for (int i = 0; i <= this.gamers.size() - 1; i++) {
				this.arrGamers.add(this.gamers.values().toArray()[i].toString());
				// Preloading follows the map's key order, not the display order. For keys "b", "Z"
				// and "a", the TreeMap gives "Z", "a", "b", while the sorted list shows "a", "b",
				// "Z".
				if (i < 10) {
					GamercardManager
							.PreloadGamercard(c.getResources(),
									(Gamertag) this.gamers.values().toArray()[i]);
				}
			}

			Collections.sort(this.arrGamers, String.CASE_INSENSITIVE_ORDER);
		}

		public int getCount() {
			return this.arrGamers.size();
		}

		public Object getItem(final int position) {
			// Returns the position itself, not a Gamertag.
			return position;
		}

		public long getItemId(final int position) {
			return position;
		}

		public View getView(final int position, final View convertView,
				final ViewGroup parent) {

			final Gamertag oGamer = this.gamers.get(this.arrGamers
					.get(position));
			final Bitmap b = GamercardManager.GetGamercard(this.mContext.getResources(),
					oGamer);

			final ImageView i = new ImageView(this.mContext);
			i.setImageBitmap(b);
			// GetGamercard must return a bitmap, and the view takes exactly its width and height.
			i.setLayoutParams(new Gallery.LayoutParams(b.getWidth(), b
					.getHeight()));

			return i;
		}
	}
}
