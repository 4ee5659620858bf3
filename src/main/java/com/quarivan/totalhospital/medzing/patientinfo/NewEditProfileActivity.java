/*
 * Lets a logged-in patient view and edit contact details. onCreate fills the fields from
 * SessionManager and takes the state list and marital-status labels from the launching Intent.
 * Choosing a state calls getDistrict_list, which loads districts into autoDistrict. Choosing a
 * district calls getTehsil_list, which loads tehsils into autoTehsil. The update button sends the
 * field texts, the session's patient id and token, and the stored marital code through
 * updateContactInfomation, and a successful reply is written back to the session. The options menu
 * shows a notification badge through updateHotCount, and its items navigate or log out.
 */
package com.quarivan.totalhospital.medzing.patientinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonObject;
import com.quarivan.totalhospital.MyProfileActivity;
import com.quarivan.totalhospital.R;
import com.quarivan.totalhospital.adapter.DistrictListAdapter;
import com.quarivan.totalhospital.adapter.TehsilListAdapter;
import com.quarivan.totalhospital.medzing.BaseActivity;
import com.quarivan.totalhospital.medzing.PatientInformationActivity2;
import com.quarivan.totalhospital.medzing.appoinment.ApoitmentHistoryActivity;
import com.quarivan.totalhospital.medzing.notification.NotificationScreen;
import com.quarivan.totalhospital.medzing.rest.ApiClient;
import com.quarivan.totalhospital.medzing.rest.ApiInterface;
import com.quarivan.totalhospital.medzing.utils.Constant;
import com.quarivan.totalhospital.medzing.utils.SessionManager;
import com.quarivan.totalhospital.netcom.api.TaskCompleteListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewEditProfileActivity extends BaseActivity implements TaskCompleteListener {
    /**
     * spnState is used as a pick-only dropdown. autoDistrict and autoTehsil only get adapters
     * after the server answers a state or district choice, so until then they hold just the text
     * pre-filled from the session.
     */
    AutoCompleteTextView spnState,autoDistrict,autoTehsil;
    Spinner marital_status;
    Button btn_update;
    EditText edit_first_name,edit_last_name,edit_fathername,edit_Contact_Number,edit_email,edit_Address,edit_PinCode;

    SessionManager sessionManager;
    private TextView ui_hot = null;
    Stateadapter stateadapter;
    TehsilListAdapter tehsilListAdapter;
    DistrictListAdapter districtListAdapter;
    /**
     * Both initial lists are replaced in onCreate by the Intent extras "maridList" and "LIST".
     * Either can be null there if the extra is absent.
     */
    ArrayList<String> maridList=new ArrayList<>();
    ArrayList<Statelistbean> statelist = new ArrayList<>();
    String statename;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_edit_profile);
        sessionManager=new SessionManager(this);

        // This is an unchecked raw cast, so the extra must be an ArrayList of Statelistbean. The
        // same list object backs Stateadapter and is indexed by position in the state click
        // listener.
        statelist= (ArrayList) getIntent().getSerializableExtra("LIST");
        maridList= getIntent().getStringArrayListExtra("maridList");


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) findViewById(R.id.title)).setText(sessionManager.getFULL_NAME());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               onBackPressed();
            }
        });
        edit_first_name=findViewById(R.id.edit_first_name);
        edit_last_name=findViewById(R.id.edit_last_name);
        edit_fathername=findViewById(R.id.edit_fathername);
        edit_Contact_Number=findViewById(R.id.edit_Contact_Number);
        edit_email=findViewById(R.id.edit_email);
        edit_Address=findViewById(R.id.edit_Address);
        edit_PinCode=findViewById(R.id.edit_PinCode);
        btn_update=findViewById(R.id.btn_update);
        spnState=findViewById(R.id.spnState);
        marital_status=findViewById(R.id.marital_status);
        autoDistrict=findViewById(R.id.autoDistrict);
        autoTehsil=findViewById(R.id.autoTehsil);


        edit_first_name.setText(sessionManager.getFirstName());
        edit_last_name.setText(sessionManager.getLastName());
        edit_fathername.setText(sessionManager.getFATHERNAME());
        edit_email.setText(sessionManager.getEMAIL());
        edit_Contact_Number.setText(sessionManager.getContact());
        edit_Address.setText(sessionManager.getAddress());
        edit_PinCode.setText(sessionManager.getPINCODE());
        // First and last name are shown but locked, and updateContactInfomation does not send
        // them.
        edit_first_name.setEnabled(false);
        edit_last_name.setEnabled(false);
        // State, district and tehsil are shown as plain text. The update sends this text, not ids,
        // so a value left untouched is re-sent as the session holds it.
        autoDistrict.setText(sessionManager.getDistrict());
        autoTehsil.setText(sessionManager.getTehsil());
        spnState.setText(sessionManager.getState());



        // The layout id passed here does not shape the rows, because Stateadapter.getView always
        // inflates custom_spinner_items.
        stateadapter = new Stateadapter(NewEditProfileActivity.this, R.layout.activity_new_edit_profile, statelist);
        spnState.setAdapter(stateadapter);
        // With focus disabled no keyboard opens and nothing can be typed. The click listener opens
        // the whole list instead, so a state is only ever chosen from the list.
        spnState.setFocusableInTouchMode(false);
        spnState.setFocusable(false);
        spnState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spnState.showDropDown();
            }
        });
        spnState.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Stateadapter takes its count and items from this same statelist, so position i
                // lines up with it. The state's id (getMs_id) is sent for the district lookup.
                Statelistbean statelistbean = statelist.get(i);
                getDistrict_list(statelistbean.getMs_id());
            }
        });
        autoDistrict.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i is looked up in the adapter's mDistricts_Suggestion list, not in
                // the list fetched from the server.
                DistrictListBean districtListBean = districtListAdapter.mDistricts_Suggestion.get(i);
                // The district's name, not its id, is passed to the tehsil lookup.
                getTehsil_list(districtListBean.getMdst_name());
            }
        });



        marital_status=findViewById(R.id.marital_status);
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    updateContactInfomation();
            }
        });

        // If the labels list is null or empty, the spinner gets no adapter or listener.
        // MARID_VALUE then keeps whatever the session already held, and that value is what the
        // update sends.
        if (maridList != null && maridList.size() > 0) {
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(NewEditProfileActivity.this, android.R.layout.simple_spinner_item, maridList);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            marital_status.setAdapter(dataAdapter);

            if (sessionManager.getMaridStatus() != null) {
                // getPosition matches the stored status text against the list entries with equals.
                // For that reason the session must hold the label text, not the numeric code.
                int spinnerPosition = dataAdapter.getPosition(sessionManager.getMaridStatus());
                marital_status.setSelection(spinnerPosition);
            }

            // A Spinner also reports its initial selection once it is laid out, so this listener
            // writes MARID_VALUE when the screen opens even without a tap. For example, position 2
            // stores "3", while a position above 4 leaves the stored value unchanged.
            marital_status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Store the marital status code (1-based) for the selected position
                    if (i == 0) {
                        sessionManager.setMARID_VALUE("1");
                    } else if (i == 1) {
                        sessionManager.setMARID_VALUE("2");
                    } else if (i == 2) {
                        sessionManager.setMARID_VALUE("3");
                    } else if (i == 3) {
                        sessionManager.setMARID_VALUE("4");
                    } else if (i == 4) {
                        sessionManager.setMARID_VALUE("5");
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }


}

    @Override
    public boolean onCreateOptionsMenu(final Menu menu)
    {
        // Returning false when logged out means no menu is shown.
        if (sessionManager.isLogin())
        {
            getMenuInflater().inflate(R.menu.hr_navigation, menu);
            // The badge TextView lives inside the action view of the menu_hotlist item. Assigning
            // ui_hot here is what makes later updateHotCount calls take effect.
            View count = menu.findItem(R.id.menu_hotlist).getActionView();
            ui_hot = (TextView) count.findViewById(R.id.hotlist_hot);
            // Shows the count the notification service stored.
            updateHotCount(sessionManager.getNotificationCount());
            // The constructor registers the instance on the view itself, so creating it is enough
            // and no reference needs to be kept.
            new MyMenuItemStuffListener(count, "notification")
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(NewEditProfileActivity.this, NotificationScreen.class);
                    setTitle(getResources().getString(R.string.title_notification));
                    // The count is zeroed before the notification screen opens, which hides the
                    // badge through updateHotCount.
                    sessionManager.setNotificationCount(0);
                    updateHotCount(sessionManager.getNotificationCount());
                    startBaseActivity(intent);
                }
            };
            MenuItem menuProfile= menu.findItem(R.id.action_profile);
            MenuItem menuChat= menu.findItem(R.id.menu_chat);
            // Profile and chat are hidden because this screen is already the profile editor.
            menuProfile.setVisible(false);
            menuChat.setVisible(false);

            return super.onCreateOptionsMenu(menu);
        } else {
            return false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_Package_Detail:
                startBaseActivity(new Intent(NewEditProfileActivity.this, ApoitmentHistoryActivity.class));
                return true;
            case R.id.action_profile:
                Intent intent = new Intent(getApplicationContext(), NewEditProfileActivity.class);
                startActivity(intent);
                return true;
            case R.id.action_language:
                intent = new Intent(getApplicationContext(), LanguageChangeActivity.class);
                startActivity(intent);
                // After the language screen is opened, this activity finishes, so going back will
                // not return to it.
                finish();
                return true;
            case R.id.action_settings:
                // Logout overwrites the thirteen session fields with empty strings and clears the
                // login and package flags. The CLEAR_TASK | NEW_TASK flags then drop the whole
                // back stack, so Back cannot reach the signed-in screens.
                sessionManager.createSession("", "", "", "", "","", "", "", "", "", "", "", "");
                sessionManager.setLogout();
                sessionManager.setPackage(false);
                intent = new Intent(getApplicationContext(), PatientInformationActivity2.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Wraps a menu action view. The constructor wires both click and long click to the given view,
     * subclasses supply onClick, and a long click shows the hint text as a toast next to the view.
     */
    abstract static class MyMenuItemStuffListener implements View.OnClickListener, View.OnLongClickListener {
        private String hint;
        private View view;

        MyMenuItemStuffListener(View view, String hint) {
            this.view = view;
            this.hint = hint;
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        abstract public void onClick(View v);

        @Override
        public boolean onLongClick(View v) {
            final int[] screenPos = new int[2];
            final Rect displayFrame = new Rect();
            view.getLocationOnScreen(screenPos);
            view.getWindowVisibleDisplayFrame(displayFrame);
            final Context context = view.getContext();
            final int width = view.getWidth();
            final int height = view.getHeight();
            // midy is the view's vertical center on screen. If it lies above the visible frame's
            // height, the toast is anchored top-right. Example: a view at x=980 with width 100 on
            // a 1080-pixel screen gives an x offset of 1080-980-50 = 50, which places the toast
            // under the view's center.
            final int midy = screenPos[1] + height / 2;
            final int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            Toast cheatSheet = Toast.makeText(context, hint, Toast.LENGTH_SHORT);
            if (midy < displayFrame.height()) {
                // Show along the top; follow action buttons
                cheatSheet.setGravity(Gravity.TOP | Gravity.RIGHT,
                        screenWidth - screenPos[0] - width / 2, height);
            } else {
                // Show along the bottom center
                cheatSheet.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, height);
            }
            cheatSheet.show();
            // Returning true consumes the long click, so no click follows it.
            return true;
        }


    }


    /**
     * Before the menu view exists this does nothing; the menu then shows the session's count. UI
     * changes are posted with runOnUiThread, so this can be called from any thread.
     */
    public void updateHotCount(final int new_hot_number) {
        if (ui_hot == null) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // INVISIBLE hides the badge but keeps its space, so the menu icon does not shift
                // when the count changes.
                if (new_hot_number == 0)
                    ui_hot.setVisibility(View.INVISIBLE);
                else {
                    ui_hot.setVisibility(View.VISIBLE);
                    ui_hot.setText(Integer.toString(new_hot_number));
                }
            }
        });
    }

    @Override
    public void taskCompleted(int response, boolean status) {
        // Only the response code selects the action, and the status flag is not read.
        if (response == 14) {
            Intent intent = new Intent(NewEditProfileActivity.this, MyProfileActivity.class);
            startActivity(intent);
        }
    }
    /**
     * A raw ArrayAdapter that draws each state's name (getMs_name) in a custom_spinner_items row.
     * It overrides getCount and getItem to read from its own list.
     */
    public class Stateadapter extends ArrayAdapter {
        Context context;
        LayoutInflater inflter;
        ArrayList<Statelistbean> statelistbeen;

        public Stateadapter(Context applicationContext, int spinner_layout, ArrayList<Statelistbean> statelistbeen) {
            super(applicationContext, spinner_layout, statelistbeen);
            this.context = applicationContext;
            this.statelistbeen = statelistbeen;
            inflter = (LayoutInflater.from(applicationContext));
        }

        @Override
        public int getCount() {
            return statelistbeen.size();
        }

        @Override
        public Object getItem(int position) {
            return statelistbeen.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0. The listeners in this class use the position argument, not
            // the id.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on each call and the recycled view argument is not reused.
            // Inflating with a null parent means the layout params of the row's XML root are not
            // applied.
            view = inflter.inflate(R.layout.custom_spinner_items, null);
            TextView state_name =  view.findViewById(R.id.tvstateName);
            state_name.setText(statelistbeen.get(i).getMs_name());
            return view;
        }
    }

    /**
     * Asynchronously fetches districts for a state id. Only responseCode 1 builds a new
     * DistrictListAdapter; any other code leaves the previous adapter in place. A network failure
     * shows the server_error toast.
     */
    public void getDistrict_list(String state_id) {

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.get_district_list(state_id);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
               try {
                    // body() is null for an unsuccessful HTTP reply. The resulting exception is
                    // caught below, so the district list stays as it was and no message appears.
                    String mResponse = response.body().toString();
                    JSONObject object = new JSONObject(mResponse);
                    int responseCode = object.getInt("responseCode");
                    if (responseCode == 1) {
                        JSONArray array = object.getJSONArray("district");
                        List<DistrictListBean> list = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.optJSONObject(i);
                            DistrictListBean districtListBean = new DistrictListBean();
                            districtListBean.setMdst_id(obj.getString("mdst_id"));
                            districtListBean.setMdst_name(obj.getString("mdst_name"));
                            list.add(districtListBean);
                        }

                        // Each state choice installs a fresh adapter, replacing the previous
                        // state's districts. The district click listener reads its suggestion list
                        // by position.
                        districtListAdapter = new DistrictListAdapter(NewEditProfileActivity.this, R.layout.activity_new_edit_profile, list);
                        autoDistrict.setAdapter(districtListAdapter);
                    } else {
                        object.getInt("responseCode");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                dismissProgress();
                Constant.showToast(NewEditProfileActivity.this, getString(R.string.server_error));
            }
        });
    }

    /**
     * Takes a district name and, like getDistrict_list, installs a new TehsilListAdapter on
     * autoTehsil only when responseCode is 1.
     */
    public void getTehsil_list(String district) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.get_tehsil_list(district);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    String mResponse = response.body().toString();
                    JSONObject object = new JSONObject(mResponse);
                    int responseCode = object.getInt("responseCode");
                    if (responseCode == 1) {
                        // Each tehsil entry must carry mtl_id and mtl_name. A missing key throws,
                        // which skips the whole list because the exception is caught outside the
                        // loop.
                        JSONArray array = object.getJSONArray("tehsil");
                        List<TehsilListBean> list = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.optJSONObject(i);
                            TehsilListBean tehsilListBean = new TehsilListBean();
                            tehsilListBean.setMtl_id(obj.getString("mtl_id"));
                            tehsilListBean.setMtl_name(obj.getString("mtl_name"));
                            list.add(tehsilListBean);
                        }
                        tehsilListAdapter = new TehsilListAdapter(NewEditProfileActivity.this, R.layout.activity_new_edit_profile, list);
                        autoTehsil.setAdapter(tehsilListAdapter);
                    } else {
                        object.getInt("responseCode");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                dismissProgress();
                Constant.showToast(NewEditProfileActivity.this, getString(R.string.server_error));
            }
        });
    }

    /**
     * Sends state, district and tehsil as their displayed text, and marital status as the code the
     * spinner listener stored in the session. The progress dialog opened here is closed in both
     * callbacks.
     */
    void updateContactInfomation() {
        showProgress(getString(R.string.please_wait));
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.updateContactInformation2(
                sessionManager.getPatientId(), sessionManager.getToken(),
                edit_fathername.getText().toString(),
                sessionManager.getMARID_VALUE(), edit_email.getText().toString(),
                spnState.getText().toString(),
                autoDistrict.getText().toString(),
                autoTehsil.getText().toString(),
                edit_Address.getText().toString(),
                edit_PinCode.getText().toString(),
                edit_Contact_Number.getText().toString());

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Progress is dismissed before parsing, so it closes even when the body is null or
                // malformed.
                dismissProgress();
                try {
                    String mResponse = response.body().toString();
                    JSONObject object = new JSONObject(mResponse);
                    int responseCode = object.getInt("responseCode");
                    // Code 1 updates the session, and code 0 shows the server's responseMessage.
                    // Any other code ends without visible feedback.
                    if (responseCode == 1) {
                        JSONObject object1 = object.getJSONObject("responseData");
                        JSONObject jsonObject = object1.getJSONObject("patient");
                        // State, district and tehsil are written back to the session from the
                        // reply; father name, email, pin code, contact and address as they were
                        // sent, so the next opening pre-fills the saved values.
                        sessionManager.setState(jsonObject.getString("p_state"));
                        sessionManager.setDistrict(jsonObject.getString("p_district"));
                        sessionManager.setTehsil(jsonObject.getString("p_tehsil"));
                        sessionManager.setInfo(edit_fathername.getText().toString(), edit_email.getText().toString(),
                                edit_PinCode.getText().toString(), null, null, edit_Contact_Number.getText().toString());
                        sessionManager.setContactInfo(edit_Contact_Number.getText().toString(), edit_Address.getText().toString());
                        Toast.makeText(NewEditProfileActivity.this, "Successfully Update", Toast.LENGTH_LONG).show();
                    } else if (responseCode == 0) {
                        Toast.makeText(NewEditProfileActivity.this, object.getString("responseMessage"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                dismissProgress();
                Constant.showToast(NewEditProfileActivity.this, getString(R.string.server_error));
            }
        });
    }

}
