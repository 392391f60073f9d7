/*
 * Drives the app's messaging features against the gamerfeed server that ServerTest resets before
 * every test: the inbox list, opening, replying to and deleting a message, composing to several
 * recipients, and the background service's unread-message notification with its settings. The
 * static helpers inbox, read, compose and notified each build one activity, or the service,
 * through Robolectric. They then pump the main looper with waitFor until the asynchronous work
 * they started is done, so tests can chain them freely. The counts asserted (five messages and
 * three unread for alpha, one for bravo, none for hotel) rely on that fresh state, because sending
 * and deleting change it.
 */
package jxl.Live360.org;

import static jxl.Live360.org.FriendsListTest.friendsList;
import static jxl.Live360.org.FriendsListTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.MultiAutoCompleteTextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

public class MessageJobsTest extends ServerTest {
	static MessagesActivity inbox() {
		MessagesActivity inbox = Robolectric.buildActivity(MessagesActivity.class).setup().get();
		// The adapter stays null until the inbox has loaded its messages, so reading rows before
		// this wait would find no adapter.
		waitFor(() -> inbox.getListAdapter() != null);
		return inbox;
	}

	/**
	 * Reads another account's inbox through FetchManager without any screen, as "sender: text"
	 * lines, so a test can check what a recipient actually received.
	 */
	static List<String> senders(String email, String password) {
		List<String> from = new ArrayList<String>();
		for (Message message : FetchManager.GetMessages(email, password, true)) {
			from.add(message.getFrom() + ": " + message.getText());
		}
		return from;
	}

	@Test
	public void theInboxListsSenderSummaryDateAndTypeIcon() {
		signIn("alpha@example.com", "alphapass");
		MessagesActivity inbox = inbox();
		assertEquals(5, inbox.getListAdapter().getCount());
		assertEquals("BravoSix", row(inbox, 0, R.id.label).getText().toString());
		assertEquals("Race tonight?", row(inbox, 0, R.id.labelInfo).getText().toString());
		// The expected text is built from the same instant with the JVM's default zone and locale,
		// so the row must show that instant in local time; in UTC with an English locale it would
		// read "Tue 01/12 07:30 PM".
		assertEquals(new SimpleDateFormat("E dd/MM hh:mm aa").format(Date.from(Instant.parse("2026-12-01T19:30:00Z"))),
				row(inbox, 0, R.id.labelScore).getText().toString());
		// Rows 0 to 4 hold one message of each type in this order, and getCreatedFromResId tells
		// which drawable resource the adapter put in each row's icon.
		int[] icons = { R.drawable.messagetype, R.drawable.voiceattach, R.drawable.imageattach, R.drawable.friendinvite,
				R.drawable.gameinvite };
		for (int i = 0; i < icons.length; i++) {
			ImageView icon = (ImageView) inbox.getListAdapter().getView(i, null, inbox.getListView()).findViewById(R.id.iconGame);
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}

		// The server's dates are read whatever the device's language.
		Locale before = Locale.getDefault();
		// Locale.setDefault is JVM-wide, so the finally block restores it even when an assertion
		// fails; otherwise later tests would run in Chinese.
		Locale.setDefault(Locale.CHINA);
		try {
			MessagesActivity chinese = inbox();
			assertEquals(5, chinese.getListAdapter().getCount());
			// This expected string is formatted while Locale.CHINA is the default, so its weekday
			// and AM/PM marker are Chinese: the message screen must parse the server's date
			// independently of the locale, yet display it in the device's language.
			assertEquals("Date:  " + new SimpleDateFormat("E dd/MM hh:mm aa").format(Date.from(Instant.parse("2026-12-01T19:30:00Z"))),
					((EditText) read(chinese, 0).findViewById(R.id.txtmsgdate)).getText().toString());
		} finally {
			Locale.setDefault(before);
		}
	}

	/**
	 * Taps the row, builds IndividualMessageActivity from the intent the inbox started for a
	 * result, and waits until its progress dialog pd closes, which marks the message as loaded.
	 */
	static IndividualMessageActivity read(MessagesActivity inbox, int position) {
		// No row view is passed, and the position doubles as the row id.
		inbox.getListView().performItemClick(null, position, position);
		Intent intent = shadowOf(inbox).getNextStartedActivityForResult().intent;
		IndividualMessageActivity message = Robolectric.buildActivity(IndividualMessageActivity.class, intent).setup().get();
		waitFor(() -> !message.pd.isShowing());
		return message;
	}

