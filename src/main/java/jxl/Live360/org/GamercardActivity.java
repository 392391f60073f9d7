/*
 * Shows the rendered card image of the gamer named by the "gamerTag" extra. The card sits centred
 * on a white background with a cropped background image, inside a scroll view.
 * GamercardManager.GetGamercard builds the bitmap on a worker thread. A handler made on the UI
 * thread then puts it on the ImageView. A Flurry session runs from onStart to onStop.
 */
package jxl.Live360.org;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Gallery;
import android.widget.Gallery.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.flurry.android.FlurryAgent;

public class GamercardActivity extends Activity {   
   
   String strGT;
   
   protected void onCreate(Bundle savedInstanceState) {

	    super.onCreate(savedInstanceState);

	    strGT = this.getIntent().getExtras().getString("gamerTag");
		 
		// The gamertag must be in FetchManager's map, because GetGamercard reads its name.
		final Gamertag oGT = FetchManager.getGamertags().get(strGT);
		
 		// Views nest as parentLayout, then the background image and the scroll view, then
 		// contentLayout, then the card. The background is added first, so it is drawn beneath the
 		// scroll view.
 		RelativeLayout parentLayout = new RelativeLayout(this);
      	// LayoutParams here is Gallery.LayoutParams, through the import.
      	parentLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
      	
      	RelativeLayout contentLayout = new RelativeLayout(this);
      	contentLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.FILL_PARENT));

      	parentLayout.setBackgroundColor(Color.WHITE);

      	//set background
      	ImageView ibg=new ImageView(this);
        ibg.setLayoutParams(new Gallery.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        ibg.setScaleType(ImageView.ScaleType.CENTER_CROP);
       	ibg.setImageResource(R.drawable.bg);
       	parentLayout.addView(ibg); 
	    
	    parentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
	    contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);

	    //Wrap the content layout in a scrollview
	    ScrollView oscroll = new ScrollView(this);
	    oscroll.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
	    oscroll.addView(contentLayout);
	    
	    parentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
	    parentLayout.addView(oscroll);
	    
		final ImageView card = new ImageView(this);
	    card.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	    // On a memory cache miss the card is decoded from disk or rendered, which fetches its images,
	    // so that runs on a worker thread and the handler shows the card.
	    final Handler handler = new Handler() {
	    	public void handleMessage(android.os.Message message) {
	    		// Runs on the UI thread, where the handler was created, so the view can be changed
	    		// here.
	    		card.setImageBitmap((Bitmap) message.obj);
	    	}
	    };
	    new Thread(new Runnable() {
	    	public void run() {
	    		// A cache hit returns quickly, but a miss may decode a file or download images, so
	    		// the call stays off the UI thread.
	    		handler.sendMessage(handler.obtainMessage(1, GamercardManager.GetGamercard(getResources(), oGT)));
	    	}
	    }).start();
	    card.setScaleType(ImageView.ScaleType.CENTER);
	    contentLayout.addView(card);
	    
	    setContentView(parentLayout);
	    
  }
  
  @Override
	public void onStart() {
  		super.onStart();
  		// Location reporting is switched off before the session starts.
  		FlurryAgent.setReportLocation(false);
	    FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	    FlurryAgent.onEvent("Gamercard", null);
	}
	
	@Override
		public void onStop() {
		super.onStop();
		// Ends the session opened in onStart.
		FlurryAgent.onEndSession(this);
	}

}
