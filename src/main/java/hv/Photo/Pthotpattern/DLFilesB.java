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
 * Lists the app's "bn" folder and caches a 320x240 PNG thumbnail for each entry that has one.
 * Names, paths and drawables are published through the shared lists in constants.
 */
public class DLFilesB extends AsyncTask<Void, Long, String[]> {

	private DropboxAPI<?> mApi;
	private String mPath;

	private String[] fnames;
	private ArrayList<String> arrPath;

	ArrayList<String> filenames;

	private final ProgressDialog mDialog;
	private Context mContext;
	private String mErrorMsg;
	private Long mFileLen;
	private boolean mCanceled;
	ListView listView;
	private FileOutputStream mFos;
	private String mPath2;

	public DLFilesB(Context context, DropboxAPI<?> api, String dropboxPath,String[] efnames) {
		mContext = context;
		this.fnames = efnames;
		mApi = api;
		mPath = "/esc/" + mContext.getResources().getString(R.string.app_name) + "/bn/";

		mDialog = new ProgressDialog(context);
		mDialog.setMessage("Opening Directory");
		mDialog.setCancelable(false);
		
		// linksb and thumbsb are emptied once per task, here; the other lists are reset when the
		// background work starts.
		constants.linksb = new ArrayList<String>();
		constants.thumbsb = new ArrayList<Drawable>();
	}

	@Override
	protected String[] doInBackground(Void... params) {

		try {
			filenames = new ArrayList<String>();
			constants.thumbnailsb = new ArrayList<Drawable>();
			arrPath = new ArrayList<String>();
			constants.thumbnailsselectionb = new ArrayList<Boolean>();
			constants.Inameb = new ArrayList<String>();

			int i = 0;
			Entry dirent = mApi.metadata(mPath, 1000, null, true, null);
			
			// A null listing only sets setsleep. The dereference below then throws, and the final
			// catch returns fnames unchanged.
			if(dirent == null)
			{
				constants.setsleep = true;
			}

			List<Entry> contents = dirent.contents;
			// Starts at -1 so it ends as the index of the last thumbnail entry: 2 after three
			// thumbnails, -1 when there are none.
			constants.f_countb = -1;
			for (Entry ent : dirent.contents) {
				
				Entry e = contents.get(i);
						
				// Entries without a thumbnail are skipped, which keeps Inameb, linksb and
				// thumbnailsb index-aligned.
				if (ent.thumbExists) {

					constants.Inameb.add(e.fileName());
					constants.linksb.add(ent.path);
					if(constants.linksb.size()!=0)
					{
						constants.isloadcompleteb = true;
					}

					constants.f_countb++;
					
					// Thumbnails are cached by bare file name, so a later entry with the same name
					// overwrites an earlier one.
					String cachePath = mContext.getCacheDir().getAbsolutePath()
							+ "/" + e.fileName();

					try {
						mFos = new FileOutputStream(cachePath);
						mApi.getThumbnail(ent.path, mFos,
								DropboxAPI.ThumbSize.BESTFIT_320x240,
								DropboxAPI.ThumbFormat.PNG, null);

						filenames.add(ent.path);
						Log.d("a", ent.path);
					} catch (FileNotFoundException e1) {
					}

					// Added even when the write failed and createFromPath yields null, so the
					// drawable list stays aligned with linksb.
					constants.thumbnailsb.add(Drawable.createFromPath(cachePath));
					constants.isloadcompletebth = true;						
				}
				i++;
			}
			// Reached only when the whole listing succeeds; after any caught error fnames keeps
			// the constructor's value.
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
		} catch (Exception e) {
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
	}

}
