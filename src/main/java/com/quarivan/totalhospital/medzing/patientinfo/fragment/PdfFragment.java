/*
 * Shows a list of patient education documents and lets the user fetch their content. When the
 * device is online, getDocument_list asks the server for the list. It builds one bean per entry,
 * choosing the Hindi name or link when the session language is "hi". It inserts entries not
 * already stored into the local database, then shows the list with a click handler. When offline,
 * the stored rows are shown with no click handler. A click on type "0" or "2" hands that one bean
 * to a background service. Any other type runs DownloadFile, which decodes the fetched bitmap and
 * writes its bytes back into the stored row.
 */
package com.quarivan.totalhospital.medzing.patientinfo.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.CursorWindow;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.quarivan.totalhospital.broadcastrevicer.MyBackgroundService;
import com.quarivan.totalhospital.medzing.database.DatabaseHandler;
import com.quarivan.totalhospital.medzing.network.NetworkAvailablity;
import com.quarivan.totalhospital.medzing.patientinfo.KnowledgeCenterFragmentScreen;
import com.quarivan.totalhospital.medzing.patientinfo.MasterDataBean;
import com.quarivan.totalhospital.medzing.patientinfo.SearchJobAdapter;
import com.quarivan.totalhospital.medzing.rest.ApiClient;
import com.quarivan.totalhospital.medzing.rest.ApiInterface;
import com.quarivan.totalhospital.medzing.utils.Constant;
import com.quarivan.totalhospital.medzing.utils.SessionManager;
import com.quarivan.totalhospital.myinterface.OnDocumentClicked;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link PdfFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PdfFragment extends Fragment {
    /**
     * Bundle keys shared by newInstance, which writes the two strings, and onCreate, which reads
     * them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    RecyclerView recyclerView;
    /**
     * Holds the beans currently shown. It is replaced on each successful response, and the click
     * callback and download index into it by adapter position, so it must match the adapter's
     * list.
     */
    List<MasterDataBean> masterDataBeenList;
    SessionManager sessionManager;
    private String mParam1;
    private String mParam2;
    DatabaseHandler databaseHandler;
    /**
     * Scratch value for the duplicate check in onResponse: it holds the last stored id compared,
     * or "" after a match or once an insert is done.
     */
    String id_db="";
    /**
     * When true, download returns early for types "0" and "2" without starting the service.
     */
    boolean isservicerunning = false;

    public PdfFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment PdfFragment.
     */
    public static PdfFragment newInstance(String param1, String param2) {
        // Arguments go through a Bundle so the platform can restore them when it recreates the
        // fragment with the empty constructor.
        PdfFragment fragment = new PdfFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the fragment was built with the bare constructor instead of newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_pdf, container, false);

        // The field is static, so the new size applies to every cursor the process opens
        // afterwards, including the getImage reads below. If the field cannot be found or set, the
        // exception is only printed and the default size stays.
        try {
            Field field = CursorWindow.class.getDeclaredField("sCursorWindowSize");
            field.setAccessible(true);
            field.set(null, 100 * 1024 * 1024); // raise the cursor window to 100 MB so large stored images can be read
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // This field is the handler that onResponse and DownloadFile later use to insert and
        // update rows.
        databaseHandler= new DatabaseHandler(getActivity());
        sessionManager=new SessionManager(getActivity());

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);


        // Online, the list comes from the server and is also stored. Offline, only rows already in
        // the database are shown.
        if(NetworkAvailablity.isOnline(getActivity())){
            getDocument_list();
        } else {
            // This local handler shadows the field of the same name for this branch only.
            DatabaseHandler databaseHandler=new DatabaseHandler(getActivity());
            ArrayList<MasterDataBean> data=databaseHandler.getImage();

            Log.v("myDocuments", data.size()+" LLL");

            masterDataBeenList = new ArrayList<>();
            // The list from getImage replaces the empty one just created. The adapter gets a null
            // click listener, so offline rows cannot trigger a download.
            masterDataBeenList = data;
            SearchJobAdapter adapter = new SearchJobAdapter(getActivity(), masterDataBeenList, "PdfFragment",null);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setHasFixedSize(true);
            // Adds 5 pixels below every row, as set in VerticalSpaceItemDecoration.
            recyclerView.addItemDecoration(new PdfFragment.VerticalSpaceItemDecoration(5));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
        }
        return rootView;
    }

    /**
     * Requires the host activity to be a KnowledgeCenterFragmentScreen, because the cast is
     * unchecked and showProgress and dismissProgress live there. The request is asynchronous, and
     * the list appears only after the callback runs.
     */
    public void getDocument_list() {
        ((KnowledgeCenterFragmentScreen)getActivity()).showProgress(getString(R.string.please_wait));
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.getDocument_list(sessionManager.getPatientId(),
                sessionManager.getToken(),"0");
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The reply can arrive after the fragment is detached, when getActivity would be
                // null. Returning here also leaves the progress display as it was.
                if (!isAdded()) {
                    return;
                }
                ((KnowledgeCenterFragmentScreen)getActivity()).dismissProgress();
                try {
                    // body() is null for a non-success HTTP reply, and the resulting exception is
                    // caught below, so no list is built.
                    JSONObject json_main = new JSONObject(response.body().toString());

                    // Only code 1 builds the list. Code 0 shows the server's message, and any
                    // other code does nothing beyond dismissing progress.
                    if (json_main.getInt("responseCode") == 1) {
                        Log.v("response_pf",json_main.toString());

                        JSONObject responseObject = json_main.getJSONObject("responseData");

                        MasterDataBean masterDataBean;
                        masterDataBeenList = new ArrayList<>();
                        JSONArray jsonArrayresponsedata = responseObject.getJSONArray("patient_education");

                        for (int i = 0; i < jsonArrayresponsedata.length(); i++) {

                            JSONObject jsonObject = jsonArrayresponsedata.getJSONObject(i);

                            // Type "1" entries carry both links. A missing key makes getString
                            // throw, which aborts the whole list.
                            if(jsonObject.getString("type").equalsIgnoreCase("1")){
                                masterDataBean = new MasterDataBean();
                                String id = jsonObject.getString("id");
                                String name = jsonObject.getString("name");
                                String link = jsonObject.getString("link");
                                String link_hindi = jsonObject.getString("link_hindi");
                                String type = jsonObject.getString("type");
                                String name_hindi = jsonObject.getString("name_hindi");

                                masterDataBean.setMaster_id(id);
                                // Example: language "hi" with name_hindi "" falls back to name,
                                // and any other language always uses name.
                                if(sessionManager.getLanguage().equalsIgnoreCase("hi")){
                                    if(!name_hindi.equalsIgnoreCase("")){
                                        masterDataBean.setMaster_name(name_hindi);
                                    }else {
                                        masterDataBean.setMaster_name(name);
                                    }
                                }else {
                                    masterDataBean.setMaster_name(name);
                                }

                                // Picks the link for the language, falling back to the other one.
                                // Example: language "en", link "", link_hindi "b.pdf" gives url
                                // "b.pdf". If both are empty, no url is set.
                                if(!(link.equalsIgnoreCase("") && link_hindi.equalsIgnoreCase(""))){
                                    if(sessionManager.getLanguage().equalsIgnoreCase("hi")){
                                        if(!link_hindi.equalsIgnoreCase("")){
                                            masterDataBean.setUrl(link_hindi);
                                        }else {
                                            masterDataBean.setUrl(link);
                                        }
                                    }else {
                                        if(!link.equalsIgnoreCase("")){
                                            masterDataBean.setUrl(link);
                                        }else {
                                            masterDataBean.setUrl(link_hindi);
                                        }
                                    }
                                }

                                masterDataBean.setType(type);

                                masterDataBeenList.add(masterDataBean);
                            }else {

                                // Other types read no link_hindi, so their url is the single link
                                // whatever the language.
                                masterDataBean = new MasterDataBean();
                                String id = jsonObject.getString("id");
                                String name = jsonObject.getString("name");
                                String link = jsonObject.getString("link");
                                String type = jsonObject.getString("type");
                                String name_hindi = jsonObject.getString("name_hindi");

                                masterDataBean.setMaster_id(id);
                                if(sessionManager.getLanguage().equalsIgnoreCase("hi")){
                                    if(!name_hindi.equalsIgnoreCase("")){
                                        masterDataBean.setMaster_name(name_hindi);
                                    }else {
                                        masterDataBean.setMaster_name(name);
                                    }
                                }else {
                                    masterDataBean.setMaster_name(name);
                                }

                                masterDataBean.setUrl(link);
                                masterDataBean.setType(type);

                                masterDataBeenList.add(masterDataBean);
                            }

                        }

                        // Rows already stored are read so that only new entries are inserted.
                        ArrayList<MasterDataBean> data=new DatabaseHandler(getActivity()).getImage();

                        Log.v("myDocuments", data.size()+" LLL");

                        String name="";
                        String id="";
                        String type="";
                        String link="";

                        if(data.size()>0){
                            // Each bean's name, id, type and url are what get inserted when its id
                            // is not found among the stored rows.
                            for (int i = 0; i < masterDataBeenList.size(); i++) {
                                name=masterDataBeenList.get(i).getMaster_name();
                                id=masterDataBeenList.get(i).getId();
                                type=masterDataBeenList.get(i).getType();
                                link=masterDataBeenList.get(i).getUrl();

                                // id_db stays non-empty only when the document is not stored yet
                                for(int j=0;j<data.size();j++){
                                    // Example: stored ids "5","7" and bean id "9". The loop ends
                                    // with id_db "7", which is non-empty, so the bean is inserted.
                                    // For bean id "7", the match clears id_db and the insert is
                                    // skipped.
                                    id_db=data.get(j).getMaster_id();
                                    if(id.equalsIgnoreCase(id_db)){
                                        id_db="";
                                        break;
                                    }
                                }
                                // Cleared before the insert so the next bean starts from a blank
                                // value.
                                if(!id_db.equalsIgnoreCase("")) {
                                    id_db="";
                                    // Stored with null image bytes. DownloadFile later fills the
                                    // row in with updateDcumentList.
                                    databaseHandler.addDcumentList(name, id, null, type, link);
                                }
                            }
                        }else {
                            // With an empty database, every bean is inserted without comparison.
                            for (int i = 0; i < masterDataBeenList.size(); i++) {
                                name=masterDataBeenList.get(i).getMaster_name();
                                id=masterDataBeenList.get(i).getId();
                                type=masterDataBeenList.get(i).getType();
                                link=masterDataBeenList.get(i).getUrl();

                                databaseHandler.addDcumentList(name, id, null, type, link);
                            }
                        }

                        // The type passed to download comes from the adapter callback, while id,
                        // name and url come from the bean at that position.
                        final SearchJobAdapter adapter = new SearchJobAdapter(getActivity(), masterDataBeenList, "PdfFragment",new OnDocumentClicked() {
                            @Override
                            public void onRowClicked(int position, String type,Context context) {
                                download(masterDataBeenList.get(position).getId(),masterDataBeenList.get(position).getMaster_name(),masterDataBeenList.get(position).getUrl(),type,position);
                            }
                        });
                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
                        recyclerView.setLayoutManager(mLayoutManager);
                        recyclerView.setHasFixedSize(true);
                        recyclerView.addItemDecoration(new PdfFragment.VerticalSpaceItemDecoration(5));
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.setAdapter(adapter);


                    } else if (json_main.getInt("responseCode") == 0 ) {
                        // Shows the server's own message text for a code 0 reply.
                        Toast.makeText(getActivity(), json_main.getString("responseMessage"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Parse and null failures are only printed. Progress was already dismissed
                    // above, so the screen is left without a list.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                ((KnowledgeCenterFragmentScreen)getActivity()).dismissProgress();
                Constant.showToast(getActivity(),getString(R.string.server_error));
            }
        });
    }

    /**
     * Types "0" and "2" go to MyBackgroundService with a one-item list, and the id, name and url
     * arguments are not used on that path. Every other type runs DownloadFile with arguments in
     * the order doInBackground reads them: id, name, url, type.
     */
    public void download(String master_id,String master_name,String pdf_url,String pdf_type,int pos){

        if (pdf_type.equalsIgnoreCase("0") || pdf_type.equalsIgnoreCase("2")){
            if (isservicerunning) {
                return;
            }

            List<MasterDataBean> listofdownloadDatabases=new ArrayList<>();

            listofdownloadDatabases.add(masterDataBeenList.get(pos));

            Intent msgIntent = new Intent(getActivity(), MyBackgroundService.class);
            // The cast holds because the list was created as an ArrayList. The beans must be
            // Parcelable to travel in the Intent.
            msgIntent.putParcelableArrayListExtra("LIST", (ArrayList<MasterDataBean>) listofdownloadDatabases);
            getActivity().startService(msgIntent);
            return;
        }

        new PdfFragment.DownloadFile().execute(master_id,master_name, pdf_url,pdf_type);
    }

    /**
     * Runs on a background thread and returns nothing, so the UI is not refreshed when the bytes
     * are stored. Any network, decode or database exception is only printed.
     */
    private class DownloadFile extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... strings) {
            Bitmap bmp = null;
            String fileUrll=strings[2];
            // The url from the list is a path appended to ApiClient.Video_URL, so it must not
            // already be absolute.
            String d_url = ApiClient.Video_URL+fileUrll;
            String fileId = strings[0];
            String fileName = strings[1];
            String type = strings[3];

            try {
                URL url = new URL(d_url);
                Log.v("urlmmm",url+" ");
                // decodeStream returns null when the stream is not a decodable image, and that
                // null is then passed on to Constant.getBytes.
                bmp = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                Log.v("urlmmm11",bmp+" ");
                // Updates the row that getDocument_list inserted with null bytes, writing the
                // image bytes under the same id, name and type.
                databaseHandler.updateDcumentList(fileName ,fileId , Constant.getBytes(bmp), type,"");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Not static, so each instance keeps a reference to the enclosing fragment. The height is in
     * pixels and goes only under each item.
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
     * Turns raw touches on the RecyclerView into click and long-click calls. It takes a position
     * from the child view under the touch point.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private ClickListener clickListener;

        private GestureDetector gestureDetector;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {

            this.clickListener = clickListener;
            // onSingleTapUp returns true, so onTouchEvent reports true only on a tap's up event,
            // which is when onClick fires.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // The long press is detected by the GestureDetector itself and looks up the
                    // child under the press point. No callback is made when the press lands
                    // between rows or the listener is null.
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
            // Every event is fed to the detector, even when no child is under the touch, so it
            // keeps tracking the gesture.
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            // Returning false never claims the gesture, so scrolling and the rows' own clicks keep
            // working alongside this listener.
            return false;
        }

        /**
         * Left empty because onInterceptTouchEvent never returns true, so no events are routed
         * here.
         */
        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        /**
         * Nothing to undo, because this listener never takes over touch handling.
         */
        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

    /**
     * Receives the tapped row view and its position as given by getChildPosition.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

}
