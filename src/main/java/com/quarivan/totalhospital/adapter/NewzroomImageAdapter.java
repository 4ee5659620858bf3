/*
 * Feeds a list view from a LinkedList of image entity beans, drawing every row as a bold text view
 * with the bean's category name on alternating light blue and white backgrounds. The constructor
 * keeps the caller's list itself, so addAllData appends into that same list before refreshing the
 * view. header_imageIcon separately loads the logo URL into the imageview field through AQuery.
 */
package com.quarivan.totalhospital.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.quarivan.totalhospital.entity.ImageEntityBean;

import java.util.LinkedList;

public class NewzroomImageAdapter extends BaseAdapter {

	Context mContext;
	ImageView imageview;
	private AQuery aq;
	private LayoutInflater inflater;
	private LinkedList<ImageEntityBean> items = new LinkedList<ImageEntityBean>();
	private String logo, path;
	private String image;

	public NewzroomImageAdapter(Context mContext,
			LinkedList<ImageEntityBean> wholeModelList) {
		this.mContext = mContext;
		this.items = wholeModelList;
	}

	@Override
	public int getCount() {
		System.out.println("NewzRoomAdapter size" + items.size());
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
	public View getView(int position, View view, ViewGroup parent) {

		if (inflater == null)
			inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Each row is a plain text view showing the category name
		TextView textview = new TextView(mContext);

		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the row spans the list's width and is as
		// tall as its text plus padding.
		textview.setLayoutParams(new AbsListView.LayoutParams(-1, -2));

		textview.setTextSize(20f);
		textview.setTypeface(null,Typeface.BOLD);
		textview.setPadding(40, 40, 40, 40);
		textview.setText(items.get(position).getCategory_name());
		// Even positions are tinted and odd ones white, so rows 0, 2 and 4 are light blue and 1
		// and 3 white; a fresh view is built on every call and the recycled view argument is not
		// used.
		if (position % 2 == 0) {
			textview.setBackgroundColor(Color.parseColor("#e6fbff"));
		} else {
			textview.setBackgroundColor(Color.WHITE);
		}
		return textview;
	}

	public void addAllData(final LinkedList<ImageEntityBean> dataList) {
		// If every incoming bean already equals one in the list, nothing is appended, but a single
		// new bean makes the whole batch go in, duplicates included; the view is refreshed either
		// way.
		if (!items.containsAll(dataList)) {
			items.addAll(dataList);
		}
		notifyDataSetChanged();
	}

	public void header_imageIcon() {
		aq = new AQuery(mContext);
		try {
			// Memory and file caching are on, and the callback sets the loaded bitmap on the view
			// it is given; a NullPointerException clears logo and prints its trace.
			aq.id(imageview).image(logo, true, true, 0, 0,
					new BitmapAjaxCallback() {
						@Override
						protected void callback(String url, ImageView iv,
								Bitmap bm, AjaxStatus status) {
							iv.setImageBitmap(bm);
						}
					});
		} catch (NullPointerException ne) {
			logo = "";
			ne.printStackTrace();
		}
	}
}
