/*
 * Downloads media files for a list of master-data entries handed over in the start intent, and
 * records each saved path in the local database. onStartCommand reads the parcelable list under
 * "LIST" and starts one SaveVideo task for each entry whose type is "0" or "2". Each task streams
 * its file from ApiClient.Video_URL plus the entry's url into the private "practiceaid" directory.
 * After a complete download it calls DatabaseHandler.updateDcumentList with the path. All tasks
 * write to the service's videofile and videopath fields.
 */
package com.quarivan.totalhospital.broadcastrevicer;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import com.quarivan.totalhospital.medzing.database.DatabaseHandler;
import com.quarivan.totalhospital.medzing.patientinfo.MasterDataBean;
import com.quarivan.totalhospital.medzing.rest.ApiClient;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class MyBackgroundService extends Service {
	File videofile;
	String videopath;
	DatabaseHandler databaseHandler;


	public MyBackgroundService() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		// TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Created here so it exists before any onStartCommand call; the SaveVideo tasks use it
		// from their background threads.
		databaseHandler = new DatabaseHandler(MyBackgroundService.this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The extra may be absent, giving null; the null check then skips the loop and no task
		// starts.
		masterDataBeenList= intent.getParcelableArrayListExtra("LIST");
		Log.v("masterDataBeenList","above for loop");
		if (masterDataBeenList != null) {
			for (int i = 0; i < masterDataBeenList.size(); i++) {
				Log.v("masterDataBeenList", "in for loop"+i);
				MasterDataBean masterDataBean = masterDataBeenList.get(i);

				// only entries of type "0" or "2" are downloaded
				if (masterDataBean.getType().equalsIgnoreCase("0")||
						masterDataBean.getType().equalsIgnoreCase("2")) {
					// Parameter order matters to doInBackground: 0 id, 1 name, 2 url (also used as
					// the local file name), 3 type; the fifth value is not read there.
					new SaveVideo().execute(masterDataBean.getMaster_id(), masterDataBean.getMaster_name(), masterDataBean.getUrl(), masterDataBean.getType(), value);
				}
			}
		}
		// START_NOT_STICKY means the system does not recreate the service with a null intent after
		// killing it, so the getParcelableArrayListExtra call above never sees one from a restart.
		return START_NOT_STICKY;
	}

	String id, name, type2,file,value;
	ArrayList<MasterDataBean> masterDataBeenList;
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Canonical paths resolve ".." and links before the prefix test, and adding the separator
	 * stops a sibling such as "practiceaid2" from matching "practiceaid". Example: a url of
	 * "../x.mp4" resolves outside the directory and is rejected.
	 */
	private boolean isInsideDir(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		String target = file.getCanonicalPath();
		return target.startsWith(base + File.separator);
	}



	/**
	 * Each execute performs one download; doInBackground returns null on every path, so
	 * onPostExecute receives nothing useful.
	 */
	public class SaveVideo extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {


			Log.v("doInBackground", "doInBackground");

			// Left empty on purpose: the database row gets the file path, not the file contents.
			byte[] bytes = new byte[0];
			// The url part is appended as given, with no encoding.
			String keyUrl = ApiClient.Video_URL + params[2];
			String id = params[0];
			String name = params[1];
			String type2 = params[3];



			try {
				int bytesRead;
				byte[] buffer = new byte[8192];

				URL url = new URL(keyUrl);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				try {
					// 3 * 60 * 1000 = 180000 ms, so connecting and each read may block for up to
					// three minutes.
					conn.setConnectTimeout(3 * 60 * 1000);
					conn.setReadTimeout(3 * 60 * 1000);
					conn.connect();
					InputStream inputStream = conn.getInputStream();

					try {
						File dir = getDir("practiceaid", MODE_PRIVATE);
						// The same relative url names the local file, so entries with the same url
						// share one file.
						videofile = new File(dir, params[2]);
						if (!isInsideDir(dir, videofile)) {
							Log.e("error", "Invalid file name");
							return null;
						}
						// An existing file is neither downloaded again nor written to the database
						// again, although the response stream is already open at this point.
						if (!videofile.exists()) {
							try {
								FileOutputStream fos = new FileOutputStream(videofile.getPath());
								// Copies in 8192-byte chunks until read returns -1 at the end of
								// the stream.
								while ((bytesRead = inputStream.read(buffer)) != -1) {
									fos.write(buffer, 0, bytesRead);
								}
								fos.close();
								Log.v("mypath", videofile.getPath());

								videopath = videofile.getPath();

								// the file path is stored; the byte column gets an empty array
								databaseHandler.updateDcumentList(name, id, bytes, type2, videopath);
								Log.v("masterDataBeenList","in for loop"+id);

							} catch (IOException e) {
								// Deleting the partial file matters because the exists check above
								// would otherwise skip this entry on every later run.
								videofile.delete();
								Log.e("PictureDemo", "Exception in photoCallback", e);
							}
							return null;
						}
						Log.e("error", "Fileexisted");
						return null;
					} catch (Exception e) {
						e.printStackTrace();

						return null;
					} finally {
						// Runs on every exit from this block, including the early returns, so the
						// stream is closed before the outer finally disconnects.
						inputStream.close();
					}

				} catch (FileNotFoundException e) {
					e.printStackTrace();
					return null;
				} catch (MalformedURLException e) {
					e.printStackTrace();
					return null;
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				} finally {
					conn.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
		}
	}
}
