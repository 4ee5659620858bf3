/*
 * Shows the patient's documents in a RecyclerView and picks the source when the view is created.
 * Online, it calls getVideoLIst with the patient id, the token and "0". On a success code it
 * rebuilds both the in-memory list and the local prescription table from the reply. Offline, it
 * reads that table back. Both paths end in showList, which hands the list to SearchJobAdapter
 * tagged "VideoFragment". The host activity must be KnowledgeCenterFragmentScreen, because the
 * progress dialog is shown and dismissed through a cast to it.
 */
package com.quarivan.totalhospital.medzing.patientinfo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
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
import com.quarivan.totalhospital.medzing.utils.SessionManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * "My documents": the reports the clinic shared with the patient (absolute links, types "5" to
 * "7"). Online the list is fetched and copied into the prescription table, which the offline list
 * reads.
 */
public class VideoFragment extends Fragment {
    RecyclerView recyclerView;
    /**
     * Set by whichever path runs before showList, and null until then.
     */
    List<MasterDataBean> masterDataBeenList;
    SessionManager sessionManager;
    DatabaseHandler databaseHandler;

    public VideoFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video, container, false);
        // Both helpers are created before the network branch, because each path needs one or both
        // of them.
        databaseHandler = new DatabaseHandler(getActivity());
        sessionManager = new SessionManager(getActivity());
        recyclerView = rootView.findViewById(R.id.recycler_view);

        if (NetworkAvailablity.isOnline(getActivity())) {
            getDocumentList();
        } else {
            // Shows whatever the last successful fetch saved; if no fetch has ever succeeded, the
            // list is whatever the table holds, possibly nothing.
            masterDataBeenList = databaseHandler.getPriscription();
            showList();
        }
        return rootView;
    }

    /**
     * Shows the progress dialog first; both callbacks below dismiss it once they have checked that
     * the fragment is still attached.
     */
    public void getDocumentList() {
        ((KnowledgeCenterFragmentScreen) getActivity()).showProgress(getString(R.string.please_wait));
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.getVideoLIst(sessionManager.getPatientId(), sessionManager.getToken(), "0");
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The reply can arrive after the fragment has left its activity. At that point
                // getActivity() is null and getString would throw, so the callback stops here.
                if (!isAdded()) {
                    return;
                }
                ((KnowledgeCenterFragmentScreen) getActivity()).dismissProgress();
                try {
                    // A reply with no body makes response.body() null. The resulting exception is
                    // caught below, so the progress is gone and nothing is shown.
                    JSONObject json_main = new JSONObject(response.body().toString());
                    // A code of 1 rebuilds the list and 0 shows the server's message; any other
                    // code does nothing.
                    if (json_main.getInt("responseCode") == 1) {
                        JSONArray documents = json_main.getJSONObject("responseData").getJSONArray("my_documents");
                        masterDataBeenList = new ArrayList<>();
                        // The table is cleared before the loop so it mirrors this reply. If a
                        // document is missing a field partway through, the exception ends the loop
                        // and the table keeps only the rows saved before it.
                        databaseHandler.deletePriscription();
                        for (int i = 0; i < documents.length(); i++) {
                            JSONObject document = documents.getJSONObject(i);
                            MasterDataBean masterDataBean = new MasterDataBean();
                            masterDataBean.setMaster_id(document.getString("id"));
                            masterDataBean.setMaster_name(document.getString("name"));
                            masterDataBean.setUrl(document.getString("link"));
                            masterDataBean.setType(document.getString("type"));
                            masterDataBean.setDate(document.getString("date"));
                            masterDataBeenList.add(masterDataBean);
                            // The saved row holds name, date, type and link but not the id, so the
                            // id lives only in the in-memory bean.
                            databaseHandler.savePriscription(document.getString("name"), document.getString("date"),
                                    document.getString("type"), document.getString("link"));
                        }
                        // Reached only when every document parsed, so a parse error leaves the
                        // previous adapter, if any, on screen.
                        showList();
                    } else if (json_main.getInt("responseCode") == 0) {
                        Toast.makeText(getActivity(), json_main.getString("responseMessage"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                ((KnowledgeCenterFragmentScreen) getActivity()).dismissProgress();
                // A network failure only shows a toast; the saved table is not read here, so the
                // list stays as it was.
                Constant.showToast(getActivity(), getString(R.string.server_error));
            }
        });
    }

    /**
     * Installs a new layout manager and a new adapter on every call, passing the current list as
     * it is.
     */
    private void showList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new SearchJobAdapter(getActivity(), masterDataBeenList, "VideoFragment", null));
    }
}
