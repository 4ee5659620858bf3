/*
 * Feeds a list view from a LinkedList of video entity beans, drawing each row as a bold text view
 * with the bean's category name on alternating light blue and white backgrounds. The constructor
 * keeps the caller's list, so addAllData appends into it and refreshes the view only when
 * something was added. header_imageIcon loads one fixed thumbnail URL into the imageview field
 * through AQuery, whatever the list holds.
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
import com.quarivan.totalhospital.entity.VideoEntityBean;

import java.util.ArrayList;
import java.util.LinkedList;

public class NewzroomVideoAdapter extends BaseAdapter {
    ImageView imageview;
    Context mContext;
    private AQuery aq;
    private LayoutInflater inflater;
    private LinkedList<VideoEntityBean> items = new LinkedList<VideoEntityBean>();
    private String logo, path;
    private String image;

    public NewzroomVideoAdapter(Context mContext,
                                LinkedList<VideoEntityBean> wholeModelList) {
        this.mContext = mContext;
        // Not copied: changes the caller makes to this list show up once the view is refreshed.
        this.items = wholeModelList;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Prints the current list size each time an item is looked up.
        System.out.println("item list Size=========" + items.size());
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void addAllData(final ArrayList<VideoEntityBean> dataList) {

        // Unlike the image adapter's version, the view is refreshed only when something was
        // appended, so a batch whose beans all already appear, an empty one included, changes
        // nothing. A single new bean makes the whole batch go in, duplicates included.
        if (!items.containsAll(dataList)) {
            items.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (inflater == null)
            inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Each row is a plain text view showing the category name
        TextView textview = new TextView(mContext);
        textview.setTextSize(20f);
        textview.setTypeface(null, Typeface.BOLD);
        textview.setPadding(40, 40, 40, 40);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the row fills the width and fits its
        // text height.
        textview.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
        textview.setText(items.get(position).getCategory_name());
        // Even rows are light blue and odd rows white; a new view is built per call, so convert
        // views are not reused.
        if (position % 2 == 0) {
            textview.setBackgroundColor(Color.parseColor("#e6fbff"));
        } else {
            textview.setBackgroundColor(Color.WHITE);
        }
        return textview;
    }

    public void header_imageIcon() {
        aq = new AQuery(mContext);
        try {
            // Memory and file caching are on, and the callback puts the bitmap on the view it
            // receives; a NullPointerException clears logo and prints its trace.
            aq.id(imageview).image(
                    "http://img.youtube.com/vi/znK652H6yQM/default.jpg", true,
                    true, 0, 0, new BitmapAjaxCallback() {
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
