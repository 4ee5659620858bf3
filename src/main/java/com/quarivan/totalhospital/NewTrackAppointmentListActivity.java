/*
 * Lists the appointments held by AppointmentListEntityBean and lets the user act on one by tapping
 * it. onCreate puts a TrackAppoinmentListAdapter over the static children list, or shows a toast
 * when that list is null. A tap copies the row's id, status, date and times into fields, then
 * shows a non-cancelable dialog chosen by status. Pending and confirm dialogs only inform, while
 * cancelled and alternate dialogs let the user confirm, cancel or pick a new time. Confirm and
 * Cancel send an update with request code 3, and New Time starts NewAppointmentDialog with the
 * appointment id.
 */
package com.quarivan.totalhospital;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ListActivity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.quarivan.totalhospital.adapter.TrackAppoinmentListAdapter;
import com.quarivan.totalhospital.entity.AppointmentListEntityBean;
import com.quarivan.totalhospital.netcom.RequestResponseHandler;

public class NewTrackAppointmentListActivity extends ListActivity {
	Context mContext;
	TrackAppoinmentListAdapter tracklistadapter;
	ListView lst;
	private ActionBar actionBar;
	/**
	 * These fields are set on each row tap and read later by the dialog buttons, so each button
	 * acts on the row tapped last.
	 */
	String apt_id,status,date,apt_from_time,apt_to_time;
	TimePickerDialog mTimePicker;
	private DatePickerDialog date_dialog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_track_appointment);
		mContext = this;
		// With no data, no adapter is set and the list has nothing to tap.
		if(AppointmentListEntityBean.getChildren()!=null)
		{
			tracklistadapter = new  TrackAppoinmentListAdapter(mContext, AppointmentListEntityBean.getChildren());
			this.setListAdapter(tracklistadapter);
		}
		else
		{
			Toast.makeText(mContext, "Data is not available ", Toast.LENGTH_SHORT).show();
		}

		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				// The cast relies on the adapter returning AppointmentListEntityBean objects as
				// its items.
				final AppointmentListEntityBean mAppointmentListEntityBean = (AppointmentListEntityBean) parent.getItemAtPosition(position);
				apt_id = mAppointmentListEntityBean.getAptId();
				status = mAppointmentListEntityBean.getStatus();
				date = mAppointmentListEntityBean.apt_date;
				 apt_from_time = mAppointmentListEntityBean.apt_from_time;
				apt_to_time = mAppointmentListEntityBean.apt_to_time;
				// Status is compared case-insensitively against four values. The ifs are
				// independent, but a status can match only one of them, and any other status shows
				// no dialog. A null status would throw here.
				if(status.equalsIgnoreCase("pending")){
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setMessage("Your Appointment is Pending.");
					builder.setCancelable(false).setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});
					AlertDialog alert11 = builder.create();
					alert11.show();
				}
				if (status.equalsIgnoreCase("confirm")) {
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setMessage("Your Appointment is confirmed.");
					builder.setCancelable(false).setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});
					AlertDialog alert11 = builder.create();
					alert11.show();

				}
				if (status.equalsIgnoreCase("cancelled")) {
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					// Shows the row's stored date and times so the user can accept or reject them.
					builder.setMessage("Your Appointment is cancelled.\n" + "Preffered Date: " + date + "\n" + "Preffered Time: " + apt_from_time + " to " + apt_to_time);
					builder.setCancelable(false).setPositiveButton("Confirm",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
									// Sends the status "Confirm" with the row's own date and times
									// under request code 3. This class has no taskCompleted
									// method, so nothing here reacts to the result.
									RequestResponseHandler.getInstance().performRequest(mContext, "https://mdz.clinic.example/Clinic_Touch/webservice/webservice.php?method=appointment_details_update&", (byte) 3, "Confirm", apt_id, date, apt_from_time, apt_to_time);
								}
							}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							// Sends the same update with the status "Cancel".
							RequestResponseHandler.getInstance().performRequest(mContext, "https://mdz.clinic.example/Clinic_Touch/webservice/webservice.php?method=appointment_details_update&", (byte) 3, "Cancel", apt_id, date, apt_from_time, apt_to_time);
						}
					}).setNeutralButton("New Time", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// NewAppointmentDialog reads "apt_id" from its extras, so this key
							// must match.
							Intent intent = new Intent(mContext,NewAppointmentDialog.class);
							intent.putExtra("apt_id",apt_id);
							startActivity(intent);
						}
					});
					AlertDialog alert11 = builder.create();
					alert11.show();

				}
				// Alternate offers the same three choices as cancelled and sends the same
				// requests.
				if (status.equalsIgnoreCase("alternate")) {
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setMessage("Your Appointment is alternate.\n" + "Preffered Date: " + date + "\n" + "Preffered Time: " + apt_from_time + " to " + apt_to_time);
					builder.setCancelable(false).setPositiveButton("Confirm",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
									RequestResponseHandler.getInstance().performRequest(mContext, "https://mdz.clinic.example/Clinic_Touch/webservice/webservice.php?method=appointment_details_update&", (byte) 3, "Confirm", apt_id, date, apt_from_time, apt_to_time);

								}
							}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							RequestResponseHandler.getInstance().performRequest(mContext, "https://mdz.clinic.example/Clinic_Touch/webservice/webservice.php?method=appointment_details_update&", (byte) 3, "Cancel", apt_id, date, apt_from_time, apt_to_time);

						}
					}).setNeutralButton("New Time", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(mContext,NewAppointmentDialog.class);
							intent.putExtra("apt_id",apt_id);
							startActivity(intent);
						}
					});
					AlertDialog alert11 = builder.create();
					alert11.show();
				}


			}
		});
	}
}
