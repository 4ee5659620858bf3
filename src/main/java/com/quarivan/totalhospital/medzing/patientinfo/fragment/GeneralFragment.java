/*
 * Shows a list of general entries in a RecyclerView, fetched from the server when a network is
 * available and read back from the local DatabaseHandler store when offline. The online path
 * parses the JSON reply into MasterDataBean rows, choosing each row's display name and URL by the
 * session language and the row's selectType. It then saves rows the database does not yet hold
 * before binding the adapter. Tapping an online row starts SaveVideo, which downloads the file
 * behind its URL into an app-private folder and records the local path in the database. The host
 * activity must be a KnowledgeCenterFragmentScreen, since the progress calls cast getActivity() to
 * it.
 */
package com.quarivan.totalhospital.medzing.patientinfo.fragment;

import android.content.Context;
import android.database.CursorWindow;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quarivan.totalhospital.R;
import com.quarivan.totalhospital.medzing.database.DatabaseHandler;
import com.quarivan.totalhospital.medzing.network.NetworkAvailablity;
import com.quarivan.totalhospital.medzing.patientinfo.KnowledgeCenterFragmentScreen;
import com.quarivan.totalhospital.medzing.patientinfo.MasterDataBean;
import com.quarivan.totalhospital.medzing.patientinfo.SearchJobAdapter;
import com.quarivan.totalhospital.medzing.rest.ApiClient;
import com.quarivan.totalhospital.medzing.rest.ApiInterface;
import com.quarivan.totalhospital.medzing.utils.Constant;
import com.quarivan.totalhospital.medzing.utils.FileDownloader;
import com.quarivan.totalhospital.medzing.utils.SessionManager;
import com.quarivan.totalhospital.myinterface.OnDocumentClicked;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GeneralFragment extends Fragment {
    /**
     * Rows currently bound to the list. Each load replaces the whole list, and the row-click
     * callback indexes into it by the clicked position.
     */
    List<MasterDataBean> masterDataBeenList;
    RecyclerView recyclerView;

    boolean isLink = false;
    SessionManager sessionManager;
    /**
     * Set by SaveVideo in the background to the file it writes and that file's path; both hold
     * only the most recent download.
     */
    File videofile;
    String videopath;
    /**
     * Scratch value for the duplicate check in onResponse. It is reset to empty on a match, or
     * left holding the last stored id scanned when no match is found.
     */
    String id_db = "";
    DatabaseHandler db;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    public GeneralFragment() {
    }

    /**
     * Packs the two strings into the argument bundle so they survive fragment re-creation;
     * onCreate reads them back into mParam1 and mParam2.
     */
    public static GeneralFragment newInstance(String param1, String param2) {
        GeneralFragment fragment = new GeneralFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the bare constructor, which leaves
        // both params null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_video, container, false);
        // Created before the list load because onResponse reads the session language from it for
        // every row.
        sessionManager = new SessionManager(getActivity());

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);


        try {

            // Raises the hidden static CursorWindow size to 100 * 1024 * 1024 = 104857600 bytes
            // through reflection, so cursors created afterwards can hold rows larger than the
            // default window, such as stored image bytes. If the field is missing or blocked, the
            // error is only printed and the default size stays.
            Field field = CursorWindow.class.getDeclaredField("sCursorWindowSize");
            field.setAccessible(true);
            field.set(null, 100 * 1024 * 1024); //the 100MB is the new size
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Online, the list is fetched and bound asynchronously in getGeneralList. Offline, the
        // stored rows are bound at once, with a null click callback passed to the adapter.
        if (NetworkAvailablity.isOnline(getActivity())) {
            getGeneralList();
        } else {

            db = new DatabaseHandler(getActivity());
            if (db != null) {
                List lList = db.getGeneralData();
                // The toast reports how many stored rows were found, e.g. "Offline List::0" when
                // nothing has been saved yet.
                Toast.makeText(getActivity(), "Offline List::" + lList.size(), Toast.LENGTH_LONG).show();
                masterDataBeenList = new ArrayList<>();
                // The list returned by the database handler replaces the fresh ArrayList, so the
                // adapter works on that returned list object.
                masterDataBeenList = lList;
                SearchJobAdapter adapter = new SearchJobAdapter(getActivity(), masterDataBeenList, "GeneralFragment", null);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setHasFixedSize(true);
                // Adds a 5-pixel gap under every row.
                recyclerView.addItemDecoration(new GeneralFragment.VerticalSpaceItemDecoration(5));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(adapter);
            }

        }
        return view;
    }


    /**
     * Shows the progress dialog and requests the list. On success it builds masterDataBeenList,
     * syncs new rows into the database and binds the adapter; both callbacks dismiss the dialog.
     */
    public void getGeneralList() {

        ((KnowledgeCenterFragmentScreen) getActivity()).showProgress(getString(R.string.please_wait));

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.getGeneralList2();
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Callbacks can arrive after the fragment is detached. Returning early keeps the
                // code from reaching the activity or resources of a detached fragment.
                if (!isAdded()) {
                    return;
                }
                ((KnowledgeCenterFragmentScreen) getActivity()).dismissProgress();
                try {
                    // A null body or any missing key throws here or below. The catch only prints
                    // it, so the previous list stays bound and no toast is shown.
                    String res = response.body().toString();
                    JSONObject jsonObject = new JSONObject(res);
                    // responseCode 1 means success and 0 shows the server's message; any other
                    // code does nothing.
                    if (jsonObject.getInt("responseCode") == 1) {
                        Log.v("response_gf", jsonObject.toString());
                        JSONObject dataObject = jsonObject.getJSONObject("responseData");
                        masterDataBeenList = new ArrayList<>();

                        JSONArray array = dataObject.getJSONArray("general_link");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            MasterDataBean masterDataBean = new MasterDataBean();

                            // getString throws if any of these ten keys is absent, which aborts
                            // the whole list rather than skipping one row.
                            String id = object.getString("id");
                            String name = object.getString("name");
                            String name_hindi = object.getString("name_hindi");
                            String file = object.getString("file");
                            String file_hindi = object.getString("file_hindi");
                            String link = object.getString("link");
                            String link_hindi = object.getString("link_hindi");
                            String description = object.getString("description");
                            String description_hindi = object.getString("description_hindi");
                            String selectType = object.getString("selectType");

                            masterDataBean.setMaster_id(id);

                            masterDataBean.setSelectType(selectType);
                            // Hindi sessions prefer name_hindi and fall back to name when it is
                            // empty. E.g. language "hi", name "Fever", name_hindi "" gives
                            // "Fever". Every other language uses name.
                            if (sessionManager.getLanguage().equalsIgnoreCase("hi")) {
                                if (name_hindi.equalsIgnoreCase("")) {
                                    masterDataBean.setMaster_name(name);
                                } else {
                                    masterDataBean.setMaster_name(name_hindi);
                                }
                            } else {
                                masterDataBean.setMaster_name(name);
                            }


                            // selectType picks which pair of fields becomes the URL. "101" uses
                            // file/file_hindi, "102" uses link/link_hindi and marks the row as a
                            // link, and any other value uses description/description_hindi.
                            if (selectType.equalsIgnoreCase("101")) {
                                //Video


                                masterDataBean.setLink(false);
                                // When both values are empty the URL is left unset. Otherwise the
                                // session language's value is used, and the other one fills in
                                // when it is empty. E.g. language "en", file "", file_hindi
                                // "v.mp4" gives "v.mp4".
                                if (file.equalsIgnoreCase("") && file_hindi.equalsIgnoreCase("")) {
                                } else {
                                    if (sessionManager.getLanguage().equalsIgnoreCase("hi")) {

                                        if (file_hindi.equalsIgnoreCase("")) {
                                            masterDataBean.setUrl(file);
                                        } else {
                                            masterDataBean.setUrl(file_hindi);
                                        }

                                    } else {
                                        if (file.equalsIgnoreCase("")) {
                                            masterDataBean.setUrl(file_hindi);
                                        } else {
                                            masterDataBean.setUrl(file);
                                        }
                                    }
                                }


                            } else if (selectType.equalsIgnoreCase("102")) {
                                //LINK


                                masterDataBean.setLink(true);
                                // Same selection rule as the video branch, applied to the link
                                // fields.
                                if (link.equalsIgnoreCase("") && link_hindi.equalsIgnoreCase("")) {
                                } else {
                                    if (sessionManager.getLanguage().equalsIgnoreCase("hi")) {

                                        if (link_hindi.equalsIgnoreCase("")) {
                                            masterDataBean.setUrl(link);
                                        } else {
                                            masterDataBean.setUrl(link_hindi);
                                        }

                                    } else {
                                        if (link.equalsIgnoreCase("")) {
                                            masterDataBean.setUrl(link_hindi);
                                        } else {
                                            masterDataBean.setUrl(link);
                                        }

                                    }
                                }

                            } else {
                                //Description


                                masterDataBean.setLink(false);
                                // Same selection rule again, so for these rows the URL field
                                // carries description text rather than an address.
                                if (description.equalsIgnoreCase("") && description_hindi.equalsIgnoreCase("")) {
                                } else {
                                    if (sessionManager.getLanguage().equalsIgnoreCase("hi")) {

                                        if (description_hindi.equalsIgnoreCase("")) {
                                            masterDataBean.setUrl(description);
                                        } else {
                                            masterDataBean.setUrl(description_hindi);
                                        }

                                    } else {
                                        if (description.equalsIgnoreCase("")) {
                                            masterDataBean.setUrl(description_hindi);
                                        } else {
                                            masterDataBean.setUrl(description);
                                        }
                                    }
                                }
                            }

                            masterDataBeenList.add(masterDataBean);
                        }//End master list
                        // Stored rows are read back so an entry already held is not saved twice.
                        // An empty store means every fetched row is saved.
                        DatabaseHandler db = new DatabaseHandler(getActivity());
                        ArrayList<MasterDataBean> myDocuments = db.getImage();
                        Log.v("myDocuments", myDocuments.size() + " LLL");

                        if (myDocuments.size() > 0) {


                            // For each fetched row, the inner loop scans stored master ids. A
                            // match empties id_db and breaks; no match leaves id_db at the last
                            // stored id, which triggers a save. E.g. stored ids "3","7" and row id
                            // "5" leave id_db "7", so the row is saved, while row id "3" empties
                            // it and is skipped.
                            for (int i = 0; i < masterDataBeenList.size(); i++) {
                                String name = masterDataBeenList.get(i).getMaster_name();
                                String id = masterDataBeenList.get(i).getId();
                                masterDataBeenList.get(i).getType();
                                String url = masterDataBeenList.get(i).getUrl();

                                for (int j = 0; j < myDocuments.size(); j++) {


                                    id_db = myDocuments.get(j).getMaster_id();

                                    if (id.equalsIgnoreCase(id_db)) {
                                        id_db = "";
                                        break;
                                    }
                                }
                                // A non-empty id_db means the item is not stored yet
                                if (id_db.equalsIgnoreCase("")) {

                                } else {
                                    id_db = "";
                                    db.saveGeneralData(id, name, url, "");
                                }


                            }

                        } else {
                            for (int i = 0; i < masterDataBeenList.size(); i++) {
                                String name = masterDataBeenList.get(i).getMaster_name();
                                String id = masterDataBeenList.get(i).getId();
                                masterDataBeenList.get(i).getType();


                                db.saveGeneralData(id, name, masterDataBeenList.get(i).getUrl(), "");

                            }
                        }


                        db.getGeneralData();
                        // The click callback reads the row at the clicked position from the
                        // current list and passes its id, name and URL to download.
                        SearchJobAdapter adapter = new SearchJobAdapter(getActivity(), masterDataBeenList, "GeneralFragment",
                                new OnDocumentClicked() {
                                    @Override
                                    public void onRowClicked(int pos, String selectType, Context context) {

                                        download(masterDataBeenList.get(pos).getId(), masterDataBeenList.get(pos).getMaster_name(), masterDataBeenList.get(pos).getUrl());
                                    }
                                });
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setHasFixedSize(true);
                        recyclerView.addItemDecoration(new VerticalSpaceItemDecoration(5));
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.setAdapter(adapter);

                    } else if (jsonObject.getInt("responseCode") == 0) {
                        Toast.makeText(getActivity(), jsonObject.getString("responseMessage"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // On a transport failure the dialog is dismissed and a generic server-error toast
                // is shown, again only while the fragment is attached.
                if (!isAdded()) {
                    return;
                }
                ((KnowledgeCenterFragmentScreen) getActivity()).dismissProgress();
                Constant.showToast(getActivity(), getString(R.string.server_error));
            }
        });
    }


    /**
     * Runs SaveVideo with the arguments in the order id, name, url; the task reads them back by
     * index 0, 1 and 2.
     */
    public void download(String id, String name, String url) {
        new GeneralFragment.SaveVideo().execute(id, name, url);

    }

    /**
     * Compares canonical paths, with a trailing separator on the folder. E.g. folder
     * /x/practiceaid and name "../a" resolve to /x/a and fail. A name that resolves to the folder
     * itself also fails, since it lacks the separator.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            return file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Fetches GENERAL_LINK plus the relative path, decodes the stream as a bitmap and stores its
     * bytes on the database row with a null local path. Network and database errors are only
     * printed.
     */
    private class DownloadImageFile extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... strings) {

            String urlpath = ApiClient.GENERAL_LINK + strings[2];
            String id = strings[0];
            String name = strings[1];
            try {
                URL url = new URL(urlpath);
                Log.v("urlmmm", url + " ");
                Bitmap bmp = BitmapFactory.decodeStream(url.openConnection().getInputStream());

                Log.v("urlmmm11", bmp + " ");
                DatabaseHandler db = new DatabaseHandler(getActivity());

                db.updateGeneralData(id, name, strings[2], "", Constant.getBytes(bmp), null);


            } catch (Exception e) {
                e.printStackTrace();
            }


            return null;
        }
    }

    /**
     * Adds a fixed bottom offset, in pixels, below every item, with no top or side spacing.
     */
    public class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {

        private final int mVerticalSpaceHeight;

        public VerticalSpaceItemDecoration(int mVerticalSpaceHeight) {
            this.mVerticalSpaceHeight = mVerticalSpaceHeight;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = mVerticalSpaceHeight;
        }
    }

    /**
     * Downloads the file at GENERAL_LINK plus the relative URL into app-private storage and
     * records its local path. Each failure is printed and ends the task without touching the
     * database.
     */
    public class SaveVideo extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            Log.v("doInBackground", "doInBackground");
            String urlpath = ApiClient.GENERAL_LINK + strings[2];
            String id = strings[0];
            String name = strings[1];

            HttpURLConnection connection;
            try {

                try {
                    URL url = new URL(urlpath);
                    connection = (HttpURLConnection) url.openConnection();
                    // Connecting and reading each time out after three minutes (3 * 60 * 1000 =
                    // 180000 ms).
                    connection.setConnectTimeout(3 * 60 * 1000);
                    connection.setReadTimeout(3 * 60 * 1000);
                    connection.connect();
                    InputStream inputStream = connection.getInputStream();
                    ByteArrayOutputStream baos = null;
                    try {
                        baos = new ByteArrayOutputStream();
                        // The whole response is read into memory in 8 KB chunks before the disk is
                        // touched, so a connection dropped mid-read leaves no partial file.
                        byte[] buff = new byte[8192];
                        int read;
                        while ((read = inputStream.read(buff)) != -1) baos.write(buff, 0, read);
                        byte[] image = baos.toByteArray();
                        // getDir creates the app-private "practiceaid" directory if needed, and
                        // the relative path from the server becomes the file name inside it.
                        File mediaStorage = getActivity().getDir("practiceaid", Context.MODE_PRIVATE);
                        videofile = new File(mediaStorage, strings[2]);
                        // The name comes from the server, so it is rejected when it resolves
                        // outside the directory, for example through "..".
                        if (!isInsideFolder(mediaStorage, videofile)) {
                            Log.e("error", "Invalid file name");
                            return null;
                        }
                        // An existing file is kept as it is and the database is not updated, so a
                        // repeated tap does no second write.
                        if (!videofile.exists()) {
                            try {
                                FileOutputStream fos = new FileOutputStream(videofile
                                        .getPath());
                                fos.write(image);
                                fos.close();
                                Log.v("masterDataBeenList", videofile
                                        .getPath());
                                videopath = videofile.getPath();
                                DatabaseHandler db = new DatabaseHandler(getActivity());
                                // Records the local path on the row with a null image, the reverse
                                // of DownloadImageFile, which stores image bytes and a null path.
                                db.updateGeneralData(id, name, strings[2], "", null, videopath);

                                Log.v("masterDataBeenList", "in for loop" + id);
                            } catch (java.io.IOException e) {
                                Log.e("PictureDemo", "Exception in photoCallback", e);
                            }

                        } else {
                            Log.e("error", "Fileexisted");
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns null on every path; onPostExecute does nothing further with it.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);


        }
    }//end async

    /**
     * Downloads the file into a "medzing" folder on external storage through FileDownloader, and
     * saves a row only when the download reports success.
     */
    private class DownloadFile extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... strings) {

            String fileUrl = ApiClient.GENERAL_LINK + strings[2];
            String id = strings[0];
            String name = strings[1];
            // The folder sits at the top of external storage. The result of mkdir is ignored, so a
            // folder that already exists is fine.
            String extStorageDirectory = Environment.getExternalStorageDirectory()
                    .toString();
            File folder = new File(extStorageDirectory, "medzing");
            folder.mkdir();

            File file = new File(folder, strings[2]);
            if (!isInsideFolder(folder, file)) {
                Log.e("error", "Invalid file name");
                return null;
            }
            try {
                // A failure to create the empty file is only printed; FileDownloader's result then
                // decides whether anything is recorded.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            boolean downloaded = FileDownloader.downloadFile(fileUrl, file);

            // The work runs off the main thread and may finish after the fragment is detached.
            // getActivity() is used only while the fragment is still added, and only a finished
            // download is recorded.
            if (downloaded && isAdded()) {


                DatabaseHandler db = new DatabaseHandler(getActivity());
                // The last argument is the folder path, not the file path; the file name goes in
                // as the third argument.
                db.saveGeneralData(id, name, strings[2], extStorageDirectory + "/medzing");
            }

            return null;
        }
    }//end async

    /**
     * Turns raw touches into click and long-click callbacks for the child under the finger, using
     * a GestureDetector to tell the two apart.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        public RecyclerTouchListener(Context context, RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            // Returning true from onSingleTapUp makes the detector report the tap, which is what
            // triggers onClick in onInterceptTouchEvent.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Long presses are delivered through this detector callback instead, using the
                    // child under the press point.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            // Returning false means the listener never takes over the gesture, so child views and
            // scrolling still get every event.
            return false;
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

    }


    /**
     * Callback pair used by RecyclerTouchListener. The position passed in comes from
     * getChildPosition on the touched child.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }
}
