/*
 * Tracks whether the screen is on in the static isScreenOn flag, updated from screen-on and
 * screen-off broadcasts, and on screen-off also starts UnlockActivity.
 */
package hv.Photo.Pthotpattern;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class ScreenReceiver extends BroadcastReceiver {

	SharedPreferences prefs;
	SharedPreferences.Editor edit;
	/**
	 * Static, so the value is shared across receiver instances; it starts true.
	 */
	static boolean isScreenOn = true;

	@Override
	public void onReceive(Context context, Intent intent) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		edit = prefs.edit();
		Log.d("ttts", "Screen Receiver Received.");
		if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			Log.d("mlock", "Screen on.");
			isScreenOn = true;
		} else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			isScreenOn = false;
			// Show the unlock screen as soon as the screen turns off
			Intent it = new Intent(context, UnlockActivity.class);
			// Required because the start comes from a receiver's context rather than an activity;
			// without it Android refuses to start the activity.
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(it);
		}

	}
}
