/*
 * Lists appointments on alternating light blue and white rows, each showing the patient's name,
 * contact number, date, start time and status. Tapping the name shows a details dialog. Tapping
 * the status copies the tapped row's values into the adapter's shared fields and opens a dialog
 * whose buttons depend on the status. Those buttons send a Cancel or Confirm update through
 * RequestResponseHandler, or open NewAppointmentDialog to pick a new time. The button handlers
 * read the shared fields when pressed, so they act on the values of the row whose status was
 * tapped last.
 */
package com.quarivan.totalhospital.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarivan.totalhospital.NewAppointmentDialog;
import com.quarivan.totalhospital.R;
import com.quarivan.totalhospital.entity.AppointmentListEntityBean;
import com.quarivan.totalhospital.netcom.RequestResponseHandler;

import java.util.List;

public class TrackAppoinmentListAdapter extends BaseAdapter {

    /**
     * Holds the status view of whichever row was bound last; the listener is attached right after
     * it is assigned, so each row's own view gets its own listener.
     */
    TextView apt_status;
    /**
     * Set from the tapped row when a status is clicked, then read by the dialog button handlers;
     * all rows share them.
     */
    String apt_Id;
    String date;
    String status;
    String apt_to_time;
    String apt_from_time;
    String apt_confirm_time;
    Context mContext;
    private LayoutInflater inflater;
    private List<AppointmentListEntityBean> items;
    private TrackAppoinmentListAdapter adapter;

