/*
 * Holds the app's shared static state: Dropbox credential constants and session handle, plus three
 * parallel families of link lists, thumbnail drawables, and name and package-name arrays, along
 * with load-complete flags and counters. Because the static fields are global, one class fills
 * them and others read them, and readers depend on that fill having happened first.
 */
package hv.Photo.Pthotpattern;

import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.ListView;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.session.Session;

import java.util.ArrayList;

public class constants {
	public static final String ACCESS_KEY_NAME = "ACCESS_KEY";
	public static final String ACCESS_SECRET_NAME = "ACCESS_SECRET";

	// Dropbox app credentials
	public static final String APP_KEY = "YOUR_APP_KEY";
	public static final String APP_SECRET = "YOUR_APP_SECRET";
	public static ArrayList<String> links;
	public static ArrayList<Drawable> thumbs;
	/**
	 * Null until assigned, so readers must check before indexing; Inameg below starts the same
	 * way.
	 */
	public static String[] Iname = null;
	public static String[] mfnames;
	public static ArrayList<String> linksgrid;
	public static ArrayList<Drawable> thumbsgrid;
	public static String[] Inameg = null;
	public static int next = 0;
	public static ArrayList<String> linksb;
	public static ArrayList<Drawable> thumbsb;
	public static ArrayList<String> Inameb;
	public static String Inameb1;
	/**
	 * Unlike the other fields, these instance fields exist only per constants object and are not
	 * shared.
	 */
	public Button listEm;
	public static boolean openonces = false;
	public ListView mListView;
	public static Thread t;
	public static String[] package_name;
	static int act = 1;
	String[] split;
	public static String[] package_name_grid;
	public static String[] package_nameb;
	public static Drawable[] thumbnails;
	public static boolean[] thumbnailsselection;
	public static ArrayList<Drawable> thumbnailsb;
	public static ArrayList<Boolean> thumbnailsselectionb;
	public static boolean isok = false;
	public static boolean isloadcomplete = false;
	public static boolean isloadcompletegrid = false;
	public static boolean isloadcompleteb = false;
	public static boolean isloadcompletebth = false;
	public static boolean setsleep;
	public static String FILE_DIR = "/";
	public static int f_count = 0;
	public static int f_countd = 0;
	public static int f_countb = 0;

	/**
	 * Null until assigned; calls through it need that done first.
	 */
	public static DropboxAPI<AndroidAuthSession> mDBApi;
	public final static String ACCOUNT_PREFS_NAME = "prefs";
	/**
	 * The DROPBOX access type grants the whole Dropbox rather than one app folder.
	 */
	public final static Session.AccessType ACCESS_TYPE = Session.AccessType.DROPBOX;
	private static final boolean USE_OAUTH1 = false;
}