	@Test
	public void aMessageOpensIsMarkedReadRepliedToAndDeleted() {
		signIn("alpha@example.com", "alphapass");
		// Three messages are unread before any is opened; after read() the count is 2, so loading
		// a message marks it read on the server.
		assertEquals(3, FetchManager.CheckNewMessages("alpha@example.com", "alphapass"));
		MessagesActivity inbox = inbox();
		IndividualMessageActivity message = read(inbox, 0);
		assertEquals("From:  BravoSix", ((EditText) message.findViewById(R.id.txtfrom)).getText().toString());
		assertEquals("Race tonight? Meet in the lobby at eight.", ((EditText) message.findViewById(R.id.txtmessage)).getText().toString());
		assertTrue(((EditText) message.findViewById(R.id.txtmsgdate)).getText().toString().startsWith("Date:  "));
		assertEquals(2, FetchManager.CheckNewMessages("alpha@example.com", "alphapass"));

		message.findViewById(R.id.btnreply).performClick();
		Intent reply = shadowOf(message).getNextStartedActivity();
		assertEquals(ComposeMessageActivity.class.getName(), reply.getComponent().getClassName());
		// The reply is prefilled with the sender followed by the ", " separator the recipient box
		// uses, the same form compose() is given in "BravoSix, HotelKilo, ".
		assertEquals("BravoSix, ", reply.getStringExtra("gamerTag"));

		message.findViewById(R.id.btndelete).performClick();
		waitFor(message::isFinishing);
		// The two activities come from separate controllers, so the test hands the result code the
		// message set to the inbox itself; the inbox then reloads behind its own progress dialog.
		shadowOf(inbox).receiveResult(message.getIntent(), shadowOf(message).getResultCode(), null);
		waitFor(() -> !inbox.pd.isShowing());
		assertEquals(4, inbox.getListAdapter().getCount());
		assertEquals("CharlieFox", row(inbox, 0, R.id.label).getText().toString());
	}

	/** Compose, opened from the inbox menu, with the recipients and text typed and Send pressed. */
	static ComposeMessageActivity compose(String to, String text) {
		MessagesActivity inbox = inbox();
		// RoboMenu lets the options menu be inflated and its compose item selected without a
		// window.
		Menu menu = new RoboMenu(inbox);
		inbox.onCreateOptionsMenu(menu);
		inbox.onOptionsItemSelected(menu.findItem(R.id.itemcompose));
		Intent intent = shadowOf(inbox).getNextStartedActivity();
		assertEquals("", intent.getStringExtra("gamerTag"));
		ComposeMessageActivity compose = Robolectric.buildActivity(ComposeMessageActivity.class, intent).setup().get();
		((MultiAutoCompleteTextView) compose.findViewById(R.id.txtautocompletegamertags)).setText(to);
		((EditText) compose.findViewById(R.id.txtcomposemessage)).setText(text);
		// Returns straight after Send. The empty-field alert appears at once, but sending is
		// asynchronous, so callers that expect a result wait on compose.pd themselves.
		compose.findViewById(R.id.btnsend).performClick();
		return compose;
	}

