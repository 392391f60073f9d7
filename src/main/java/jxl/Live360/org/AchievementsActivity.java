/*
 * Shows the achievements of one game for one gamertag, both taken from the launching intent's
 * extras. onCreate shows a progress dialog and starts a thread that reads the saved user and
 * password from "pref" and fills arrAchs through FetchManager.GetAchievements. A UI-thread Handler
 * then wraps arrAchs in an AchievementsAdapter inside a MergeAdapter, sets it as the list and
 * dismisses the dialog. Tapping a row opens a dialog with that achievement's description.
 */
package jxl.Live360.org;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

public class AchievementsActivity extends ListActivity {

	ProgressDialog pd;
	/**
	 * Starts empty, so if the fetch throws, the handler still builds an adapter and shows an empty
	 * list.
	 */
	ArrayList<Achievement> arrAchs = new ArrayList<Achievement>();
	MergeAdapter adapter = null;
	String strGT = "";
	String strGame = "";

	@Override
	protected void onListItemClick(final ListView l, final View v,
			final int position, final long id) {
		super.onListItemClick(l, v, position, id);
		// The row object comes from the adapter and is cast, so every row it holds must be an
		// Achievement.
		final Achievement o = (Achievement) this.adapter.getItem(position);
		final AlertDialog.Builder build = new AlertDialog.Builder(this);
		build.setTitle(o.getName());

		// The comparison ignores case, so "True" and "true" both add the unlocked note.
		if (o.getSelfAcquired().equalsIgnoreCase("true")) {
			build.setMessage(o.getDescription()
					+ "\n\nYou unlocked this achievement.");
		} else {
			build.setMessage(o.getDescription());
		}

		build.show();
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_RIGHT_ICON);
		setContentView(R.layout.main);

		// Both extras are required; getExtras returns null when the intent carries none.
		this.strGT = getIntent().getExtras().getString("gamerTag");
		this.strGame = getIntent().getExtras().getString("game");

		setTitle("360 Live - " + this.strGT + " - " + this.strGame);
		getListView().setItemsCanFocus(false);

		this.pd = ProgressDialog.show(this, "Please wait", "Loading...", true,
				false);

		final Handler handler = new Handler() {
			@Override
			public void handleMessage(final android.os.Message message) {
				try {
					AchievementsActivity.this.adapter = new MergeAdapter();
					AchievementsActivity.this.adapter
							.addAdapter(buildList(AchievementsActivity.this.arrAchs));

					setListAdapter(AchievementsActivity.this.adapter);

					AchievementsActivity.this.pd.dismiss();
				} catch (final Exception e) {
				}
			}
		};

		final Runnable mRunnableLoadAchievements = new Runnable() {
			public void run() {

				try {
					final SharedPreferences settings = getSharedPreferences(
							"pref", MODE_PRIVATE);
					final String strUser = settings.getString("user", "");
					final String strPass = settings.getString("pass", "");

					AchievementsActivity.this.arrAchs = FetchManager
							.GetAchievements(AchievementsActivity.this.strGT,
									AchievementsActivity.this.strGame, strUser,
									strPass);

				} catch (final Exception e) {
				}

				// Sent even after a failed fetch, so the handler always dismisses the progress
				// dialog.
				final android.os.Message message = handler.obtainMessage(1,
						new Object());
				handler.sendMessage(message);
			}
		};

		new Thread(mRunnableLoadAchievements).start();
	}

	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.setReportLocation(false);
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.onEvent("Achievements", null);
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	private ListAdapter buildList(final ArrayList<Achievement> achs) {
		final AchievementsAdapter adapter = new AchievementsAdapter(this,
				R.layout.cell, achs);
		return adapter;
	}
}
