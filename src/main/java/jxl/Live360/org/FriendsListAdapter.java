package jxl.Live360.org;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Binds Gamertag rows into recycled cells. A reused convertView keeps whatever the last row set,
 * so every per-row property has to be assigned on each call.
 */
public class FriendsListAdapter extends ArrayAdapter<Gamertag> {

    private ArrayList<Gamertag> items;
    private LayoutInflater mInflater;

    public FriendsListAdapter(Context context, int textViewResourceId, ArrayList<Gamertag> items) {
        super(context, textViewResourceId, items);

        mInflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = mInflater.inflate(R.layout.cell, null);
        }

        // A null item leaves the cell as inflated or as last bound.
        Gamertag o = items.get(position);
        if (o != null) {
            TextView lblName = (TextView) v.findViewById(R.id.label);
            TextView lblInfo = (TextView) v.findViewById(R.id.labelInfo);
            TextView lblInfo2 = (TextView) v.findViewById(R.id.labelInfo2);
            TextView lblScore = (TextView) v.findViewById(R.id.labelScore);
            ImageView imgTile = (ImageView) v.findViewById(R.id.icon);
            ImageView imgGame = (ImageView) v.findViewById(R.id.iconGame);

            lblName.setText(o.getName());
            lblInfo.setText(o.getInfo1());
            lblInfo2.setText(o.getInfo2());
            lblScore.setText(o.getScore());

            DrawableManager oDr = new DrawableManager();
            oDr.fetchDrawableOnThread(o.getTileUrl(), imgTile, 3);
            // game icon only for online gamers with a game tile; narrow the labels to make room for it
            if (!o.getGameTileUrl().equalsIgnoreCase("NOIMAGE") && !o.getStatus().equalsIgnoreCase("Offline")) {
                oDr.fetchDrawableOnThread(o.getGameTileUrl(), imgGame, 30);

                // The icon case leaves 40 pixels less for the info labels. With a 480-pixel
                // parent, the labels are 360 wide with the game icon and 400 wide without it.
                lblInfo.setWidth(parent.getWidth() - 120);
                lblInfo2.setWidth(parent.getWidth() - 120);
            } else {
                lblInfo.setWidth(parent.getWidth() - 80);
                lblInfo2.setWidth(parent.getWidth() - 80);
            }

            if (!o.getGameTileUrl().contains("http://") || o.getStatus().equalsIgnoreCase("Offline")) {
                imgGame.setImageResource(R.drawable.clear);
            }

            // show offline people as greyed out
            if (o.getStatus().equalsIgnoreCase("Offline")) {
                lblName.setTextColor(0xFF333333);
                imgTile.setAlpha(150);
            } else {
                // Alpha and the name colour (the layout's, which the info label keeps) are set in
                // both branches so that a cell recycled from an offline row returns to full opacity
                // and colour. 150 of 255 is about 59% opaque.
                imgTile.setAlpha(255);
                lblName.setTextColor(lblInfo.getTextColors());
            }
        }
        return v;
    }
}
