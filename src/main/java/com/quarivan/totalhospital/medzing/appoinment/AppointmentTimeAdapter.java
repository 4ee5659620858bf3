/*
 * An array adapter that shows each AppintmentTime as one text row from the custom_tv layout, using
 * the item's getValue as the text.
 */
package com.quarivan.totalhospital.medzing.appoinment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quarivan.totalhospital.R;
import com.quarivan.totalhospital.medzing.status.AppintmentTime;

import java.util.ArrayList;

public class AppointmentTimeAdapter extends ArrayAdapter<AppintmentTime> {
    private final Context context;
    private final ArrayList<AppintmentTime> values;

    public AppointmentTimeAdapter(Context context, ArrayList<AppintmentTime> values) {
        super(context, R.layout.custom_tv, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call and convertView is ignored, so rows are never
        // recycled. Passing parent with false applies its layout params without attaching the row.
        View rowView = inflater.inflate(R.layout.custom_tv, parent, false);
        TextView textView = (TextView) rowView.findViewById(R.id.tv);
        textView.setText(values.get(position).getValue());
        return rowView;
    }
}
