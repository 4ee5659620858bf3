/*
 * Shows the patient's live chat with the clinic. onCreate builds a reversed RecyclerView in which
 * index 0 is the newest message, drawn at the bottom. It wires the send button to
 * SocketManager.sendDataToOpponent and registers a callback that prepends incoming socket
 * messages. onResume marks the chat screen open, starts the socket when online, registers a
 * connectivity receiver and reloads history through the REST call getchatlist; onPause unregisters
 * the receiver and onDestroy switches the socket off. Connectivity changes show or hide the send
 * button and, when the network returns, reconnect and reload.
 */
package com.quarivan.totalhospital.chatting;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.quarivan.totalhospital.ListnerClasses.ChatConverstionListner;
import com.quarivan.totalhospital.MyApplication;
import com.quarivan.totalhospital.R;
import com.quarivan.totalhospital.broadcastrevicer.ConnectivityReceviver;
import com.quarivan.totalhospital.chatting.adapter.DoctorClientChatadapter;
import com.quarivan.totalhospital.chatting.model.DoctorClientChatBeen;
import com.quarivan.totalhospital.medzing.rest.ApiClient;
import com.quarivan.totalhospital.medzing.rest.ApiInterface;
import com.quarivan.totalhospital.medzing.utils.Constant;
import com.quarivan.totalhospital.medzing.utils.SessionManager;
import com.quarivan.totalhospital.myinterface.ChatConverstionInterface;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DoctorClientChatScreenActivity extends AppCompatActivity implements ConnectivityReceviver.ConnectivityReceiverListener {
    RecyclerView recyclerview_ChatList;
    ArrayList<DoctorClientChatBeen> doctorClientChatlist;
    LinearLayoutManager mrecyclermanger;
    DoctorClientChatadapter adapterdoctor;
    SessionManager sessionManager;
    TextView pagetitle, clinicName, patientName;
    EditText et_msg;
    Toolbar mToolbar;
    ImageView iv_sendmessage;
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    boolean isdataset = false;
    private boolean loading = true;

    boolean isAllowToCallAPi = true;

    private ImageView ivClinicLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_client_chat_screen);
        mToolbar = (Toolbar) findViewById(R.id.chatScreentoolbar);
        iv_sendmessage = (ImageView) findViewById(R.id.iv_sendmessage);
        clinicName = (TextView) findViewById(R.id.clinicName);
        patientName = (TextView) findViewById(R.id.patientName);
        pagetitle = (TextView) findViewById(R.id.pagetitle);
        ivClinicLogo = (ImageView) findViewById(R.id.ivClinicLogo);
        sessionManager = new SessionManager(DoctorClientChatScreenActivity.this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_msg = (EditText) findViewById(R.id.et_msg);
        doctorClientChatlist = new ArrayList<DoctorClientChatBeen>();
        recyclerview_ChatList = (RecyclerView) findViewById(R.id.recyclerview_ChatList);
        // The third constructor argument already reverses the layout, so position 0 sits at the
        // bottom; stackFromEnd keeps a short list anchored to the bottom edge, as chat screens
        // expect.
        mrecyclermanger = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true);

        mrecyclermanger.setReverseLayout(true);
        mrecyclermanger.setStackFromEnd(true);
        recyclerview_ChatList.setLayoutManager(mrecyclermanger);
        // Lets the RecyclerView skip re-measuring itself when items change; its size comes from
        // the layout, not from its content.
        recyclerview_ChatList.setHasFixedSize(true);
        recyclerview_ChatList.setItemAnimator(new DefaultItemAnimator());
        adapterdoctor = new DoctorClientChatadapter(DoctorClientChatScreenActivity.this, doctorClientChatlist);
        recyclerview_ChatList.setAdapter(adapterdoctor);
        clinicName.setText("");
        clinicName.setVisibility(View.GONE);
        pagetitle.setText("Chat");

        // The header reads as the first name followed by the file number in parentheses.
        patientName.setText(sessionManager.getFirstName() + " (" + sessionManager.getFileNo() + ")");
        iv_sendmessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input is not sent. The sent text is not added to the list here;
                // entries appear only through the socket callback below or a history reload.
                if (!et_msg.getText().toString().trim().equalsIgnoreCase("")) {
                    SocketManager.sendDataToOpponent(et_msg.getText().toString().trim());
                    et_msg.setText("");
                    Constant.hideKeyBoard(DoctorClientChatScreenActivity.this);
                }
            }
        });
        // SocketManager calls this on the UI thread for each "chat-message" event, so the list and
        // adapter can be changed directly.
        new ChatConverstionListner().incomingdatahandle(new ChatConverstionInterface() {
            @Override
            public void handaledata(final JSONObject jsonObject) {
                Log.v("mydata", jsonObject.toString());
                try {
                    // Duplicates are checked only against the newest entry. Example: if index 0
                    // has chatId "12", an incoming "12" is ignored and "13" is prepended. An older
                    // repeated chatId would still be added.
                    if (doctorClientChatlist.size() == 0) {

                        // Fields the socket payload does not carry are filled with "". If any
                        // required key is missing, getString throws, the catch logs it and the
                        // message is dropped.
                        doctorClientChatlist.add(0, new DoctorClientChatBeen(jsonObject.getString("chatId"),
                                jsonObject.getString("doctorId"),
                                jsonObject.getString("type"),
                                jsonObject.getString("msg"),
                                "",
                                jsonObject.getString("time"),
                                jsonObject.getString("senderName"),
                                jsonObject.getString("pId"),
                                "",
                                "",
                                "",
                                jsonObject.getString("attachment"),
                                jsonObject.getString("clinicId"), "", jsonObject.getString("process")));
                        adapterdoctor.notifyDataSetChanged();
                        recyclerview_ChatList.scrollToPosition(0);
                    } else if (!doctorClientChatlist.get(0).getChatId().equalsIgnoreCase(jsonObject.getString("chatId"))) {
                        Log.v("listcheck", "yaha aaya");
                        doctorClientChatlist.add(0, new DoctorClientChatBeen(jsonObject.getString("chatId"),
                                jsonObject.getString("doctorId"),
                                jsonObject.getString("type"),
                                jsonObject.getString("msg"),
                                "",
                                jsonObject.getString("time"),
                                jsonObject.getString("senderName"),
                                jsonObject.getString("pId"),
                                "",
                                "",
                                "",
                                jsonObject.getString("attachment"),
                                jsonObject.getString("clinicId"), "", jsonObject.getString("process")));
                        adapterdoctor.notifyDataSetChanged();
                        recyclerview_ChatList.scrollToPosition(0);
                    } else {
                        // same message as the newest one, already shown
                        Log.v("listcheck", "true");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * A null chatId means a full reload: the list is cleared, replaced by the reversed response
     * and scrolled to the newest entry. Any other value appends the response after the existing
     * entries, that is, above the oldest ones on screen.
     */
    private void getchatlist(String userId, String token, final String chatId) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<JsonArray> chatlist = apiService.fetchUserChat(userId);
        chatlist.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                // These flags are reset in both onResponse and onFailure, so a failed request
                // leaves the same state as a successful one.
                isdataset = false;
                loading = true;
                isAllowToCallAPi = true;
                try {
                    // A non-success response has a null body. The resulting exception is caught
                    // below, so the list stays as it was and no toast is shown.
                    String json_data = response.body().toString();
                    Log.v("response1", "" + response);
                    // The Gson JsonArray is turned into text, parsed by org.json and turned back
                    // into text before Gson maps it to DoctorClientChatBeen objects.
                    JSONArray jsonArray = new JSONArray(json_data);
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    if (chatId == null) {
                        doctorClientChatlist.clear();
                    }
                    Type mType = new TypeToken<ArrayList<DoctorClientChatBeen>>() {
                    }.getType();
                    ArrayList<DoctorClientChatBeen> list = gson.fromJson(String.valueOf(jsonArray), mType);
                    // After reversing, the response's last element becomes index 0, which the
                    // reversed layout draws at the bottom.
                    Collections.reverse(list);
                    if (chatId == null) {
                        doctorClientChatlist.addAll(0, list);
                    } else {
                        doctorClientChatlist.addAll(doctorClientChatlist.size(), list);
                    }
                    adapterdoctor.notifyDataSetChanged();
                    isdataset = false;
                    if (chatId == null) {
                        mrecyclermanger.scrollToPosition(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                isdataset = false;
                loading = true;
                isAllowToCallAPi = true;
                Toast.makeText(DoctorClientChatScreenActivity.this, "" + getString(R.string.server_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A static flag that other classes can read to know the chat screen is in the foreground.
        Constant.ischatscreenalredyopen = true;
        MyApplication.getInstance().setConnectivityListener(this);
        // When offline, the socket is not started here; onNetworkConnectionChanged starts it once
        // connectivity returns.
        if (checkConnection()) {
            SocketManager.getInstance(DoctorClientChatScreenActivity.this);
        }
        // A new receiver on every resume, paired with the unregister in onPause; without that
        // pairing the receiver would leak or the unregister would throw.
        mconnection = new ConnectivityReceviver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.registerReceiver(mconnection, filter);
        // History is fetched again on every resume and replaces whatever the list held.
        getchatlist(sessionManager.getPatientId(), sessionManager.getToken(), null);
    }

    ConnectivityReceviver mconnection;

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mconnection);
    }

    private boolean checkConnection() {
        return ConnectivityReceviver.isConnected();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The socket is switched off only on destroy, not on pause, so messages still arrive while
        // the screen is in the background.
        SocketManager.socketoff();
        Constant.ischatscreenalredyopen = false;
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (isConnected) {

            iv_sendmessage.setVisibility(View.VISIBLE);

            SocketManager.getInstance(DoctorClientChatScreenActivity.this);
            // Waits 500 ms, the same delay SocketManager.getInstance uses before reconnecting, and
            // then reloads the full history so messages missed while offline appear.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getchatlist(sessionManager.getPatientId(), sessionManager.getToken(), null);
                }
            }, 500);
        } else {
            // INVISIBLE rather than GONE keeps the input row's layout unchanged while offline.
            iv_sendmessage.setVisibility(View.INVISIBLE);
        }
    }

    int color;

}
