/*
 * Loads the message list on a worker thread with the stored credentials and shows it through a
 * MessagesAdapter inside a MergeAdapter. Each load creates a main-thread Handler; the worker
 * replaces arrMessages, then sends the Handler a message so it rebuilds the adapter and dismisses
 * the progress dialog. Tapping a row opens IndividualMessageActivity for a result. A result of 1
 * repeats the load, passing true instead of false as GetMessages' last argument.
 */
package jxl.Live360.org;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

public class MessagesActivity extends ListActivity {
	ProgressDialog pd;	
	
	/**
	 * Each fetch replaces the whole list; if a fetch throws, the previous list stays and is shown
	 * again.
	 */
	ArrayList<Message> arrMessages = new ArrayList<Message>();
	MergeAdapter adapter = null;
	
	//Handles clicking the list item
	protected void onListItemClick(ListView l, View v, int position,long id) {
		super.onListItemClick(l, v, position, id);		
		
		Intent intent = new Intent(MessagesActivity.this, IndividualMessageActivity.class);
		// The tapped item's toString() is sent as the message number.
		intent.putExtra("number", adapter.getItem(position).toString());
		startActivityForResult(intent, 0);			
	}			
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.main);         
        setTitle("360 Live - Messages");         
        
        // Child views of the rows cannot take focus, so row taps reach onListItemClick.
        getListView().setItemsCanFocus(false);
        
		pd = ProgressDialog.show(this, "Please wait", "Loading Messages...", true, false);
		// Created on the UI thread during onCreate, so handleMessage runs there and may touch the
		// list and the dialog.
		final Handler handler = new Handler() {
			public void handleMessage(android.os.Message message) {
				try {
					adapter = new MergeAdapter();
					adapter.addAdapter(buildList(arrMessages));
					
					setListAdapter(adapter);					
					
					pd.dismiss();
				} catch (Exception e) {
				}
		    }
		};
		
		new Thread(new Runnable() {
			public void run() {			
				try {
					SharedPreferences settings = getSharedPreferences("pref", MODE_PRIVATE);
					String strUser = settings.getString("user", "");
					String strPass = settings.getString("pass", "");							
					
					arrMessages = FetchManager.GetMessages(strUser, strPass, false);				
				} catch (Exception e) { }
				
			    // The payload object is never read; the message only signals that the fetch
			    // finished.
			    android.os.Message message = handler.obtainMessage(1, new Object());
			    handler.sendMessage(message);
			}
		}).start();         
    }	
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.messagesmenu, menu);
        
        return true;
    }
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {		
        super.onConfigurationChanged(newConfig);
    }	
	
	//Handles the option item menus
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
		    case R.id.itemcompose : 
		    	Intent msgIntent = new Intent(MessagesActivity.this, ComposeMessageActivity.class);
		    	msgIntent.putExtra("gamerTag", "");
		    	startActivity(msgIntent);		    			    	
		    	
		        return true;
	    }    	
	    	    
	    return true;
	}	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // IndividualMessageActivity returns 1 after a delete, so the list is fetched again.
	    if (resultCode == 1) {
	       //Deleted Message
	    	
	       //Rebuild list
			final Handler handler = new Handler() {
				public void handleMessage(android.os.Message message) {
					try {
						adapter = new MergeAdapter();
						adapter.addAdapter(buildList(arrMessages));
						
						setListAdapter(adapter);					
						
						pd.dismiss();
					} catch (Exception e) {
					}
			    }
			};
			
			// pd is reassigned before the worker starts, so the handler dismisses this new dialog.
			pd = ProgressDialog.show(this, "Please wait", "Loading Messages...", true, false);
			
			new Thread(new Runnable() {
				public void run() {			
					try {
						SharedPreferences settings = getSharedPreferences("pref", MODE_PRIVATE);
						String strUser = settings.getString("user", "");
						String strPass = settings.getString("pass", "");							
						
						arrMessages = FetchManager.GetMessages(strUser, strPass, true);				
					} catch (Exception e) { }
					
				    android.os.Message message = handler.obtainMessage(1, new Object());
				    handler.sendMessage(message);
				}
			}).start();	    	
	      
	    }    
	}		
	
	@Override
	public void onStart() {
	  super.onStart();	  
	  
	  FlurryAgent.setReportLocation(false);
	  FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	  FlurryAgent.onEvent("Messages", null);
	}	
	
	@Override 
	public void onStop() {
	   super.onStop();
	   FlurryAgent.onEndSession(this);
	}		    
	
	//Creates the messages list and adds it to the list
	private ListAdapter buildList(ArrayList<Message> messages) {
		// The adapter wraps the list it is given, so it shows the list arrMessages pointed to when
		// it was built.
		MessagesAdapter adapter = new MessagesAdapter(MessagesActivity.this, R.layout.cellmessages, messages);
		
		return(adapter);
	}		
}
