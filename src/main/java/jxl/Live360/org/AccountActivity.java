/*
 * Signs a user in. The screen first fills the user and password fields from the private "pref"
 * preferences. A button click then checks them on a background thread through
 * FetchManager.CheckCredentials, which stores the answer in isvalid and messages a Handler on the
 * UI thread. That handler dismisses the progress dialog and either shows an error or saves both
 * fields back to "pref" and opens Live360. Analytics sessions open in onStart and close in onStop.
 */
package jxl.Live360.org;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.flurry.android.FlurryAgent;

public class AccountActivity extends Activity implements
		android.view.View.OnClickListener {

	EditText txtUser, txtPass;
	ProgressDialog pd;
	AlertDialog.Builder builder;
	/**
	 * The worker thread writes this and the handler reads it only after the message arrives, so
	 * each attempt overwrites the previous answer; it starts false.
	 */
	boolean isvalid = false;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account);
		setTitle("360 Live - Account Settings");

		final Button button = (Button) findViewById(R.id.buttonsignin);
		button.setOnClickListener(this);

		this.txtUser = (EditText) findViewById(R.id.txtuser);
		this.txtPass = (EditText) findViewById(R.id.txtpass);

		this.builder = new AlertDialog.Builder(this);
		
		// Empty strings are the defaults, so the first launch shows blank fields.
		final SharedPreferences settings = getSharedPreferences("pref", MODE_PRIVATE);
		final String strUser = settings.getString("user", "");
		final String strPass = settings.getString("pass", "");

		this.txtUser.setText(strUser);
		this.txtPass.setText(strPass);
	}

	public void onClick(final View v) {
		// The dialog is indeterminate and not cancelable, so a second sign-in cannot start while a
		// check runs; only the handler dismisses it.
		this.pd = ProgressDialog.show(this, "Please wait", "Signing in...",
				true, false);

		// Created here on the UI thread, so handleMessage runs there and may touch dialogs and
		// views.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(final android.os.Message message) {

				AccountActivity.this.pd.dismiss();

				if (!AccountActivity.this.isvalid) {
					AccountActivity.this.builder.setNeutralButton("Close",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});

					AccountActivity.this.builder.setCancelable(true);
					AccountActivity.this.builder
							.setTitle("Error Signing In");
					AccountActivity.this.builder
							.setMessage("Unable to sign in. Please check your credentials and try again.");

					AccountActivity.this.builder.create();
					AccountActivity.this.builder.show();
				} else {

					// save user/pass into the shared container
					final SharedPreferences settings = getSharedPreferences(
							"pref", MODE_PRIVATE);
					final SharedPreferences.Editor editor = settings.edit();
					editor.putString("user", AccountActivity.this.txtUser
							.getText().toString());
					editor.putString("pass", AccountActivity.this.txtPass
							.getText().toString());
					// commit writes synchronously, so the credentials are on disk before the next
					// screen starts.
					editor.commit();

					// return to home screen
					final Handler mHandler = new Handler();
					// Posting waits until the current message is fully handled before switching
					// screens; finish removes this screen so Back does not return to it.
					mHandler.post(new Runnable() {
						public void run() {
							final Intent mainIntent = new Intent(
									AccountActivity.this, Live360.class);
							AccountActivity.this.startActivity(mainIntent);
							AccountActivity.this.finish();
						}
					});
				}
			}
		};

		final Runnable mRunnableCheckCredentials = new Runnable() {
			public void run() {

				AccountActivity.this.isvalid = FetchManager
						.CheckCredentials(
								AccountActivity.this.txtUser.getText()
										.toString(), AccountActivity.this.txtPass
										.getText().toString());

				// The handler reads neither what nor obj; the message arriving is the only signal
				// that isvalid has been set.
				final android.os.Message message = handler.obtainMessage(1,
						new Object());
				handler.sendMessage(message);
			}
		};

		new Thread(mRunnableCheckCredentials).start();
	}

	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.setReportLocation(false);
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.onEvent("Account", null);
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

}
