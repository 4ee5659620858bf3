/*
 * Shows one row per log entry with its dosage, when it was taken and its date. Rows alternate
 * white and light blue, but an entry's own color code, when present, replaces that background.
 */
package com.quarivan.totalhospital.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarivan.totalhospital.R;
import com.quarivan.totalhospital.entity.LogsEntityBean;

import java.util.ArrayList;

/**
 * Manage the information related to user's logs and show it
 * 
 */
public class LogsListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<LogsEntityBean> items;
	Context mContext;

	public LogsListAdapter(Context mContext, ArrayList<LogsEntityBean> items) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// The inflater is fetched once and reused.
		if (inflater == null)
			inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null)
			convertView = inflater.inflate(R.layout.logs_list, null);

		View v = convertView;

		if(position%2 == 0){
			v.setBackgroundColor(Color.WHITE);
		}else{
			v.setBackgroundColor(Color.parseColor("#e6fbff"));
		}

		TextView dosage = (TextView) v.findViewById(R.id.tv_logs_list_dosage);
		TextView taken = (TextView) v.findViewById(R.id.tv_logs_list__taken);
		TextView date = (TextView) v.findViewById(R.id.tv_logs_list_date);

		// The dosage gets a " mg/dl" suffix, so 120 shows as "120 mg/dl".
		dosage.setText("" + items.get(position).getDosage() + " mg/dl");
		date.setText(items.get(position).getDate());

		// The color code is treated as absent when it is null or the literal text "null"; any
		// other value goes to Color.parseColor, which throws on text it cannot parse.
		String label_notesColor = items.get(position).getColor_code();

		// Entries taken at "Other Time" show their exact time, and all others show the time-taken
		// label itself; getTimeTaken must not be null.
		if (items.get(position).getTimeTaken().equals("Other Time")) {
			taken.setText(items.get(position).getTime());
			if(label_notesColor != null && !label_notesColor.equalsIgnoreCase("null")){
				v.setBackgroundColor(Color.parseColor(label_notesColor));
			}
		} else {
			taken.setText(items.get(position).getTimeTaken());
			if(label_notesColor != null && !label_notesColor.equalsIgnoreCase("null")){
				v.setBackgroundColor(Color.parseColor(label_notesColor));
			}
		}

		return v;
	}

}
