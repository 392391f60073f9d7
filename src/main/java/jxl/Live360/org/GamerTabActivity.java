/*
 * Shows one gamer, named by the "gamerTag" extra, as a screen with three tabs, Gamercard, Profile
 * and Games; each tab's activity gets the same extra. The options menu is built from that gamer's
 * entry in FetchManager's gamertag map and offers sending a message, removing the friend, or
 * answering a pending request. Friend actions go through manageFriends. It shows a progress
 * dialog, then calls FetchManager.ManageFriends on a worker thread with the stored credentials. A
 * handler on the UI thread then dismisses the dialog, sets result 1 and finishes. strGT is set in
 * onCreate, and every menu path reads it.
 */
package jxl.Live360.org;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.widget.TabHost;

public class GamerTabActivity extends TabActivity {
	
	/**
	 * The gamertag this screen is for, read once in onCreate and used by every tab intent and menu
	 * action.
	 */
	String strGT = "";
	/**
	 * Progress dialog shown by manageFriends and dismissed by its handler once the worker thread
	 * reports back.
	 */
	ProgressDialog pd;
	AlertDialog.Builder builder;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_RIGHT_ICON);
		
		setContentView(R.layout.gamertagcontent);
		
		// The launching intent must carry extras with a "gamerTag" string; this value is the key
		// for FetchManager's map in onCreateOptionsMenu.
		strGT = this.getIntent().getExtras().getString("gamerTag");
		
		setTitle("360 Live - " + strGT);
		
		TabHost mTabHost = getTabHost();
		
		Intent gamesIntent = new Intent(this, GamesActivity.class);
		gamesIntent.putExtra("gamerTag", strGT);
		
		Intent gamercardIntent = new Intent(this, GamercardActivity.class);
		gamercardIntent.putExtra("gamerTag", strGT);
		
		Intent profileIntent = new Intent(this, ProfileActivity.class);
		profileIntent.putExtra("gamerTag", strGT);
		
	    // Tabs are added as Gamercard, Profile, Games, so index 0 selected below is the Gamercard
	    // tab; the spec tags do not follow that order.
	    mTabHost.addTab(mTabHost.newTabSpec("tab_test2").setIndicator("Gamercard",
                getResources().getDrawable(R.drawable.tab_card_selector)).setContent(gamercardIntent));
	    mTabHost.addTab(mTabHost.newTabSpec("tab_test1").setIndicator("Profile",
                getResources().getDrawable(R.drawable.tab_profile_selector)).setContent(profileIntent));
	    mTabHost.addTab(mTabHost.newTabSpec("tab_test3").setIndicator("Games",
        getResources().getDrawable(R.drawable.tab_games_selector)).setContent(gamesIntent));
	    
	    mTabHost.setCurrentTab(0);
	}
	
	 @Override
     public boolean onOptionsItemSelected(MenuItem item) {
         switch (item.getItemId()) {
         case R.id.itemsendmessage:
                 Intent msgIntent = new Intent(this, ComposeMessageActivity.class);
 				// The compose screen gets the tag with ", " appended, e.g. "Foo" becomes "Foo, ".
 				msgIntent.putExtra("gamerTag", strGT + ", ");
 				startActivity(msgIntent);
                 return true;
                 
         // Removal runs only from the dialog's Accept button; Cancel just closes the dialog and
         // nothing is sent.
         case R.id.friendsmenu_delete:
      	   builder = new AlertDialog.Builder(this);
			   builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			        	   dialog.cancel();
			           }
			       });
			       builder.setPositiveButton("Accept", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			        	   manageFriends(strGT, "Delete");
			           }
			       });
			       builder.setCancelable(true);
			       builder.setTitle("Confirmation");
			       builder.setMessage("Are you sure you want to remove " + strGT + "?");
			       builder.create();
			       builder.show();
      		return true;
      		
      		// Unlike removal, accepting a request runs at once, without a confirmation dialog.
      		case R.id.friendsmenu_accept:
      			manageFriends(strGT, "Accept");
      			return true;
      		
         }
         // Item ids not matched above still return true, so they count as handled.
         return true;
	 }
	
	 /**
	  * The action string picks only the progress text: "Accept" and "Add" (any case) get their own
	  * text, and anything else, such as "Delete", shows the removal text. The action is passed
	  * unchanged to FetchManager.ManageFriends.
	  */
	 public void manageFriends(final String gamerTag, final String action)  {
		  
		 if (action.equalsIgnoreCase("Accept")) {
			 pd = ProgressDialog.show(GamerTabActivity.this, "Please wait", "Accepting Friend Request...", true, false);
		 }
		 else if (action.equalsIgnoreCase("Add")) {
			 pd = ProgressDialog.show(GamerTabActivity.this, "Please wait", "Adding " + gamerTag + "...", true, false);
		 }
		 else {
			 pd = ProgressDialog.show(GamerTabActivity.this, "Please wait", "Removing Friend" + "...", true, false);
		 }
	
	   // Created here on the UI thread, so handleMessage runs there and may touch the dialog and
	   // finish the activity.
	   final Handler handler = new Handler() {
	         @Override
	         public void handleMessage(Message msg) {
				 pd.dismiss();
				 setResult(1);
	        	 finish();
	         }
	     };
	
	   Thread thread = new Thread(new Runnable() {
	         public void run() {
	        	 try {
	            
	 			    // Missing credentials fall back to empty strings and are still sent.
	 			    SharedPreferences settings = getSharedPreferences("pref", MODE_PRIVATE);
	 			    String strUser = settings.getString("user", "");
	        	    String strPass = settings.getString("pass", "");
	
	        	    FetchManager.ManageFriends(strUser, strPass, gamerTag, action);
	        	    
	        	 } catch (Exception ex) {
	        	 }
	        	 
	             // Sent after the try/catch, so the dialog is dismissed and the screen finishes
	             // even when ManageFriends throws; the result code is 1 in both cases.
	             Message msg = handler.obtainMessage(1, new Object());
	             handler.sendMessage(msg);
	         }
	     });
	
	     thread.start(); 
	 }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	   
		// The gamer must be in FetchManager's map and have a non-null status, or the lookups below
		// fail.
		Gamertag oGT = FetchManager.getGamertags().get(strGT);
		
		MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.friendsitemmenu, menu);		
        
        // Items 0 and 1 of friendsitemmenu are set by position. Example: status "Pending" with
        // info1 containing "Wants" shows "Decline Request" and "Accept Request". "Pending" without
        // "wants" shows only "Cancel Request". Any other status shows only item 0.
        if (oGT.getStatus().toLowerCase().contains("pending")) {
       	  
        	//We have a pending friend request, do not show add, showing Cancel Request  
       	   menu.getItem(1).setVisible(false);
       	   menu.getItem(0).setVisible(true);  
       	   
       	  //Is it a local account with a request sent or a pending friend request?
       	  if (oGT.getInfo1().toLowerCase().contains("wants")) {
       		menu.getItem(0).setTitleCondensed("Decline Request");      	   
      		menu.getItem(0).setTitle("Decline Request");
      	   	menu.getItem(0).setVisible(true); 
      	   	menu.getItem(1).setVisible(true);
       	   	menu.getItem(1).setTitleCondensed("Accept Request");      	   
          	menu.getItem(1).setTitle("Accept Request");
       	  }
       	  else {
       		menu.getItem(0).setTitleCondensed("Cancel Request");      	   
       	   	menu.getItem(0).setTitle("Cancel Request");
       	  }
       	
       } else {

    	   //Not pending: show the first menu item and hide the second
    	   menu.getItem(0).setVisible(true);  
    	   menu.getItem(1).setVisible(false);
       } 
		
		return true;
	}
}
