package hv.Photo.Pthotpattern;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ListView;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.DropboxAPI.Entry;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxIOException;
import com.dropbox.client2.exception.DropboxParseException;
import com.dropbox.client2.exception.DropboxPartialFileException;
import com.dropbox.client2.exception.DropboxServerException;
import com.dropbox.client2.exception.DropboxUnlinkedException;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the app's "list" folder and caches a 64x64 PNG icon for each entry with a thumbnail. This
 * fills the grid lists in constants that Grid_ImageAdapter reads.
 */
public class GridDLFiles extends AsyncTask<Void, Long, String[]> {

	private DropboxAPI<?> mApi;
	private String mPath;

	private String[] fnames;
	private String[] arrPath;

	ArrayList<String> filenames;

	private final ProgressDialog mDialog;
	private Context mContext;
	private String mErrorMsg;
	private Long mFileLen;
	private boolean mCanceled;
	ListView listView;
	private FileOutputStream mFos;
	public GridDLFiles(Context context, DropboxAPI<?> api, String dropboxPath,String[] efnames) {
		mContext = context;
		this.fnames = efnames;
		mApi = api;
		mPath = "/esc/" + mContext.getResources().getString(R.string.app_name) + "/list/";

		mDialog = new ProgressDialog(context);
		mDialog.setMessage("Opening Directory");
		mDialog.setCancelable(false);


	}

	@Override
	protected String[] doInBackground(Void... params) {

		try {
			filenames = new ArrayList<String>();

			// No catch-all follows, so a null listing or any other runtime exception escapes
			// doInBackground.
			Entry dirent = mApi.metadata(mPath, 1000, null, true, null);
			
			List<Entry> contents = dirent.contents;

			arrPath = new String[contents.size()];
			
			// Sized to every entry and indexed by listing position. thumbsgrid and linksgrid hold
			// only thumbnail entries, so their indexes diverge from Inameg once an entry lacks a
			// thumbnail.
			constants.Inameg = new String[contents.size()];

			int i = 0;
			
			constants.thumbsgrid = new ArrayList<Drawable>();
			constants.linksgrid = new ArrayList<String>();
			
			// Same counting as DLFilesB: it ends at the last thumbnail index, or -1 when there are
			// none.
			constants.f_countd = -1;
			for (Entry ent : dirent.contents) {
				
				Entry e = contents.get(i);
				constants.Inameg[i] = e.fileName();				
				
				if(ent.thumbExists)				
				{
					
					constants.f_countd++;
					

					// Uses the same cache directory and naming as DLFilesB, so equal file names in
					// both folders overwrite each other's cached image.
					String cachePath = mContext.getCacheDir().getAbsolutePath()
							+ "/" + constants.Inameg[i];

					try {
						mFos = new FileOutputStream(cachePath);
						mApi.getThumbnail(ent.path, mFos,
								DropboxAPI.ThumbSize.ICON_64x64,
								DropboxAPI.ThumbFormat.PNG, null);

						filenames.add(ent.path);
						Log.d("a", ent.path);
					} catch (FileNotFoundException e1) {
					}

					// A failed write still adds an entry (a null drawable). This keeps thumbsgrid
					// and linksgrid the same length, which the adapter relies on.
					constants.thumbsgrid.add(Drawable.createFromPath(cachePath));
					constants.linksgrid.add(ent.path);
					
				}
				i++;
			}

			fnames = filenames.toArray(new String[filenames.size()]);
		}

		catch (DropboxUnlinkedException e) {

			// The AuthSession wasn't properly authenticated or user unlinked.
		} catch (DropboxPartialFileException e) {

			// We canceled the operation
			mErrorMsg = "Download canceled";
		} catch (DropboxServerException e) {

			// Server-side exception. These are examples of what could happen,
			// but we don't do anything special with them here.
			if (e.error == DropboxServerException._304_NOT_MODIFIED) {
				// won't happen since we don't pass in revision with
				// metadata
			} else if (e.error == DropboxServerException._401_UNAUTHORIZED) {
				// Unauthorized, so we should unlink them. You may want to
				// automatically log the user out in this case.
			} else if (e.error == DropboxServerException._403_FORBIDDEN) {
				// Not allowed to access this
			} else if (e.error == DropboxServerException._404_NOT_FOUND) {
				// path not found (or if it was the thumbnail, can't be
				// thumbnailed)
			} else if (e.error == DropboxServerException._406_NOT_ACCEPTABLE) {
				// too many entries to return
			} else if (e.error == DropboxServerException._415_UNSUPPORTED_MEDIA) {
				// can't be thumbnailed
			} else {
				// Something else
			}
			// This gets the Dropbox error, translated into the user's language
			mErrorMsg = e.body.userError;
			if (mErrorMsg == null) {
				mErrorMsg = e.body.error;
			}
		} catch (DropboxIOException e) {
			mErrorMsg = "Network error.  Try again.";
		} catch (DropboxParseException e) {
			mErrorMsg = "Dropbox error.  Try again.";
		} catch (DropboxException e) {
			// Unknown error
			mErrorMsg = "Unknown error.  Try again.";
		} 
		return fnames;

	}

	@Override
	protected void onProgressUpdate(Long... progress) {

		int percent = (int) (100.0 * progress[0] / mFileLen + 0.5);
		mDialog.setProgress(percent);

	}
	
		
	@Override
	protected void onPostExecute(String[] result) {

		// After a caught error, fnames still holds the constructor's argument, so this branch can
		// also run after a failed load.
		if (fnames != null) {				
	

			// Must exist before the grid draws, because Grid_ImageAdapter writes one package name
			// per position into it.
			constants.package_name_grid = new String[constants.linksgrid.size()];
			
			constants.isloadcompletegrid = true;

		}

		

	}

}
