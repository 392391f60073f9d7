package jxl.Live360.org;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.IBinder;
import android.preference.PreferenceManager;

import java.util.Timer;
import java.util.TimerTask;

public class Service360Live extends Service 
{
	private Timer timer = new Timer();

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service only runs when started.
		return null;
	}

	public void loadFriends()
	{
		// Credentials come from the "pref" file, not the default preferences that hold the
		// settings. Missing values become empty strings.
		SharedPreferences settings = getSharedPreferences("pref", MODE_PRIVATE);
		String strUser = settings.getString("user", "");
		String strPass = settings.getString("pass", "");
		// Up to three attempts
		try
		{
			FetchManager.GetFriends(strUser, strPass, "", false);
		}
		catch (Exception e)
		{
			try
			{
				FetchManager.GetFriends(strUser, strPass, "", false);
			}
			catch (Exception e1)
			{
				try
				{
					FetchManager.GetFriends(strUser, strPass, "", false);
				}
				catch (Exception e2)
				{
					
				}
			}
			
		}
	}
	
	public void checkMessages()
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		SharedPreferences settings = getSharedPreferences("pref", MODE_PRIVATE);
		String strUser = settings.getString("user", "");
		String strPass = settings.getString("pass", "");
		int intNew = 0;
		// Up to three attempts
		try
		{
			// If all three attempts fail, intNew stays 0 and no notification is shown.
			intNew = FetchManager.CheckNewMessages(strUser, strPass);
		}
		catch (Exception e1)
		{
			try
			{
				intNew = FetchManager.CheckNewMessages(strUser, strPass);
			}
			catch (Exception e2)
			{
				try
				{
					intNew = FetchManager.CheckNewMessages(strUser, strPass);
				}
				catch (Exception e3)
				{
				}
			}
		}
		if (prefs.getBoolean("notifications", true))
		{
            String ns = Context.NOTIFICATION_SERVICE;
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);
            
            if(intNew > 0)
            {
            	int icon = R.drawable.noticon;
                CharSequence tickerText = "New Messages";
                long when = System.currentTimeMillis();
                Context context = getApplicationContext();
                CharSequence contentTitle = "360 Live: New Messages";
                CharSequence contentText = "You have " + String.valueOf(intNew) + " unread messages.";
                // Exactly one message gets singular wording instead of the count.
                if(intNew == 1)
                {
                	tickerText = "New Message";
                    contentTitle = "360 Live: New Message";
                    contentText = "You have an unread message.";
                }
                

                Intent notificationIntent = new Intent(this, MessagesActivity.class);
                // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on every
                // check.
                PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                Notification notification = new Notification(icon, tickerText, when);
                
                String strAlert = prefs.getString("ringtonePref", "");
                boolean hasLights = prefs.getBoolean("led", true);
                boolean hasVibrate = prefs.getBoolean("vibration", true);
                
                // An empty ringtone setting falls back to the system default sound.
                if (!strAlert.equalsIgnoreCase("")) {
			            notification.sound = Uri.parse(strAlert);
		        }
                else
                {
                	notification.defaults |= Notification.DEFAULT_SOUND;
                }
                
			    if (hasVibrate) {
			            notification.defaults |= Notification.DEFAULT_VIBRATE;
			    }
			    
			
			    if (hasLights) {
			            notification.defaults |= Notification.DEFAULT_LIGHTS;
			    }
			    else
            	{
            		notification.ledOffMS = 0;
                    notification.ledOffMS = 0;
                    notification.ledARGB = 0;
            	}


                // Only the first posting alerts, and tapping dismisses it.
                notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE | Notification.FLAG_AUTO_CANCEL;

                notification = Notification.Builder.recoverBuilder(context, notification).setContentTitle(contentTitle).setContentText(contentText).setContentIntent(contentIntent).build();

                // A fixed id makes each check replace the previous notification instead of adding
                // another.
                mNotificationManager.notify(9021012, notification);
                
            }
		}
	}
	
	public void onCreate() {
		super.onCreate();
		  SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		   // An uncaught exception in a TimerTask cancels the whole Timer, so each step catches
		   // its own failures and later runs still happen.
		   timer.scheduleAtFixedRate(new TimerTask() {
			   public void run() {
				   try
				   {
					   loadFriends();
				   }
				   catch (Exception e2)
				   {
					   try
					   {
						   loadFriends();
					   }
					   catch (Exception e3)
					   {
					   }
				   }
				   try
				   {
					   checkMessages();
				   }
				   catch (Exception e1)
				   {
				   }
			   } 
			}, 10, Long.valueOf(prefs.getString("interval","600000")));
	}

	public void onDestroy() {
		 super.onDestroy();
		 timer.cancel();
	}

}
