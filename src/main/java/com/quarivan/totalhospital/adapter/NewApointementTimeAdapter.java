/*
 * Renders each AppintmentTime as one text row showing its value. The same list is handed to
 * ArrayAdapter, so the count and the items come from it.
 */
package com.quarivan.totalhospital.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quarivan.totalhospital.R;
import com.quarivan.totalhospital.medzing.status.AppintmentTime;

import java.util.ArrayList;

public class NewApointementTimeAdapter extends ArrayAdapter<AppintmentTime> {

    private final Context context;
    private final ArrayList<AppintmentTime> values;

    public NewApointementTimeAdapter(Context context, ArrayList<AppintmentTime> values) {
        super(context, R.layout.custom_tv, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, and convertView is never reused.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.custom_tv, parent, false);
        TextView tv = (TextView) v.findViewById(R.id.tv);
        // The row reads from values by position, the same list that ArrayAdapter counts.
        tv.setText(values.get(position).getValue());
        return v;
    }
}
