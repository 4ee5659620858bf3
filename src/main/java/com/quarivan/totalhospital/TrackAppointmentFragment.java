/*
 * Lists the patient's appointments with their status. onCreateView starts a background task that
 * calls loadChildren, which requests the appointments and stores one AppointmentListEntityBean per
 * row in the bean class's static children list. The task then reads that list back and, on the
 * main thread, wraps it in a TrackAppoinmentListAdapter. Because the list is static and shared,
 * loading must finish before it is read.
 */
package com.quarivan.totalhospital;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import com.quarivan.totalhospital.adapter.TrackAppoinmentListAdapter;
import com.quarivan.totalhospital.entity.AppointmentListEntityBean;
import com.quarivan.totalhospital.medzing.rest.ApiClient;
import com.quarivan.totalhospital.medzing.rest.ApiInterface;
import com.quarivan.totalhospital.medzing.utils.SessionManager;
import com.quarivan.totalhospital.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows Appointment status
 * 
 */
public class TrackAppointmentFragment extends ListFragment {
	
	String status, apt_to_time,date;
	String apt_confirm_time;
	String apt_id,apt_from_time;
	Context mContext;
	TrackAppoinmentListAdapter tracklistadapter;
	List<AppointmentListEntityBean> list = new ArrayList<AppointmentListEntityBean>();
	private DatePickerDialog date_dialog = null;

	TimePickerDialog mTimePicker;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		View v = inflater.inflate(R.layout.activity_track_appointment,container, false);
		// The request blocks until its body arrives, so it runs in doInBackground, and only
		// onPostExecute touches views.
		new AsyncTask<Void,Void,List<AppointmentListEntityBean>>(){

			@Override
			protected List<AppointmentListEntityBean> doInBackground(
					Void... params) {
				loadChildren();
				// If loadChildren failed, this returns whatever list the bean class held before.
				list = AppointmentListEntityBean.getChildren();
				return list;
			}
			
			@Override
			protected void onPostExecute(List<AppointmentListEntityBean> result) {
				super.onPostExecute(result);
				// On a null result, no adapter is set and the list stays empty.
				if(result!=null) {
					System.out.println("List Size "+AppointmentListEntityBean.getChildren().size());
					tracklistadapter = new TrackAppoinmentListAdapter(mContext, result);
					setListAdapter(tracklistadapter);
					tracklistadapter.setAdapter(tracklistadapter);
				}
			}
		}.execute();
		return v;
	}

	/** Fills the shared list from the patient's appointments as the back end serves them. */
	private void loadChildren() {
		SessionManager session = new SessionManager(mContext);
		try {
			JsonObject body = ApiClient.getClient().create(ApiInterface.class).tracAppointment(session.getPatientId(),
					session.getToken(), FirebaseInstanceId.getInstance().getToken(), Utility.getDeviceID(mContext)).execute().body();
			// The response must hold responseData.appointment as a JSON array, with each element
			// being one appointment row.
			JSONArray rows = new JSONObject(body.toString()).getJSONObject("responseData").getJSONArray("appointment");
			ArrayList<AppointmentListEntityBean> children = new ArrayList<AppointmentListEntityBean>();
			for (int i = 0; i < rows.length(); i++) {
				JSONObject row = rows.getJSONObject(i);
				AppointmentListEntityBean bean = new AppointmentListEntityBean();
				bean.setAptId(row.getString("id"));
				// The first and last names are joined by one space, so "A" and "B" give "A B".
				bean.setUsername(row.getString("first_name") + " " + row.getString("last_name"));
				bean.setContact_no(row.getString("contact"));
				bean.setAptDate(row.getString("date"));
				// Both the from time and the confirmed time take the same time field.
				bean.setAptFromTime(row.getString("time"));
				bean.setAptConfirmTime(row.getString("time"));
				bean.setStatus(row.getString("status"));
				children.add(bean);
			}
			// The list is built locally and stored in one step, so a partly parsed response is
			// never stored.
			AppointmentListEntityBean.setChildren(children);
		} catch (Exception e) {
			// Any failure, such as a network error, a null body or a missing JSON key, is only
			// printed; setChildren is then skipped and the earlier list stays.
			e.printStackTrace();
		}
	}

	@Override
	public void onListItemClick(ListView parent, View v, int position, long id) {
		getListView().setItemsCanFocus(false);
		getListView().setTextFilterEnabled(true);
		AppointmentListEntityBean clicked_obj = (AppointmentListEntityBean) parent.getItemAtPosition(position);
	}
	
	private class PickDate implements DatePickerDialog.OnDateSetListener{
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                int dayOfMonth) {
            view.updateDate(year, monthOfYear, dayOfMonth);
            // The month is zero-based as DatePicker supplies it, and nothing is padded, so day 5
            // of March starts with "5-2-".
            date = dayOfMonth + "-" + monthOfYear + "-" + year;
           
        }
    }
}
