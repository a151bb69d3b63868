/*
 * Keeps a foreground notification and a screen-event receiver in line with the boolean preference
 * "chap". On each start command, a true value makes the service go foreground and register
 * ScreenReceiver for screen on, screen off and user present. A false value leaves foreground and
 * unregisters the receiver. receiverRegistered guards each registration change, and onDestroy
 * tears both down.
 */
package hv.Photo.Pthotpattern;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

public class MyService extends Service {
	boolean lockOn;
	BroadcastReceiver mReceiver;
	IntentFilter filter;
	SharedPreferences prefs;
	// Tracks whether mReceiver is currently registered
	boolean receiverRegistered;
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		mReceiver = new ScreenReceiver();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// The preference is read again on every start command, so starting the service after the
		// setting changes applies the new value.
		lockOn = prefs.getBoolean("chap", false);
		if(lockOn)
		{		
			startBackground();
			// Repeated start commands would otherwise register the same receiver again;
			// unregistering one that is not registered throws IllegalArgumentException, hence the
			// matching check below.
			if(!receiverRegistered)
			{
				registerReceiver(mReceiver, filter);
				receiverRegistered = true;
				Log.d("tab", "Registering...");
			}

		}
		else
		{
			stopBackground();
			if(receiverRegistered)
			{
				unregisterReceiver(mReceiver);
				receiverRegistered = false;
				Log.d("tab", "Unregistered");
			}
		}

		// The system does not recreate the service after killing it until another start command
		// arrives.
		return Service.START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("tab","OnDestroy");

		stopBackground();

		if(receiverRegistered)
		{
			unregisterReceiver(mReceiver);
			receiverRegistered = false;
		}

	}

	public void startBackground()
	{

		startForeground(Notif.notifId, Notif.getNotification(getApplicationContext()));
	}

	void stopBackground()
	{
		// Passing true also removes the notification shown by startForeground.
		stopForeground(true);
	}	

}
