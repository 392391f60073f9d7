/*
 * Lists the games of the gamer named by the "gamerTag" extra. onCreate shows a progress dialog and
 * fetches the games with the stored credentials on a worker thread into arrGames. A handler on the
 * UI thread then wraps the list in a GamertagGamesAdapter inside a MergeAdapter, sets it and
 * dismisses the dialog. Tapping a row opens AchievementsActivity with the gamertag and that row
 * item's string form. A Flurry session runs from onStart to onStop.
 */
package jxl.Live360.org;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

public class GamesActivity extends ListActivity {
 
  @Override
  protected void onListItemClick(ListView l, View v, int position, long id) {

    super.onListItemClick(l, v, position, id);
    Intent intent = new Intent(this, AchievementsActivity.class);  
    intent.putExtra("gamerTag", strGT);
    // Passes the clicked item's toString result as the "game" extra.
    intent.putExtra("game", adapter.getItem(position).toString());       
    startActivity(intent);
  }
  
  @Override
  public void onConfigurationChanged(Configuration newConfig){
    super.onConfigurationChanged(newConfig);
  }
  
  /**
   * Null until the handler runs, so the list has no rows to click before then.
   */
  MergeAdapter adapter = null;
  ProgressDialog pd;
  String strGT = "";
  /**
   * Starts empty and is replaced by the fetch result; if the fetch throws it stays empty and an
   * empty list is shown.
   */
  ArrayList<Game> arrGames = new ArrayList<Game>();


  public void onCreate(Bundle savedInstanceState) {  

	  super.onCreate(savedInstanceState);  
	  setContentView(R.layout.main);  
	  
      strGT = this.getIntent().getExtras().getString("gamerTag");
      
      setTitle("360 Live - " + strGT);
      
      getListView().setItemsCanFocus(false);
      
      pd = ProgressDialog.show(GamesActivity.this, "Please wait", "Loading...", true, false);

   final Handler handler = new Handler() {
         @Override
         public void handleMessage(Message msg) {
			 try {
            // Runs on the UI thread, where the handler was created, so the list adapter can be set
            // here.
            adapter = new MergeAdapter();
   	        adapter.addAdapter(buildList(arrGames));
            setListAdapter(adapter); 
            pd.dismiss();

			 } catch (Exception ex) { }

         }
     };

   Thread thread = new Thread(new Runnable() {
         public void run() {
  			try {
  	            
        	    SharedPreferences settings = getSharedPreferences("pref", MODE_PRIVATE);
        	    String strUser = settings.getString("user", "");
        	    String strPass = settings.getString("pass", "");

			    // The handler reads arrGames only after this thread's message arrives, so the list
			    // is built once the fetch has finished or failed.
			    arrGames = FetchManager.GetGames(strGT, strUser, strPass);
        	    
  			} catch (Exception ex) {
  				
  			}
             // Sent after the try/catch so the dialog is dismissed even when GetGames throws.
             Message msg = handler.obtainMessage(1, new Object());
             handler.sendMessage(msg);
         }
     });

     thread.start(); 
	
  }
  
  @Override
  public void onStart() {
		super.onStart();
		FlurryAgent.setReportLocation(false);
	    FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");  
	    FlurryAgent.onEvent("Games", null);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
		
	}
	
	/**
	 * Wraps the given list without copying, so the adapter shows exactly the ArrayList passed in.
	 */
	private ListAdapter buildList(ArrayList<Game> games) {
         GamertagGamesAdapter adapter = new GamertagGamesAdapter(this, R.layout.cell, games);
          
         return adapter;
  }
}
