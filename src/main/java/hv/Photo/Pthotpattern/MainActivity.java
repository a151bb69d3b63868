/*
 * Builds the launcher screen, the Dropbox session and the lock switch. The lock CheckBox mirrors
 * the "chap" preference, and each change calls startService for MyService. The session reuses a
 * token pair saved in the account preferences or starts sign-in, and onResume saves the pair once
 * sign-in succeeds. load() then runs GridDLFiles and DLFilesB over constants.FILE_DIR. It runs
 * from onCreate when a pair was saved, otherwise from onResume.
 */
package hv.Photo.Pthotpattern;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;

/**
 * The launcher: opens the Dropbox session, loads the grid and the banners, and holds the
 * lock-screen switch.
 */
public class MainActivity extends Activity {
	AndroidAuthSession session;
	GridView grid;
	GridDLFiles gridTask;
	DLFilesB bannerTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		grid = findViewById(R.id.grid);

		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		CheckBox lock = findViewById(R.id.lock);
		lock.setChecked(prefs.getBoolean("chap", false));
		// The listener is attached after setChecked, so restoring the saved value neither rewrites
		// "chap" nor starts the service a second time.
		lock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				prefs.edit().putBoolean("chap", isChecked).commit();
				startService(new Intent(MainActivity.this, MyService.class));
			}
		});
		// Started on every launch whatever the switch shows; the service reads "chap" on each
		// start command, as LockScreenTest shows.
		startService(new Intent(this, MyService.class));

		session = new AndroidAuthSession(new AppKeyPair(constants.APP_KEY, constants.APP_SECRET), constants.ACCESS_TYPE);
		// Kept in the static constants.mDBApi, which load() passes to both tasks.
		constants.mDBApi = new DropboxAPI<AndroidAuthSession>(session);
		SharedPreferences account = getSharedPreferences(constants.ACCOUNT_PREFS_NAME, MODE_PRIVATE);
		String key = account.getString(constants.ACCESS_KEY_NAME, null);
		String secret = account.getString(constants.ACCESS_SECRET_NAME, null);
		// Both halves must be saved; if either is missing, nothing loads until onResume sees
		// sign-in succeed.
		if (key != null && secret != null) {
			session.setAccessTokenPair(new AccessTokenPair(key, secret));
			load();
		} else {
			session.startAuthentication(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When the session reports success, the new pair is stored under the same keys onCreate
		// reads, so the next launch skips sign-in.
		if (session.authenticationSuccessful()) {
			session.finishAuthentication();
			AccessTokenPair tokens = session.getAccessTokenPair();
			getSharedPreferences(constants.ACCOUNT_PREFS_NAME, MODE_PRIVATE).edit()
					.putString(constants.ACCESS_KEY_NAME, tokens.key)
					.putString(constants.ACCESS_SECRET_NAME, tokens.secret).commit();
			load();
		}
	}

	private void load() {
		gridTask = new GridDLFiles(this, constants.mDBApi, constants.FILE_DIR, constants.mfnames) {
			@Override
			protected void onPostExecute(String[] result) {
				// super runs first so GridDLFiles finishes its own handling before the flag is
				// read; if the flag is still false, as with a missing list folder, the grid keeps
				// no adapter.
				super.onPostExecute(result);
				if (constants.isloadcompletegrid) {
					grid.setAdapter(new Grid_ImageAdapter(MainActivity.this));
				}
			}
		};
		gridTask.execute();
		// Runs alongside the grid task with the same arguments; nothing here puts its result into
		// a view.
		bannerTask = new DLFilesB(this, constants.mDBApi, constants.FILE_DIR, constants.mfnames);
		bannerTask.execute();
	}
}
