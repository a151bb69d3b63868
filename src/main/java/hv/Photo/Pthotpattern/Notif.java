package hv.Photo.Pthotpattern;

import android.app.Notification;
import android.content.Context;

/**
 * The ongoing notification that keeps MyService in the foreground while the lock screen is on.
 */
public class Notif {
	public static final int notifId = 1;

	public static Notification getNotification(Context context) {
		return new Notification.Builder(context)
				.setSmallIcon(android.R.drawable.ic_lock_lock)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(context.getString(R.string.lock_on))
				.setOngoing(true)
				.build();
	}
}
