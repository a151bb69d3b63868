/*
 * Launches MainActivity through StartApp.start against a temporary folder served as the Dropbox
 * account, then checks what the grid and banner tasks leave in the adapter and in constants. Grid
 * files go under esc/Photo Pattern/list and banners under bn. A text file sits beside each image
 * to show that files without thumbnails are left out. The tests also check that the token pair is
 * saved and reused, and that the lock switch writes "chap" and starts MyService.
 */
package hv.Photo.Pthotpattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.ListAdapter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Rule
	public TemporaryFolder root = new TemporaryFolder();

	@Before
	public void freshProcess() {
		// constants fields are static and outlive each test in the process; without this reset, an
		// earlier successful load would make the grid get an adapter in
		// missingFolderLeavesGridEmpty.
		constants.isloadcompletegrid = false;
	}

	private File folder(String name) {
		File dir = new File(root.getRoot(), "esc/Photo Pattern/" + name);
		dir.mkdirs();
		return dir;
	}

	private static void write(File dir, String name) throws Exception {
		if (name.endsWith(".png")) {
			// A 128x64 image; the icon width check below expects 64, half the width, as the
			// server's 64-pixel medium size gives (scale min(64/128, 64/64) = 0.5, so 64x32).
			ImageIO.write(new BufferedImage(128, 64, BufferedImage.TYPE_INT_RGB), "png", new File(dir, name));
		} else {
			// Not decodable, so the server lists it with thumb_exists false.
			new FileWriter(new File(dir, name)).append("not an image").close();
		}
	}

	@Test
	public void loadsGridAndBannersAndKeepsTheAccount() throws Exception {
		// The asserts below show how the name is split on underscores: "com.example.sun" is the
		// package, "Sunset" the title and "Warm tones.png" the description.
		write(folder("list"), "com.example.sun_Sunset_Warm tones.png");
		write(folder("list"), "notes.txt");
		write(folder("bn"), "banner.png");
		write(folder("bn"), "notes.txt");

		MainActivity main = StartApp.start(root.getRoot());
		ListAdapter grid = main.grid.getAdapter();
		// 1, because notes.txt is left out.
		assertEquals(1, grid.getCount());
		ViewHolder2 row = (ViewHolder2) grid.getView(0, null, main.grid).getTag();
		assertEquals("Sunset", row.tv.getText().toString());
		assertEquals("Warm tones.png", row.tvdisc.getText().toString());
		assertEquals("com.example.sun", constants.package_name_grid[0]);
		BufferedImage icon = ImageIO.read(new File(main.getCacheDir(), "com.example.sun_Sunset_Warm tones.png"));
		assertEquals(64, icon.getWidth());

		assertEquals(Arrays.asList("banner.png"), constants.Inameb);
		// Banner links keep the full Dropbox path with its leading slash.
		assertEquals(Arrays.asList("/esc/Photo Pattern/bn/banner.png"), constants.linksb);
		assertEquals(1, constants.thumbnailsb.size());
		assertEquals(0, constants.f_countb);
		assertTrue(constants.isloadcompleteb);

		SharedPreferences account = main.getSharedPreferences(constants.ACCOUNT_PREFS_NAME, 0);
		String key = account.getString(constants.ACCESS_KEY_NAME, null);
		// The stub's finishAuthentication makes a random pair, so an equal key on the second
		// launch proves it was read back from preferences rather than issued by a new sign-in.
		assertEquals(main.session.getAccessTokenPair().key, key);
		MainActivity again = StartApp.start(root.getRoot());
		assertEquals(key, again.session.getAccessTokenPair().key);
		assertEquals(account.getString(constants.ACCESS_SECRET_NAME, null), again.session.getAccessTokenPair().secret);
	}

	@Test
	public void missingFolderLeavesGridEmpty() throws Exception {
		MainActivity main = StartApp.start(root.getRoot());
		// With no folders, the flag stays false and no adapter is set.
		assertNull(main.grid.getAdapter());
		assertTrue(constants.Inameb.isEmpty());
	}

	@Test
	public void lockSwitchWritesChapAndStartsService() throws Exception {
		MainActivity main = StartApp.start(root.getRoot());
		// The first start comes from onCreate; the one after setChecked comes from the listener.
		assertEquals(MyService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
		((CheckBox) main.findViewById(R.id.lock)).setChecked(true);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("chap", false));
		assertEquals(MyService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
	}
}
