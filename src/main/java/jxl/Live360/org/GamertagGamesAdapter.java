/*
 * An ArrayAdapter that shows each Game as an R.layout.cell row. A row has the name, earned and
 * total achievements, the last-played value, gamer score over total score, and a tile image
 * requested from DrawableManager. A recycled row from convertView is reused rather than inflated
 * again.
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

public class GamertagGamesAdapter extends ArrayAdapter<Game> {
	 
	 	/**
	 	 * The same list handed to the superclass, so items.get and getItem return the same element
	 	 * for a position.
	 	 */
	 	private ArrayList<Game> items;
	    private LayoutInflater mInflater;
	    
	    public GamertagGamesAdapter(Context context, int textViewResourceId, ArrayList<Game> items) {
	            super(context, textViewResourceId, items);
	            mInflater = LayoutInflater.from(context);
	            this.items = items;
	    }
	 
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	            View v = convertView;
	            // Inflates only when there is no recycled row; a reused row has every field set
	            // again below.
	            if (v == null) {
	                v = mInflater.inflate(R.layout.cell, null);
	            }
	            final Game o = items.get(position);
	            // A null Game leaves the row as it came, which for a recycled view means it still
	            // shows the earlier game.
	            if (o != null) {
	                final TextView lblName = (TextView) v.findViewById(R.id.label);
	                final TextView lblInfo = (TextView) v.findViewById(R.id.labelInfo);
	                final TextView lblInfo2 = (TextView) v.findViewById(R.id.labelInfo2);
	                final TextView lblScore = (TextView) v.findViewById(R.id.labelScore);
	                final ImageView imgTile = (ImageView) v.findViewById(R.id.icon);
	                
	                lblName.setText(o.getName());
                    // Width is the parent's width minus 160, e.g. 480 gives a 320 px label.
                    lblName.setWidth(parent.getWidth() - 160);
	                // Example text: "Achievements: 12/50".
	                lblInfo.setText("Achievements: " + o.getGamerAchievements() + "/" + o.getTotalAchievements());
	                lblInfo2.setText("Last Played: " + o.getLastPlayed());
	                lblScore.setText(o.getGamerScore() + "/" + o.getTotalScore());
	                lblScore.setTextSize(13);	             
	                DrawableManager oDr = new DrawableManager();
	                oDr.fetchDrawableOnThread(o.getTileUrl(), imgTile, 30);  
	                
	            }
	            return v;
	    }
}
