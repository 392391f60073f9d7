/*
 * Binds each Achievement to an R.layout.cell row, inflating a new row only when no recycled view
 * is passed in. Text fields get the name, description, lock state and score. A star marks
 * achievements whose getSelfAcquired is "true" in any case, and the tile image loads in the
 * background through DrawableManager with a 30-day cache.
 */
package jxl.Live360.org;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class AchievementsAdapter extends ArrayAdapter<Achievement> {

	private ArrayList<Achievement> items;
	private LayoutInflater mInflater;

	public AchievementsAdapter(final Context context,
			final int textViewResourceId, final ArrayList<Achievement> items) {
		super(context, textViewResourceId, items);
		this.mInflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = this.mInflater.inflate(R.layout.cell, null);
		}
		final Achievement o = this.items.get(position);
		if (o != null) {
			final TextView lblName = (TextView) v.findViewById(R.id.label);
			final TextView lblInfo = (TextView) v.findViewById(R.id.labelInfo);
			final TextView lblInfo2 = (TextView) v.findViewById(R.id.labelInfo2);
			final TextView lblScore = (TextView) v
					.findViewById(R.id.labelScore);
			final ImageView imgTile = (ImageView) v.findViewById(R.id.icon);
			final ImageView imgStar = (ImageView) v
					.findViewById(R.id.iconStar);

			lblName.setText(o.getName());
			lblName.setWidth(parent.getWidth() - 125);
			lblInfo.setText(o.getDescription());

			// Only an exact, case-sensitive "True" counts as unlocked; any other value shows
			// Locked. An acquired date of exactly "1/1/1900" shows a plain Unlocked with no date.
			if (o.getAcquired().compareTo("True") == 0) {
				if (o.getAcquiredDate().compareTo("1/1/1900") == 0) {
					lblInfo2.setText("Unlocked");
				} else {
					lblInfo2.setText("Unlocked: " + o.getAcquiredDate());
				}
			} else {
				lblInfo2.setText("Locked");
			}

			if (o.getSelfAcquired().equalsIgnoreCase("true")) {
				imgStar.setScaleType(ImageView.ScaleType.FIT_END);
				imgStar.setImageResource(R.drawable.fav);
			} else {
				// Setting the clear image removes a star left on a recycled row.
				imgStar.setImageResource(R.drawable.clear);
			}

			lblScore.setText(o.getScore());
			lblScore.setTextSize(13);

			final DrawableManager oDr = new DrawableManager();
			// Each row gets its own DrawableManager and download thread; a cached tile is reused
			// while it is under 30 days old.
			oDr.fetchDrawableOnThread(o.getTileUrl(), imgTile, 30);
		}
		return v;
	}
}
