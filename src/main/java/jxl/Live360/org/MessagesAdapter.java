/*
 * Renders each Message as a row with sender, summary, received time and a type icon, reusing
 * recycled rows when Android hands them in.
 */
package jxl.Live360.org;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class MessagesAdapter extends ArrayAdapter<Message> {
    /**
     * The same list passed to the superclass; getView reads items from it by position.
     */
    private ArrayList<Message> items;
    private LayoutInflater mInflater;

    public MessagesAdapter(Context context, int textViewResourceId, ArrayList<Message> items) {
        super(context, textViewResourceId, items);

        mInflater = LayoutInflater.from(context);
        this.items = items;
    }

    //Gets a row "cell"
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when given one, otherwise inflates R.layout.cellmessages; a null
        // item leaves the row as inflated or recycled.
        View v = convertView;
        if (v == null) {
            v = mInflater.inflate(R.layout.cellmessages, null);
        }
        		
        Message o = items.get(position);
        if (o != null) {        	
                TextView lblName = (TextView) v.findViewById(R.id.label);
                TextView lblInfo = (TextView) v.findViewById(R.id.labelInfo);
                TextView lblScore = (TextView) v.findViewById(R.id.labelScore);
                ImageView imgType = (ImageView) v.findViewById(R.id.iconGame);
                
                lblName.setText(o.getFrom());
                lblInfo.setText(o.getSummary());
                // Short weekday, day/month, 12-hour time and AM/PM marker, in the default locale.
                SimpleDateFormat df = new SimpleDateFormat("E dd/MM hh:mm aa"); 
                lblScore.setText(df.format(o.getReceived()));
                
                // The default icon is set first and each matching type overrides it, so a recycled
                // row never keeps the previous row's icon; types are compared ignoring case.
                imgType.setImageResource(R.drawable.messagetype);
                if (o.getType().equalsIgnoreCase("VoiceAttach")) {
                	imgType.setImageResource(R.drawable.voiceattach);
                }

                if (o.getType().equalsIgnoreCase("ImageAttach")) {
                	imgType.setImageResource(R.drawable.imageattach);
                }                
                
                if (o.getType().equalsIgnoreCase("FriendInvite")) {
                	imgType.setImageResource(R.drawable.friendinvite);
                }                
                
                if (o.getType().equalsIgnoreCase("GameInvite")) {
                	imgType.setImageResource(R.drawable.gameinvite);
                }                
                
        }
        return v;
    }
}
