/*
 * Composes a message to one or more gamertags. onCreate fills a comma-tokenized autocomplete field
 * with names from FetchManager.getGamertags and prefills it with the gamerTag extra. Send checks
 * both fields, shows a progress dialog and runs runSend. runSend starts a worker thread that calls
 * FetchManager.SendMessage with the saved user and password, sets failed and posts mUpdateResults
 * to mHandler. mUpdateResults runs on the UI thread, dismisses the dialog and reports the outcome.
 */
package jxl.Live360.org;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.MultiAutoCompleteTextView;

import com.flurry.android.FlurryAgent;

import java.util.TreeMap;

public class ComposeMessageActivity extends Activity {

	Button btnSend, btnDiscard;
	EditText editText;
	MultiAutoCompleteTextView textView;
	AlertDialog.Builder builder;

	/**
	 * Built during field initialization on the UI thread, so runnables the worker posts to it run
	 * there.
	 */
	final Handler mHandler = new Handler();

	Message oMsg = new Message();
	String message = "";
	String to = "";
	String strGT = "";
	ProgressDialog pd;
	/**
	 * The worker sets this before it posts mUpdateResults, which reads it along with the OK
	 * handler.
	 */
	boolean failed = false;

	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.setReportLocation(false);
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.onEvent("Compose Message", null);
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_RIGHT_ICON);
		setContentView(R.layout.composemessage);

		setTitle("360 Live - Compose Message");

		this.strGT = getIntent().getExtras().getString("gamerTag");
		this.builder = new AlertDialog.Builder(this);

		// Values come in the map's key order, and each suggestion is the value's toString text.
		final TreeMap<String, Gamertag> gamers = FetchManager.getGamertags();
		final String[] arrGamers = new String[gamers.size()];

		for (int i = 0; i <= arrGamers.length - 1; i++) {
			arrGamers[i] = gamers.values().toArray()[i].toString();
		}

		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line, arrGamers);
		this.textView = (MultiAutoCompleteTextView) findViewById(R.id.txtautocompletegamertags);
		this.textView.setText(this.strGT);

		this.editText = (EditText) findViewById(R.id.txtcomposemessage);

		// A prefilled recipient moves focus to the message body. The extra must be present, since
		// calling length on null would throw.
		if (this.strGT.length()>0){
			//set cursor to edit text
			editText.requestFocus();
		}
		
		this.btnSend = (Button) findViewById(R.id.btnsend);
		this.btnDiscard = (Button) findViewById(R.id.btndiscard);

		this.btnDiscard.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				ComposeMessageActivity.this.finish();
			}
		});

		this.btnSend.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				// Turns the tokenizer's commas into semicolons, so "a, b, " becomes "a; b; "
				// before sending.
				ComposeMessageActivity.this.to = ComposeMessageActivity.this.textView
						.getText().toString().replace(",", ";");
				ComposeMessageActivity.this.message = ComposeMessageActivity.this.editText
						.getText().toString();

				// If either field is blank or only whitespace, the error dialog shows and nothing
				// is sent.
				if ((ComposeMessageActivity.this.to.trim().length() < 1)
						|| (ComposeMessageActivity.this.message.trim().length() < 1)) {
					ComposeMessageActivity.this.builder.setTitle("Error");
					ComposeMessageActivity.this.builder
							.setMessage("Please enter a gamertag and a message.");
					// mUpdateResults reuses this builder, so every use sets the title, message and
					// button again.
					ComposeMessageActivity.this.builder.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(
										final DialogInterface dialog,
										final int id) {
									dialog.cancel();
								}
							});

					ComposeMessageActivity.this.builder.setCancelable(true);
					final AlertDialog dialogError = ComposeMessageActivity.this.builder
							.create();
					dialogError.show();
				} else {
					ComposeMessageActivity.this.pd = ProgressDialog
							.show(v.getContext(), "Please wait",
									"Sending Message(s)...", true, false);
					// Runs directly on the UI thread; the network call happens in the thread that
					// runSend starts.
					ComposeMessageActivity.this.runSend.run();
				}
			}
		});

		this.textView.setAdapter(adapter);
		this.textView.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
	}

	final Runnable runSend = new Runnable() {
		public void run() {
			new Thread(new Runnable() {
				public void run() {
					try {
						final SharedPreferences settings = getSharedPreferences(
								"pref", MODE_PRIVATE);
						final String strUser = settings.getString("user", "");
						final String strPass = settings.getString("pass", "");

						FetchManager.SendMessage(strUser, strPass,
								ComposeMessageActivity.this.to,
								ComposeMessageActivity.this.message);
						// Any exception from SendMessage counts as a failed send.
						ComposeMessageActivity.this.failed = false;
					} catch (final Exception ex) {
						ex.printStackTrace();
						ComposeMessageActivity.this.failed = true;
					}

					ComposeMessageActivity.this.mHandler
							.post(ComposeMessageActivity.this.mUpdateResults);
				}
			}).start();
		}
	};

	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			try {

				// Skips dismissing when no progress dialog was ever shown.
				if (ComposeMessageActivity.this.pd != null) {
					ComposeMessageActivity.this.pd.dismiss();
				}

				// A failed send keeps the screen open to try again.
				ComposeMessageActivity.this.builder.setTitle(ComposeMessageActivity.this.failed ? "Error" : "Confirmation");
				ComposeMessageActivity.this.builder.setMessage(ComposeMessageActivity.this.failed ? "Message(s) could not be sent." : "Message(s) Sent!");
				ComposeMessageActivity.this.builder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog,
									final int id) {
								dialog.cancel();
								if (!ComposeMessageActivity.this.failed) {
									ComposeMessageActivity.this.finish();
								}
							}
						});

				ComposeMessageActivity.this.builder.setCancelable(true);
				final AlertDialog alertDialog = ComposeMessageActivity.this.builder
						.create();
				alertDialog.show();
			} catch (final Exception e) {
			}
		}
	};
}
