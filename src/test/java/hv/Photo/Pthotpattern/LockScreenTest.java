/*
 * Checks, under Robolectric, how MyService follows the "chap" preference. With "chap" on, the
 * service runs in the foreground with Notif.notifId and registers one ScreenReceiver; screen-off
 * then starts UnlockActivity. Turning "chap" off before the next start command unregisters the
 * receiver and leaves the foreground. Each test writes the preference before starting the service,
 * because the service reads it on each start command.
 */
package hv.Photo.Pthotpattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowService;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private void setChap(boolean on) {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("chap", on).commit();
	}

	/**
	 * Counts only ScreenReceiver instances, so a duplicate registration would show as 2 instead of
	 * passing as 1.
	 */
	private int screenReceivers() {
		int n = 0;
		for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
			if (w.broadcastReceiver instanceof ScreenReceiver) n++;
		}
		return n;
	}

	private void broadcast(String action) {
		app.sendBroadcast(new Intent(action));
		// Idling the main looper delivers the broadcast before the test reads
		// ScreenReceiver.isScreenOn or the started activities.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void chapOnLocksOnScreenOffAndUnlockCloses() {
		setChap(true);
		ServiceController<MyService> service = Robolectric.buildService(MyService.class).create().startCommand(0, 1);
		// A second start with "chap" still on must not register another receiver; the count below
		// stays 1.
		service.startCommand(0, 2);
		ShadowService shadow = shadowOf(service.get());
		assertEquals(Notif.notifId, shadow.getLastForegroundNotificationId());
		assertNotNull(shadow.getLastForegroundNotification());
		assertEquals(1, screenReceivers());

		broadcast(Intent.ACTION_SCREEN_OFF);
		assertFalse(ScreenReceiver.isScreenOn);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(UnlockActivity.class.getName(), started.getComponent().getClassName());
		// The receiver starts the activity without an activity context, where Android needs
		// FLAG_ACTIVITY_NEW_TASK.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		UnlockActivity unlock = Robolectric.buildActivity(UnlockActivity.class, started).setup().get();
		unlock.findViewById(R.id.unlock).performClick();
		assertTrue(unlock.isFinishing());

		broadcast(Intent.ACTION_SCREEN_ON);
		assertTrue(ScreenReceiver.isScreenOn);

		// Destroying the service must both leave the foreground and unregister its receiver.
		service.destroy();
		assertTrue(shadow.isForegroundStopped());
		assertEquals(0, screenReceivers());
	}

	@Test
	public void chapOffUnregistersOnNextStart() {
		setChap(true);
		ServiceController<MyService> service = Robolectric.buildService(MyService.class).create().startCommand(0, 1);
		assertEquals(1, screenReceivers());
		setChap(false);
		service.startCommand(0, 2);
		assertEquals(0, screenReceivers());
		assertTrue(shadowOf(service.get()).isForegroundStopped());
		broadcast(Intent.ACTION_SCREEN_OFF);
		// With the receiver gone, screen-off starts no activity at all.
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}
}
