/*
 * Shows friends grouped by status, each group as a header followed by a FriendsListAdapter inside
 * one MergeAdapter, and refreshes every six minutes. runTimer is the single refresh path. It
 * starts a worker thread that calls FetchManager.GetFriends with the stored credentials, strSign
 * and forceRefresh, posts mUpdateResults to rebuild the list on the UI thread, and reschedules
 * itself on handleTimers. reloadList, manageFriends and onActivityResult cancel pending callbacks
 * before calling runTimer directly, so refreshes do not pile up. arrFriends, forceRefresh and pd
 * are shared between the UI thread and the workers.
 */
package jxl.Live360.org;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.TreeMap;

public class Live360 extends ListActivity {
	/**
	 * Current progress dialog; mUpdateResults and the coverflow handler dismiss whatever dialog is
	 * stored here when they run.
	 */
	ProgressDialog pd;	
	
	/**
	 * Creation time in milliseconds since the epoch, set in onCreate.
	 */
	long lastPause;
	
	/**
	 * Maps each key to the gamertags in that group; a TreeMap iterates in sorted key order, so the
	 * headers appear in that order.
	 */
	TreeMap<String, ArrayList<Gamertag>> arrFriends = new TreeMap<String, ArrayList<Gamertag>>();
	MergeAdapter adapter = null;
	final Handler mHandler = new Handler();
	/**
	 * A separate Handler for the refresh timer, so its callbacks can be removed without touching
	 * updates posted to mHandler.
	 */
	final Handler handleTimers = new Handler();
	/**
	 * When true, the next GetFriends call gets true; the worker clears it only after a fetch
	 * returns without throwing.
	 */
	boolean forceRefresh = false;
	
	/**
	 * First 150 characters of the app's signature string, or "NONE"; sent with every friends
	 * fetch.
	 */
	String strSign = "";
	
	//Auto refresh timer
	final Runnable runTimer = new Runnable() {
		public void run() {
			new Thread(new Runnable() {
				public void run() {

					try {
						SharedPreferences settings = getSharedPreferences("pref", MODE_PRIVATE);
						String strUser = settings.getString("user", "");
						String strPass = settings.getString("pass", "");
								
						arrFriends = FetchManager.GetFriends(strUser, strPass, strSign, forceRefresh);
						forceRefresh = false;
					} catch (Exception e) { }

					mHandler.post(mUpdateResults);
				}
			}).start();		
			
			// Removing before postDelayed leaves at most one pending timer, even when run() is
			// called directly while another is queued; 6 * 60 * 1000 = 360000 ms.
			handleTimers.removeCallbacks(runTimer);
			handleTimers.postDelayed(this, 6 * 60 * 1000);
		}	
	};
	