	@Test
	public void composeOffersFriendsChecksItsFieldsAndSendsToEachRecipient() {
		signIn("alpha@example.com", "alphapass");
		friendsList();
		// A message of one space counts as empty, so it gets the same alert as the empty recipient
		// field below.
		ComposeMessageActivity empty = compose("BravoSix", " ");
		ListAdapter offered = ((MultiAutoCompleteTextView) empty.findViewById(R.id.txtautocompletegamertags)).getAdapter();
		// ServerTest clears FetchManager's gamertags before each test, so these six suggestions
		// exist only because friendsList() ran first.
		assertEquals(6, offered.getCount());
		assertEquals("BravoSix", offered.getItem(0));
		assertEquals("Please enter a gamertag and a message.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		compose("", "Hello");
		assertEquals("Please enter a gamertag and a message.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Bravo still holds just one message, so neither refused compose reached the server.
		assertEquals(1, senders("bravo@example.com", "bravopass").size());

		// Two recipients separated by ", " with a trailing separator; each must receive the text
		// under alpha's gamertag AlphaWolf.
		ComposeMessageActivity sent = compose("BravoSix, HotelKilo, ", "Rematch at nine?");
		waitFor(() -> !sent.pd.isShowing());
		assertEquals("Message(s) Sent!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(senders("bravo@example.com", "bravopass").contains("AlphaWolf: Rematch at nine?"));
		assertTrue(senders("hotel@example.com", "hotelpass").contains("AlphaWolf: Rematch at nine?"));

		// The stored password no longer matches the account, so the server refuses the send.
		signIn("alpha@example.com", "changed");
		ComposeMessageActivity refused = compose("BravoSix", "Still on?");
		waitFor(() -> !refused.pd.isShowing());
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Message(s) could not be sent.", shadowOf(error).getMessage().toString());
		// Dismissing the error must leave compose open.
		error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertFalse(refused.isFinishing());
	}

	/** The notification the service posts for the account, or null once its check ran without one. */
	static Notification notified(String email, String password) {
		signIn(email, password);
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears earlier notifications so that one left by a previous call can't satisfy the wait
		// below.
		manager.cancelAll();
		// The service writes this file, named by FetchManager.md5 of the email plus "messages",
		// when it checks the account. Deleting it first and waiting until it is non-empty tells
		// when this service's check has finished.
		File checked = new File(Environment.getExternalStorageDirectory(), ".live360/" + FetchManager.md5(email + "messages"));
		checked.delete();
		Robolectric.buildService(Service360Live.class).create();
		waitFor(() -> checked.exists() && checked.length() > 0);
		// The notification may follow the file, so it gets up to one more second; if none comes
		// the method returns null, which is how "nothing unread" is asserted.
		long end = System.currentTimeMillis() + 1000;
		waitFor(() -> shadowOf(manager).getNotification(9021012) != null || System.currentTimeMillis() > end);
		return shadowOf(manager).getNotification(9021012);
	}

	@Test
	public void theServiceStartedByTheListNotifiesOfUnreadMessages() {
		signIn("alpha@example.com", "alphapass");
		Live360 list = Robolectric.buildActivity(Live360.class).setup().get();
		// Opening the Live360 list starts Service360Live.
		assertEquals(Service360Live.class.getName(), shadowOf(list).getNextStartedService().getComponent().getClassName());

		Notification many = notified("alpha@example.com", "alphapass");
		assertEquals("New Messages", many.tickerText.toString());
		assertEquals("360 Live: New Messages", many.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// The text counts the same three unread messages that CheckNewMessages reports for alpha.
		assertEquals("You have 3 unread messages.", many.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS, many.defaults);
		assertEquals(MessagesActivity.class.getName(), shadowOf(many.contentIntent).getSavedIntent().getComponent().getClassName());

		// Bravo has one unread message, which switches the title and text to their singular forms.
		Notification one = notified("bravo@example.com", "bravopass");
		assertEquals("360 Live: New Message", one.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("You have an unread message.", one.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertNull(notified("hotel@example.com", "hotelpass"));
	}

	@Test
	public void settingsChangedThroughTheAppSettingsEntryAreWhatTheServiceReads() throws Exception {
		// ACTION_APPLICATION_PREFERENCES, limited to the app's package, resolves through the
		// manifest to Preferences.
		Intent settings = new Intent(Intent.ACTION_APPLICATION_PREFERENCES).setPackage("jxl.Live360.org");
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(settings, 0);
		assertEquals(Preferences.class.getName(), found.get(0).activityInfo.name);
		Preferences screen = Robolectric.buildActivity(Preferences.class, settings).setup().get();
		String[] keys = { "notifications", "ringtonePref", "led", "vibration", "interval" };
		assertEquals(keys.length, screen.getPreferenceScreen().getPreferenceCount());
		for (int i = 0; i < keys.length; i++) {
			assertEquals(keys[i], screen.getPreferenceScreen().getPreference(i).getKey());
		}
		((CheckBoxPreference) screen.findPreference("led")).setChecked(false);
		((CheckBoxPreference) screen.findPreference("vibration")).setChecked(false);
		// Writes the ringtone URI straight into the preference store; commit makes it visible
		// before the service starts.
		screen.findPreference("ringtonePref").getEditor().putString("ringtonePref", "content://media/internal/audio/media/7").commit();
		Notification quiet = notified("alpha@example.com", "alphapass");
		// With led and vibration off and an explicit sound set, defaults is 0 and the chosen URI
		// replaces DEFAULT_SOUND.
		assertEquals(0, quiet.defaults);
		assertEquals(Uri.parse("content://media/internal/audio/media/7"), quiet.sound);

		((CheckBoxPreference) screen.findPreference("notifications")).setChecked(false);
		// The checkbox writes to the default shared preferences, the store the service reads, so
		// notified() waits its extra second and returns null.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(screen).getBoolean("notifications", true));
		assertNull(notified("alpha@example.com", "alphapass"));

		// The service checks at the interval set, until it is stopped.
		screen.findPreference("interval").getEditor().putString("interval", "100").commit();
		File checked = new File(Environment.getExternalStorageDirectory(), ".live360/" + FetchManager.md5("alpha@example.commessages"));
		ServiceController<Service360Live> service = Robolectric.buildService(Service360Live.class).create();
		waitFor(checked::exists);
		// Seeing the file come back after this delete shows the check repeats at the set interval.
		checked.delete();
		waitFor(checked::exists);
		service.destroy();
		// Half a second lets any check already under way finish; the file is then removed, and its
		// absence half a second later shows no further check ran.
		Thread.sleep(500);
		checked.delete();
		Thread.sleep(500);
		assertFalse(checked.exists());
	}
}
