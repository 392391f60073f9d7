/*
 * Shows the catalog details of one game. onCreate reads the game name and id from the intent,
 * shows a progress dialog and runs runLoad, whose worker thread reads the stored credentials and
 * stores the result of FetchManager.GetGameInfo in oGame. The worker then posts mUpdateResults to
 * mHandler, which fills the layout from oGame, hides rows that have no data, adds one clickable
 * thumbnail per screenshot and dismisses the dialog. onStart and onStop open and close a Flurry
 * analytics session around the visible lifetime.
 */
package jxl.Live360.org;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GameInfoActivity extends Activity {

    /**
     * Written by the worker thread and read by mUpdateResults. It stays null if the fetch threw,
     * so the update then falls straight into its catch.
     */
    Game oGame;
    ProgressDialog pd;
    String strGame = "";
    String strGameId = "";
    /**
     * Created during field initialisation, so it is bound to the thread that builds the activity,
     * the main thread. Runnables posted to it may therefore touch views.
     */
    final Handler mHandler = new Handler();
    // fetches the game info on a background thread, then posts the UI update
    final Runnable runLoad = new Runnable() {

        public void run() {
            Thread t = new Thread(new Runnable() {

                public void run() {
                    try {
                        // Credentials come from the private "pref" store under "user" and "pass".
                        // A missing entry is passed on as an empty string.
                        SharedPreferences settings = getSharedPreferences("pref", MODE_PRIVATE);
                        String strUser = settings.getString("user", "");
                        String strPass = settings.getString("pass", "");

                        oGame = FetchManager.GetGameInfo(strUser, strPass, strGameId);
                    } catch (Exception ex) {
                    }
                    // The post sits outside the try, so the update runs even when the fetch
                    // failed. That is what lets the dialog close on errors too.
                    mHandler.post(mUpdateResults);
                }
            });
            // Only the fetch runs off the caller's thread; runLoad itself is invoked directly from
            // onCreate.
            t.start();
        }
    };
    final Runnable mUpdateResults = new Runnable() {

        public void run() {
            // Any exception here, such as a null oGame or an unparsable date, jumps to the catch.
            // Fields after that point are then skipped, and the catch closes the dialog.
            try {
                DrawableManager oDr = new DrawableManager();

                final ImageView imgArt = (ImageView) findViewById(R.id.boxart);
                final TextView txtTitle = (TextView) findViewById(R.id.gametitle);
                final TextView txtDeveloper = (TextView) findViewById(R.id.gamedeveloper);
                final TextView txtPublisher = (TextView) findViewById(R.id.gamepublisher);
                final TextView txtGenre = (TextView) findViewById(R.id.gamegenre);
                final TextView txtPrice = (TextView) findViewById(R.id.gameprice);
                final TextView txtPoints = (TextView) findViewById(R.id.gamepoints);
                final TextView txtSSTitle = (TextView) findViewById(R.id.gamesstitle);
                final TextView txtDesc = (TextView) findViewById(R.id.gamesdesc);
                final TextView txtDate = (TextView) findViewById(R.id.gamesdate);
                final TextView txtRating = (TextView) findViewById(R.id.gamesrating);
                final TextView txtRatingDesc = (TextView) findViewById(R.id.gamesratingdesc);
                final TextView txtPlayers = (TextView) findViewById(R.id.gamesplayers);
                final TextView txtCoop = (TextView) findViewById(R.id.gamescoop);
                final TextView txtLink = (TextView) findViewById(R.id.gameslink);
                final TextView txtDolby = (TextView) findViewById(R.id.gamesdolby);
                final TextView txtOnline = (TextView) findViewById(R.id.gamesonline);
                final TextView txtDownloads = (TextView) findViewById(R.id.gamesdownload);
                final TextView txtLeader = (TextView) findViewById(R.id.gamesleaderboards);
                final TextView txtVoice = (TextView) findViewById(R.id.gamesvoice);
                final LinearLayout viewScreenshots = (LinearLayout) findViewById(R.id.gamescreenshots);


                // load main image into view first
                oDr.fetchDrawableOnThread(oGame.getBoxArt(), imgArt, 60);
                // set the other textviews
                txtTitle.setText(oGame.getName());
                txtDeveloper.setText("Developer: " + oGame.getDeveloper());

                txtPublisher.setText("Publisher: " + oGame.getPublisher());
                txtGenre.setText("Genre: " + oGame.getCategory());
                // A value of "4" gives "- Players 1-4". A value of "1" is rewritten below to "-
                // Players 1", and "0" hides the row further down.
                txtPlayers.setText("- Players 1-" + oGame.getPlayersOffline());
                if (oGame.getPlayersOffline().equalsIgnoreCase("1")) {
                    txtPlayers.setText("- Players 1");
                }
                txtCoop.setText("- Coop 1-" + oGame.getPlayerCoopOffline());
                txtLink.setText("- System Link 1-" + oGame.getPlayersSystemLink());
                txtOnline.setText("- Online Multiplayer 1-" + oGame.getPlayersLive());


                // Each feature flag must equal "1" (ignoring case) to show its row. Any other
                // value, including an empty string, hides it.
                if (oGame.getLiveVoice().equalsIgnoreCase("1")) {
                    txtVoice.setText("- Voice");
                } else {
                    txtVoice.setVisibility(View.GONE);
                }

                if (oGame.getLiveScoreboard().equalsIgnoreCase("1")) {
                    txtLeader.setText("- Leaderboards");
                } else {
                    txtLeader.setVisibility(View.GONE);
                }

                if (oGame.getLiveDownloads().equalsIgnoreCase("1")) {
                    txtDownloads.setText("- Content Downloads");
                } else {
                    txtDownloads.setVisibility(View.GONE);
                }

                if (oGame.getDolby51().equalsIgnoreCase("1")) {
                    txtDolby.setText("- In-game Dolby Digital");
                } else {
                    txtDolby.setVisibility(View.GONE);
                }

                // test to use or hide fields
                if (oGame.getPlayersOffline().equalsIgnoreCase("0")) {
                    txtPlayers.setVisibility(View.GONE);
                }

                if (oGame.getPlayersLive().equalsIgnoreCase("0")) {
                    txtOnline.setVisibility(View.GONE);
                }

                if (oGame.getPlayerCoopOffline().equalsIgnoreCase("0")) {
                    txtCoop.setVisibility(View.GONE);
                }

                if (oGame.getPlayersSystemLink().equalsIgnoreCase("0")) {
                    txtLink.setVisibility(View.GONE);
                }

                /* Format Date */
                if (oGame.getReleaseDate().length() > 6) {
                    SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
                    Date oDate = df.parse(oGame.getReleaseDate());
                    txtDate.setText(new SimpleDateFormat("EEEE, MMMM dd yyyy").format(oDate));
                } else {
                    txtDate.setVisibility(View.GONE);
                }

                txtRating.setText(oGame.getRating());
                txtRatingDesc.setText(oGame.getRatingDescription());

                // "59.99" shows as "Price: $59.99". An empty or one-character value such as "0"
                // hides the row.
                if (oGame.getPrice().length() > 1) {
                    txtPrice.setText("Price: $" + oGame.getPrice());
                } else {
                    txtPrice.setVisibility(View.GONE);
                }

                // There is no else branch, so a short value leaves txtPoints visible with whatever
                // text the layout gives it.
                if (oGame.getMsPoints().length() > 1) {
                    txtPoints.setText("MS Points: " + oGame.getMsPoints());
                }

                /* Screenshots*/
                if (oGame.getThumbScreenshots().size() < 1) {
                    txtSSTitle.setVisibility(View.GONE);
                } else {
                    txtSSTitle.setText("Screenshots (" + String.valueOf(oGame.getThumbScreenshots().size()) + ")");
                }

                /* Description */
                if (oGame.getShortDescription().length() > 0) {
                    txtDesc.setText(oGame.getShortDescription());
                } else {
                    txtDesc.setVisibility(View.GONE);
                }

                /*Rating*/
                if (oGame.getRatingDescription().length() < 2) {
                    txtRatingDesc.setVisibility(View.GONE);
                }

                /* dynamically add screenshots */
                for (int i = 0; i <= oGame.getThumbScreenshots().size() - 1; i++) {
                    // create image view
                    ImageView ss = new ImageView(txtTitle.getContext());
                    ss.setClickable(true);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // The right and bottom margins, in pixels, space the thumbnails apart inside
                    // the gamescreenshots layout.
                    params.setMargins(0, 0, 5, 7);
                    ss.setLayoutParams(params);

                    // A final copy of i is needed for the listener to capture. A click opens the
                    // full-size image at the same index of getScreenshots, so that list must be at
                    // least as long as the thumbnail list and in the same order.
                    final int indexer = i;
                    ss.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            Intent intent = new Intent(v.getContext(), ImageViewerActivity.class);
                            // place over intent to identify what image to load
                            intent.putExtra("url", oGame.getScreenshots().get(indexer));
                            startActivity(intent);

                        }
                    });

                    // set image drawable
                    oDr.fetchDrawableOnThread(oGame.getThumbScreenshots().get(i), ss, 60);
                    // place image in layout
                    viewScreenshots.addView(ss);
                }

                // only execute if the box is/was loaded
                if (pd != null) {
                    // This runs only when every field above was set without an exception.
                    pd.dismiss();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                if (pd != null) {
                    pd.dismiss();
                }
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        FlurryAgent.setReportLocation(false);
        // A session is started on each onStart and paired with onEndSession in onStop. Location
        // reporting is switched off before the session opens.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        FlurryAgent.onEvent("Game Info", null);
    }

    @Override
    public void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gameinfo);

        // This assumes the launching intent carries extras. "game" is used only for the title and
        // "gameId" for the fetch.
        strGame = getIntent().getExtras().getString("game");
        strGameId = getIntent().getExtras().getString("gameId");

        setTitle("360 Live - Catalog - " + strGame);

        // Indeterminate and not cancelable. It closes only in mUpdateResults, at its end or on a failure.
        pd = ProgressDialog.show(this, "Please wait", "Loading Game Info...", true, false);

        // run() is called directly, not posted, so it executes at once on the main thread and only
        // spawns the worker. The dialog is already assigned to pd, so mUpdateResults always finds
        // it.
        runLoad.run();

    }
}