	//Update the list
	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			try {
				// A fresh MergeAdapter is built for each update, with each header view followed by
				// its rows, so list positions count headers too.
				adapter = new MergeAdapter();
				
				for (ArrayList<Gamertag> lst : arrFriends.values()) {
					// The header text comes from the first member's status and the group size; a
					// group of 3 gives "<status> (3)".
					adapter.addView(buildHeader(lst.get(0).getStatus(), lst.size()));
					adapter.addAdapter(buildList(lst));
				}
				
				setListAdapter(adapter);
				
				if (pd != null) {
					pd.dismiss();	
				}
			} catch (Exception e) {
				
			}
		}
	};	
	
	//Handles clicking the list item
	protected void onListItemClick(ListView l, View v, int position,long id) {
		super.onListItemClick(l, v, position, id);		
		
		Intent intent = new Intent(Live360.this, GamerTabActivity.class);
		// The item's toString() is sent as the gamertag; starting for result lets a child return
		// code 1 to force a reload.
		intent.putExtra("gamerTag", adapter.getItem(position).toString());
		startActivityForResult(intent, 0);			
	}		
	
	/**
	 * Runs Accept, Add or any other action (shown as deleting a request) for one gamertag off the
	 * UI thread, then forces a refresh.
	 */
	public void manageFriends(final String gamerTag, final String action) {				
		// Set before the worker starts, so the runTimer call that follows passes true to
		// GetFriends.
		forceRefresh = true;
		
		if (action.equalsIgnoreCase("Accept")) {
			pd = ProgressDialog.show(this, "Please wait", "Accepting Friend Request...", true, false);
		} else if (action.equalsIgnoreCase("Add")) {
			pd = ProgressDialog.show(this, "Please wait", "Adding " + gamerTag + "...", true, false);
		} else {
			pd = ProgressDialog.show(this, "Please wait", "Deleting Friend Request...", true, false);
		}
		
		new Thread(new Runnable() {
			public void run() {

				try {
					SharedPreferences settings = getSharedPreferences("pref", MODE_PRIVATE);
					String strUser = settings.getString("user", "");
					String strPass = settings.getString("pass", "");					
					
					FetchManager.ManageFriends(strUser, strPass, gamerTag, action);
				} catch (Exception e) { }

				// Drops a pending list rebuild and the queued timer, then starts a new refresh;
				// runTimer.run() only spawns a thread and posts to handleTimers, so calling it
				// from this worker thread is fine.
				mHandler.removeCallbacks(mUpdateResults);
				handleTimers.removeCallbacks(runTimer);
		        runTimer.run();								
			}
		}).start();
	}
	
	/**
	 * Shows the loading dialog and starts an immediate refresh in place of any scheduled one;
	 * mUpdateResults dismisses the dialog.
	 */
	public void reloadList() {
		pd = ProgressDialog.show(this, "Please wait", "Loading Friends...", true, false);
		mHandler.removeCallbacks(mUpdateResults);
		handleTimers.removeCallbacks(runTimer);
        runTimer.run();			
	}
	
	@Override
	public void onStart() {
	  super.onStart();	  
	  
	  FlurryAgent.setReportLocation(false);
	  FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	  FlurryAgent.onEvent("FriendsList", null);
	}	
	
	@Override 
	public void onStop() {
	   super.onStop();
	   FlurryAgent.onEndSession(this);
	}	

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_RIGHT_ICON);
        setContentView(R.layout.friendslist);         
        setTitle("360 Live - Friends List");  
        
		try {     
			// Reads this package's own signatures; any failure here, such as an empty array or a
			// string shorter than 150 characters for substring, leaves strSign as "NONE".
			PackageInfo appInfo = getPackageManager().getPackageInfo("jxl.Live360.org", PackageManager.GET_SIGNATURES);
			strSign = appInfo.signatures[0].toCharsString().substring(0,150);		
		} catch (Exception e) {       	
			strSign = "NONE";
		}              
        
        lastPause = (new Date()).getTime();
        reloadList();
        // Starts Service360Live every time this screen is created.
        startService(new Intent(this, Service360Live.class));
    }
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The six-minute refresh ends with the list.
		handleTimers.removeCallbacks(runTimer);
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();		
	}
	
	/**
	 * Loads every friend's gamercard on a worker thread, then opens CoverflowActivity from a
	 * main-thread Handler once all are loaded.
	 */
	public void loadCoverflow() {
		final Resources res = getResources();
		// Created in a UI-thread method, so handleMessage runs on the main thread, where the
		// dialog is dismissed and the activity is started.
		final Handler handler = new Handler() {
			public void handleMessage(android.os.Message message) {
				try {
					pd.dismiss();
					
					Intent intent = new Intent(Live360.this, CoverflowActivity.class);
					startActivity(intent);
				} catch (Exception e) {
					try {
						pd.dismiss();						
					} catch (Exception e1) { }
				}
		    }
		};
		
		pd = ProgressDialog.show(this, "Please wait", "Loading Gamercards...", true, false);
		
		new Thread(new Runnable() {
			public void run() {
				// values() is read once when the loop starts, so a refresh that later replaces
				// arrFriends does not change the map this loop walks.
				for (ArrayList<Gamertag> lst : arrFriends.values()) {
					for (Gamertag oGamer : lst) {
						GamercardManager.GetGamercard(res, oGamer);
					}
				}						
				
			    // The payload object is never read; the message only signals that loading is done.
			    android.os.Message message = handler.obtainMessage(1, new Object());
			    handler.sendMessage(message);				
			}
		}).start();		
	}
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {		
        super.onConfigurationChanged(newConfig);
           
        // Coverflow opens only on a change to landscape, and only when FetchManager already holds
        // at least one gamertag.
        if (FetchManager.getGamertags().size() > 0) {
	        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
	        	loadCoverflow();	        	
	        }
        }
    }	
	
	//Handles the option item menus
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
		    // Add Friend dialog: the text entered is passed as it is to manageFriends with the
		    // action "Add".
		    case R.id.additem : 
		    	LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    	 
		    	// Get the layout from userpromptdialog.xml
		    	View layout = inflater.inflate(R.layout.userpromptdialog,(ViewGroup) findViewById(R.id.layout_root));
		    	 
		    	// Get the reference to the EditText field
		    	final EditText text = (EditText) layout.findViewById(R.id.edit_gamertag);
		    	 
		    	// Building the Alert Dialog
		    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    	builder.setView(layout);
		    	builder.setTitle("Add Friend:");
		    	 
		    	builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
		    		public void onClick(DialogInterface dialog, int id) {
		    			dialog.cancel();
		    		}
		    	});
		    	
		    	builder.setPositiveButton("Add", new DialogInterface.OnClickListener() {
		    		public void onClick(DialogInterface dialog, int id) {

		    			manageFriends(text.getText().toString(), "Add");						
		    			dialog.cancel();
		    		}
		    	});
		    	
		    	builder.setCancelable(true);
		    	AlertDialog alertDialog = builder.create();
		    	alertDialog.show();	    	
		    	
		        return true;
		    case R.id.messagesitem : 
		    	Intent msgIntent = new Intent(Live360.this, MessagesActivity.class);
		    	startActivity(msgIntent);		    			    	
		    	
		    	return true;
		    case R.id.settingsitem : 
		    	Intent settingsIntent = new Intent(Live360.this, AccountActivity.class);
		    	Live360.this.startActivity(settingsIntent);	    	
		    	
		    	// Closes the friends list after opening settings, so this screen is no longer on
		    	// the back stack.
		    	finish();			    			    		    	
		    
		    	return true;
		    case R.id.itemexit:
		    	System.exit(0);	    	
			case R.id.itemcatalog:
				Intent catIntent = new Intent(Live360.this, CatalogActivity.class);
				Live360.this.startActivity(catIntent);	    	
				
				return true;
	    }    	
	    	    
	    return false;
	}	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Result code 1 from a child activity forces a fresh fetch; any other code leaves the list
	    // as it is.
	    if (resultCode == 1) {
	       //Rebuild list
	       forceRefresh = true;
	       reloadList();	      
	    }    
	}	
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.friendlistmenu, menu);
        
        return true;
    }
	
	//Creates the header and adds it to the list
	private View buildHeader(String text, int count) {
		TextView result=new TextView(this);
		result.setTextSize(16);
		result.setTextColor(Color.WHITE);
		result.setShadowLayer(3, 0, 1, Color.DKGRAY);
		result.setPadding(7, 0, 0, 2);		
		result.setFocusable(false);
		result.setFocusableInTouchMode(false);
		
	    result.setText(text + " (" + String.valueOf(count) + ")");
	    result.setTypeface(null, Typeface.BOLD);
	    
		GradientDrawable grad = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
		new int[] { 0xff909ea9, 0xffa6b0ba, 0xffb6c0c9 });
		result.setBackgroundDrawable(grad);
		
		return(result);
	}
	
	//Creates the gamertags list and adds it to the list
	private ListAdapter buildList(ArrayList<Gamertag> gamerTags) {
		// One adapter per status group, each backed by that group's own list.
		FriendsListAdapter adapter = new FriendsListAdapter(Live360.this, R.layout.cell, gamerTags);
		
		return(adapter);
	}		
}
