/*
 * Fetches the game catalog off the UI thread and shows it as a clickable list. onCreate opens a
 * progress dialog and starts a worker that replaces arrGames with the fetched list. The worker
 * then messages a Handler made on the UI thread, which builds the adapter over arrGames and closes
 * the dialog.
 */
package jxl.Live360.org;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

/**
 * Lists the games of the catalog by name. The list is fetched on a worker thread and the adapter
 * is built on the UI thread; a click opens the game's info.
 */
public class CatalogActivity extends ListActivity {

  ProgressDialog pd;
  ArrayList<Game> arrGames = new ArrayList<Game>();

  @Override
  protected void onListItemClick(ListView l, View v, int position, long id) {
    super.onListItemClick(l, v, position, id);
    // The adapter was built over this same list, so a row's position is also its index here.
    Game oGame = arrGames.get(position);
    Intent intent = new Intent(this, GameInfoActivity.class);
    intent.putExtra("game", oGame.getName());
    intent.putExtra("gameId", oGame.getId());
    startActivity(intent);
  }

  public void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.catalog);
      setTitle("360 Live - Catalog");

      // The dialog can't be cancelled by the user and only the handler below closes it.
      pd = ProgressDialog.show(CatalogActivity.this, "Please wait", "Loading...", true, false);

   final Handler handler = new Handler() {
         @Override
         public void handleMessage(Message msg) {
            setListAdapter(new ArrayAdapter<Game>(CatalogActivity.this, R.layout.simple_list_item_1, arrGames));
            pd.dismiss();
         }
     };

   new Thread(new Runnable() {
         public void run() {
  			try {
			    // If the fetch throws, arrGames keeps its empty list and no rows are shown. The
			    // message is still sent, so the dialog always closes.
			    arrGames = FetchManager.GetCatalog();
  			} catch (Exception ex) {
  			}
             handler.sendMessage(handler.obtainMessage(1, new Object()));
         }
     }).start();
  }

  @Override
  public void onStart() {
		super.onStart();
		FlurryAgent.setReportLocation(false);
	    FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	    FlurryAgent.onEvent("Catalog", null);
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
