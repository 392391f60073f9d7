/*
 * Shows the profile of the gamertag named by the "gamerTag" extra, reading it from FetchManager's
 * gamertag map without a network fetch. Empty text fields show "N/A". The info line joins info1
 * and info2 when info2 is non-empty, and the rating image name is resolved to a drawable resource
 * id.
 */
package jxl.Live360.org;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

public class ProfileActivity extends Activity {
	String strGT = "";
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.profile);         
        
        strGT = getIntent().getExtras().getString("gamerTag");
        setTitle("360 Live -" + strGT);
        
        // The gamertag must already be in FetchManager's map; get returns null for a missing key.
        Gamertag oGT = FetchManager.getGamertags().get(strGT);
        
        TextView txtGamerTag = (TextView)findViewById(R.id.profile_gamertag);
        TextView txtName = (TextView)findViewById(R.id.profile_name);
        TextView txtScore = (TextView)findViewById(R.id.profile_score);
        TextView txtLocation = (TextView)findViewById(R.id.profile_location);
        TextView txtBio = (TextView)findViewById(R.id.profile_bio);
        TextView txtMotto = (TextView)findViewById(R.id.profile_motto);
        TextView txtInfo1 = (TextView)findViewById(R.id.profile_info1);
        TextView txtStatus = (TextView)findViewById(R.id.profile_status);
        ImageView imgRating = (ImageView)findViewById(R.id.profile_rating);
        
        txtGamerTag.setText(oGT.getName());
        txtName.setText(fixText(oGT.getRealName()));
        txtScore.setText(oGT.getScore());
        txtLocation.setText(fixText(oGT.getLocation()));
        txtBio.setText(fixText(oGT.getBio()));
        txtMotto.setText(fixText(oGT.getMotto()));
        txtInfo1.setText(fixText(oGT.getInfo1()));
        txtStatus.setText(oGT.getStatus());		
        
        // When info2 has text, the joined line replaces fixText's result; info1 "A" and info2 "B"
        // give "A - B".
        if (oGT.getInfo2().length() > 0) {
        	txtInfo1.setText(oGT.getInfo1() + " - " + oGT.getInfo2());
        }

    	// Strips ".png" to get a drawable name in this package; replaceAll takes a regex, so the
    	// dot matches any character, and getIdentifier returns 0 when no drawable has that name.
    	imgRating.setImageResource(getResources().getIdentifier(oGT.getRating().replaceAll(".png", ""), "drawable", "jxl.Live360.org"));        

    }
	
	/**
	 * Turns an empty string into "N/A" and returns any other text as it is.
	 */
	private String fixText(String text) {
		return (text.length() > 0 ? text : "N/A");
	}
	
	@Override
	public void onStart() {
	  super.onStart();	  
	  
	  FlurryAgent.setReportLocation(false);
	  FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}	
	
	@Override 
	public void onStop() {
	   super.onStop();
	   FlurryAgent.onEndSession(this);
	}		    	
}