    /**
     * The list is kept by reference, so changes the caller makes appear on the next refresh.
     */
    public TrackAppoinmentListAdapter(Context mContext,
                                      List<AppointmentListEntityBean> items) {
        this.mContext = mContext;
        this.items = items;

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    public void setAdapter(TrackAppoinmentListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        // The inflater is looked up once, on the first bind, and reused afterwards.
        if (inflater == null)
            inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A recycled row is reused; every bind below sets fresh click listeners and texts,
        // replacing whatever the previous row left.
        if (view == null) {
            view = inflater.inflate(R.layout.appointment_list, null);
        }


        // Row 0 is light blue, row 1 white and row 2 light blue again, alternating by parity.
        if (position % 2 == 0) {
            view.setBackgroundColor(Color.parseColor("#e6fbff"));
        } else {
            view.setBackgroundColor(Color.WHITE);
        }

        TextView tv_appointment_name = (TextView) view.findViewById(R.id.tv_appointment_name_list);
        TextView tv_appointment_mobileno = (TextView) view.findViewById(R.id.tv_appointment_mobileno_list);
        // position is captured per bind, so the details are read from the item at that index when
        // the name is tapped, not when it is bound.
        tv_appointment_name.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showAlertDialog(mContext, "Appointment Details", "Name :-" + items.get(position).getUsername() + "\nContact No :-"
                        + items.get(position).getContact_no() + "\nAppointment Purpose :-" + items.get(position).getAppointment_purpose());

            }
        });
        TextView tv_appointment_date = (TextView) view
                .findViewById(R.id.tv_appointment_date_list);
        TextView tv_appointment_time = (TextView) view
                .findViewById(R.id.tv_appointment_time_list);

        apt_status = (TextView) view
                .findViewById(R.id.tv_appointment_status_list);
        // Tapping the status offers the actions allowed for the appointment's current state
        apt_status.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The row's values are copied into fields before any dialog is shown, because the
                // button handlers below run later and read those fields rather than the item.
                apt_Id = items.get(position).getAptId();
                status = items.get(position).getStatus();
                date = items.get(position).getAptDate();
                apt_from_time = items.get(position).getAptFromTime();
                apt_to_time = items.get(position).getAptToTime();
                apt_confirm_time = items.get(position).getAptConfirmTime();
                // Status is matched case-insensitively against pending, confirm, cancelled and
                // alternate. The checks are separate ifs, but a status equals at most one of them,
                // and any other value shows no dialog.
                if (status.equalsIgnoreCase("pending")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    // The pending dialog shows the preferred date and start time; OK only closes
                    // it.
                    builder.setMessage("Appointment Status : Pending.\nPreffered Date: " + date
                            + "\nPreffered Time: " + apt_from_time)
                            .setCancelable(true)
                            .setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int id) {
                                            dialog.cancel();
                                        }
                                    })
                            .setNegativeButton("Cancel Appointment",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int id) {
                                            dialog.cancel();
                                            // Sends a Cancel update carrying the appointment id,
                                            // date, start time and end time, with the same request
                                            // type argument used by every update here.
                                            RequestResponseHandler.getInstance().
                                                    performRequest(mContext,
                                                            "https://service.example/touch/webservice/webservice.php?method=appointment_details_update&",
                                                            (byte) 3, "Cancel", apt_Id, date, apt_from_time, apt_to_time);


                                        }
                                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }

                // Shows the confirmed time instead of the preferred one but offers the same Cancel
                // request as the pending case.
                if (status.equalsIgnoreCase("confirm")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage("Appointment Status : Confirm.\nConfirm Date: " + date
                            + "\nConfirm Time: " + apt_confirm_time)
                            .setCancelable(true)
                            .setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int id) {
                                            dialog.cancel();
                                        }
                                    })
                            .setNegativeButton("Cancel Appointment",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int id) {
                                            dialog.cancel();
                                            RequestResponseHandler.getInstance().
                                                    performRequest(mContext,
                                                            "https://service.example/touch/webservice/webservice.php?method=appointment_details_update&",
                                                            (byte) 3, "Cancel", apt_Id, date, apt_from_time, apt_to_time);


                                        }
                                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
                // A cancelled appointment can only be dismissed or rebooked; no request is sent
                // from this dialog.
                if (status.equalsIgnoreCase("cancelled")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage("Appointment Status : Cancelled.")
                            .setCancelable(true)
                            .setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int id) {
                                            dialog.cancel();
                                        }
                                    })
                            .setNeutralButton("New Time",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int id) {
                                            // The "Pending" update is sent by that screen, with
                                            // the new date and time once they are chosen there.
                                            Intent newIntent = new Intent(
                                                    mContext,
                                                    NewAppointmentDialog.class);
                                            // The appointment id is the only value passed to the
                                            // rebooking screen.
                                            newIntent.putExtra("apt_id", apt_Id);
                                            mContext.startActivity(newIntent);


                                        }
                                    });
                    final AlertDialog alert = builder.create();
                    alert.show();
                }
                // Alternate is the only status with three buttons: Confirm, Cancel Appointment and
                // New Time, where New Time opens the rebooking screen as in the cancelled case.
                if (status.equalsIgnoreCase("alternate")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage("Appointment Status : Alternate.\nPreffered Date: " + date
                            + "\nPreffered Time: " + apt_from_time)
                            .setCancelable(true)
                            .setPositiveButton("Confirm",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int id) {
                                            dialog.cancel();
                                            // Confirm accepts the proposed slot by sending the
                                            // same id, date and times as a cancel, differing only
                                            // in the action string.
                                            RequestResponseHandler.getInstance().
                                                    performRequest(mContext,
                                                            "https://service.example/touch/webservice/webservice.php?method=appointment_details_update&",
                                                            (byte) 3, "Confirm", apt_Id, date, apt_from_time, apt_to_time);


                                        }
                                    })
                            .setNegativeButton("Cancel Appointment",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int id) {
                                            dialog.cancel();
                                            RequestResponseHandler.getInstance().
                                                    performRequest(mContext,
                                                            "https://service.example/touch/webservice/webservice.php?method=appointment_details_update&",
                                                            (byte) 3, "Cancel", apt_Id, date, apt_from_time, apt_to_time);


                                        }
                                    }).setNeutralButton("New Time", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            Intent newIntent = new Intent(
                                    mContext,
                                    NewAppointmentDialog.class);
                            newIntent.putExtra("apt_id", apt_Id);

                            mContext.startActivity(newIntent);
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }

            }
        });

        // Texts are set on every bind because recycled views still show the previous row's values.
        tv_appointment_name
                .setText(items.get(position).getUsername());
        tv_appointment_mobileno
                .setText(items.get(position).getContact_no());
        tv_appointment_date.setText(items.get(position).getAptDate());
        tv_appointment_time.setText(items.get(position).getAptFromTime());
        // An alternate status is shown as a prompt to tap and confirm; every other status is shown
        // as received, for example "pending".
        if (items.get(position).getStatus().equalsIgnoreCase("alternate")) {
            apt_status.setText("Press and Confirm");
        } else {
            apt_status.setText(items.get(position).getStatus());
        }

        return view;
    }

    /**
     * Builds a titled dialog with the app icon and a single OK button whose handler does nothing,
     * since pressing a dialog button already dismisses it.
     */
    public void showAlertDialog(Context context, String title, String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);

        alertDialog.setMessage(message);
        alertDialog.setIcon(R.drawable.ic_launcher);

        alertDialog.setButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        alertDialog.show();
    }
}
