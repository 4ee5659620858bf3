/*
 * Shows a flat list with one text row per entry of listDataHeader, despite the expandable name,
 * and each entry must be a String.
 */
package com.quarivan.totalhospital.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarivan.totalhospital.R;

import java.util.HashMap;
import java.util.List;

/**
 * Adapter
 * 
 */
@SuppressWarnings("rawtypes")
public class FaqExapandableListAdapter extends BaseAdapter {

	private Context _context;
	private List _listDataHeader;
	private HashMap _listDataChild;
	private Object layout;
	private LayoutInflater inflater;

	public FaqExapandableListAdapter(Context context, List listDataHeader) {
		this._context = context;
		this._listDataHeader = listDataHeader;
	}

	@Override
	public int getCount() {
		return this._listDataHeader.size();
	}

	@Override
	public Object getItem(int groupPosition) {
		// The cast to String means a non-String entry throws ClassCastException here.
		return (String) this._listDataHeader.get(groupPosition);
	}

	@Override
	public long getItemId(int groupPosition) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int groupPosition, View convertView, ViewGroup parent) {
		// The inflater is looked up once and kept for later rows.
		if (inflater == null)
			inflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (convertView == null)
			convertView = inflater.inflate(R.layout.myprofile_child_listitem, null);

		// Recycled rows are rebound to the current entry's text.
		TextView txtListChild = (TextView) convertView
				.findViewById(R.id.myprofile_lblListItem);

		String Group_items = (String) this._listDataHeader.get(groupPosition);
		txtListChild.setText(Group_items);

		return convertView;
	}

}
