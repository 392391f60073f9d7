/*
 * Shows one message, fetched by the number passed in the launching Intent, with buttons to delete
 * it or reply to its sender. onCreate shows a progress dialog and calls runLoad. runLoad fetches
 * the message on a background thread with the user and pass from the "pref" preferences, then
 * posts mUpdateResults to the main-thread Handler to fill the views and dismiss the dialog. Delete
 * takes the same path through runDelete and mDeleteResults, which sets result code 1 and finishes.
 * oMsg and pd are shared between the UI thread and these worker threads.
 */
package jxl.Live360.org;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import java.text.SimpleDateFormat;

public class IndividualMessageActivity extends Activity{
	/**
	 * Progress dialog for the current load or delete; each result runnable dismisses whichever
	 * dialog is stored here when it runs.
	 */
	ProgressDialog pd;
	TextView txtFrom;
	TextView txtText;
	TextView txtDate;
	Button btnDelete;
	Button btnReply;
	
	/**
	 * Created during field initialisation on the main thread, so runnables posted to it run on the
	 * UI thread, where views may be touched.
	 */
	final Handler mHandler = new Handler();
	
	/**
	 * Message number from the "number" extra; set in onCreate before runLoad runs and reused by
	 * runDelete.
	 */
	String strNumber = "";
	/**
	 * Starts as an empty Message so the Reply button has an object to read before the fetch
	 * finishes; the fetched message replaces it.
	 */
	Message oMsg = new Message();
	@Override
	public void onStart() {
	  super.onStart();	  
	  
	  FlurryAgent.setReportLocation(false);
	  FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	  FlurryAgent.onEvent("Individual Message", null);
	}	
	
	@Override 
	public void onStop() {
	   super.onStop();
	   FlurryAgent.onEndSession(this);
	}	

	
	/**
	 * Calling run() directly only starts a worker thread, so the network call stays off the UI
	 * thread; an exception from the fetch is swallowed and mUpdateResults is posted either way.
	 */
	final Runnable runLoad = new Runnable() {
		public void run() {
			new Thread(new Runnable() {
				public void run() {

					try {
						SharedPreferences settings = getSharedPreferences("pref", MODE_PRIVATE);
						String strUser = settings.getString("user", "");
						String strPass = settings.getString("pass", "");
								
						oMsg = FetchManager.GetMessage(strUser, strPass, strNumber);
					} catch (Exception e) { }

					mHandler.post(mUpdateResults);
				}
			}).start();			
		}	
	};
	
	final Runnable runDelete = new Runnable() {
		public void run() {
			new Thread(new Runnable() {
				public void run() {

					try {
						SharedPreferences settings = getSharedPreferences("pref", MODE_PRIVATE);
						String strUser = settings.getString("user", "");
						String strPass = settings.getString("pass", "");
								
						FetchManager.DeleteMessage(strUser, strPass, strNumber);
					} catch (Exception e) { }

					mHandler.post(mDeleteResults);
				}
			}).start();	
		}	
	};	
	
	/**
	 * Runs on the UI thread. Carriage returns in the body become newlines for display, and the
	 * date shows weekday, day/month and 12-hour time with an AM/PM marker.
	 */
	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			try {
				txtFrom.setText("From:  " + oMsg.getFrom());
				txtText.setText(oMsg.getText().replace("\r", "\n"));
				
				SimpleDateFormat df = new SimpleDateFormat("E dd/MM hh:mm aa"); 
				txtDate.setText("Date:  " + df.format(oMsg.getReceived()));			
				
				if (pd != null) {
					pd.dismiss();
				}
			} catch (Exception e) { }
		}
	};	
	
	/**
	 * Result code 1 tells the caller the message was deleted; MessagesActivity reloads its list
	 * when it gets that code.
	 */
	final Runnable mDeleteResults = new Runnable() {
		public void run() {
			try {				
				
				if (pd != null) {
					pd.dismiss();
				}		
				
				setResult(1);
				finish();
			} catch (Exception e) { }
		}
	};	
	@Override
	public void onCreate(Bundle savedInstanceState) {	
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_RIGHT_ICON);
	    setContentView(R.layout.messageread);         
	    setTitle("360 Live - Message");
	     
		// The dialog is not cancelable (last argument false), so it stays until a result runnable
		// dismisses it.
		pd = ProgressDialog.show(this, "Please wait", "Loading Message...", true, false);
		
		// The launching Intent must carry extras; getExtras() returns null when it has none.
		strNumber = getIntent().getExtras().getString("number");		
		
		txtFrom = (EditText)findViewById(R.id.txtfrom);
		txtText = (EditText)findViewById(R.id.txtmessage);
		txtDate = (EditText)findViewById(R.id.txtmsgdate);
		
    	btnDelete = (Button)findViewById(R.id.btndelete);
    	btnDelete.setOnClickListener(new OnClickListener() {
    		  public void onClick(View v) {  

    			  // The new dialog replaces pd, so mDeleteResults dismisses this one.
    			  pd = ProgressDialog.show(v.getContext(), "Please wait", "Deleting Message...", true, false);
    			  runDelete.run();
    		  }
    	});    	
    	
    	btnReply = (Button)findViewById(R.id.btnreply);
    	btnReply.setOnClickListener(new OnClickListener() {
    		  public void onClick(View v) {
    			  Intent msgIntent = new Intent(IndividualMessageActivity.this, ComposeMessageActivity.class);
    			  // Passes the sender followed by ", " to ComposeMessageActivity as the recipient
    			  // text.
    			  msgIntent.putExtra("gamerTag", oMsg.getFrom() + ", ");
    			  startActivity(msgIntent);
    		  }
    	});    	    	
		
        runLoad.run();		
	}	
}
