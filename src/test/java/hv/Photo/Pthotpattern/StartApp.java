package hv.Photo.Pthotpattern;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.TextView;

import localdropbox.LocalDropboxServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Starts the app as the README says: mvn test -Dtest=StartApp -Ddropbox.root=FOLDER. Serves FOLDER
 * through the stand-in Dropbox server, opens MainActivity, waits for both loading tasks and prints
 * what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	/** Opens MainActivity against a stand-in server on root and waits until both tasks are done. */
	static MainActivity start(File root) throws Exception {
		LocalDropboxServer server = new LocalDropboxServer(root);
		System.setProperty("dropbox.server", server.address());
		try {
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			main.gridTask.get();
			main.bannerTask.get();
			shadowOf(Looper.getMainLooper()).idle();
			return main;
		} finally {
			server.stop();
		}
	}

	@Test
	public void run() throws Exception {
		MainActivity main = start(new File(System.getProperty("dropbox.root", ".")));
		ListAdapter grid = main.grid.getAdapter();
		if ((grid == null || grid.getCount() == 0) && (constants.Inameb == null || constants.Inameb.isEmpty())) {
			System.out.println("Nothing loaded: no thumbnails in esc/" + main.getString(R.string.app_name) + "/list/ or bn/");
			return;
		}
		for (int i = 0; grid != null && i < grid.getCount(); i++) {
			ViewHolder2 row = (ViewHolder2) grid.getView(i, null, main.grid).getTag();
			System.out.println("Grid: " + text(row.tv) + " - " + text(row.tvdisc) + " (package " + constants.package_name_grid[i] + ")");
		}
		System.out.println("Banners: " + constants.Inameb);
	}

	private static String text(TextView view) {
		return view.getText().toString();
	}
}
