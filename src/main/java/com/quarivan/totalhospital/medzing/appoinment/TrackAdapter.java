/*
 * Shows tracked appointments in a list, one row per TrackAppointment. Each row holds the name with
 * the contact number, the date with the time, and the status. getView inflates a new row on every
 * call and does not reuse convertView, and it colors rows alternately by position.
 */
package com.quarivan.totalhospital.medzing.appoinment;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quarivan.totalhospital.R;

import java.util.ArrayList;

public class TrackAdapter extends ArrayAdapter<TrackAppointment> {
  private final Context context;
  private final ArrayList<TrackAppointment> values;

  public TrackAdapter(Context context, ArrayList<TrackAppointment> values) {
    super(context, R.layout.track_appointment_row, values);
    this.context = context;
    this.values = values;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View rowView = inflater.inflate(R.layout.track_appointment_row, parent, false);
    TextView tvName = (TextView) rowView.findViewById(R.id.tv_name);
    TextView tvDate = (TextView) rowView.findViewById(R.id.tv_date);
    TextView tvStatus = (TextView) rowView.findViewById(R.id.tv_status);

    // Even positions get the first color and odd positions get white, so rows 0, 2 and 4 share one
    // background.
    if (position % 2 == 0) {
      rowView.setBackgroundColor(Color.parseColor("#4D09a7c1"));
    } else {
      rowView.setBackgroundColor(Color.parseColor("#FFFFFF"));
    }

    // The full name and the contact number appear on two lines in one text view. The date and the
    // time are stacked the same way in the next view.
    tvName.setText(values.get(position).getFirstName() +" "+values.get(position).getLastName()+"\n"+ values.get(position).getContact());
    tvDate.setText(values.get(position).getDate()+"\n"+values.get(position).getTime());
    tvStatus.setText(values.get(position).getStatus());

    return rowView;
  }
}
