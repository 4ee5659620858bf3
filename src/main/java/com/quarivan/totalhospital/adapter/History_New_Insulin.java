/*
 * Builds an expandable insulin history in which each entry of items is a group headed by its
 * creation date. The rows under a group pair items and commentlist by child position.
 * getChildrenCount returns the size of commentlist for every group, so each group expands to the
 * same rows, and items must be at least as long as commentlist or building a child throws.
 * array_date remembers which dates and positions already own a header, so a date heads only one
 * group.
 */
package com.quarivan.totalhospital.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.quarivan.totalhospital.R;
import com.quarivan.totalhospital.entity.InsulinHistoryEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class History_New_Insulin extends BaseExpandableListAdapter {

    private Context _context;
    private List<String> _listDataHeader; // header titles
    // child data in format of header title, child title
    private HashMap<String, List<String>> _listDataChild;
    /**
     * This list supplies the group entries and the treatment text of child rows.
     */
    private ArrayList<InsulinHistoryEntity> items;
    /**
     * This list supplies the comment and note of child rows and sets the child count of every
     * group.
     */
    private ArrayList<InsulinHistoryEntity> commentlist;
    private String date, myDate;
    /**
     * This list holds formatted dates and group positions together as strings; it is never
     * cleared, so it lasts as long as the adapter.
     */
    ArrayList<String> array_date = new ArrayList<String>();

    public History_New_Insulin(Context conext,
            ArrayList<InsulinHistoryEntity> items, ArrayList<InsulinHistoryEntity> commentlist) {
        this._context = conext;
        this.items = items;
        this.commentlist = commentlist;
    }

    public class Holder {
        TextView date, treatment, comment, note, commentheader, noteheader;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // This is indexed by group position, not child position.
        return this.commentlist.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.history_drop_list, null);
        }
        // A new holder is made on every bind and is not stored on the view, so each call looks the
        // views up again.
        Holder holder = new Holder();
        holder.treatment = (TextView) convertView
                .findViewById(R.id.tv_insulinhistory_list_namenew);
        holder.comment = (TextView) convertView
                .findViewById(R.id.tv_insulinhistory_list_commentnew);
        holder.note = (TextView) convertView
                .findViewById(R.id.tv_insulinhistory_list_notenew);

        holder.commentheader = (TextView) convertView
                .findViewById(R.id.tv_insulinhistory_list_commentheadernew);
        holder.noteheader = (TextView) convertView
                .findViewById(R.id.tv_insulinhistory_list_noteheadernew);

        holder.commentheader.setBackgroundDrawable(_context
                .getResources().getDrawable(R.drawable.insulinborder));
        holder.noteheader.setBackgroundDrawable(_context
                .getResources().getDrawable(R.drawable.insulinborder));

        // Even child rows are white, and odd ones are light blue.
        if(childPosition%2 == 0){
			convertView.setBackgroundColor(Color.WHITE);
		}else{
			convertView.setBackgroundColor(Color.parseColor("#e6fbff"));
		}
        

        // For example, insulin "R", dose 10, time "8:00", am_pm "AM" and taken "fasting" give "R
        // 10mg/dl 8:00AM fasting", with no space between the time and am_pm.
        holder.treatment.setText(items.get(childPosition).getInsulin()+" "+
                                 items.get(childPosition).getDose()+"mg/dl "+
                                 items.get(childPosition).getTime()+items.get(childPosition).getAm_pm()+
                                 " "+items.get(childPosition).getTime_of_taken());
        holder.comment.setText(commentlist.get(childPosition).getComment());
        holder.note.setText(commentlist.get(childPosition).getNote());

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.commentlist.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return items.get(groupPosition);

    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        View v = convertView;

        if (v == null) {
            LayoutInflater vi = (LayoutInflater) _context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.history_list, null);
        }
        v.setBackgroundColor(Color.parseColor("#e6fbff"));
        Holder holder = new Holder();

        // create_date must read year-month-day, then a space; the local date below shadows this
        // field and keeps only the part before the first space.
        date = items.get(groupPosition).getCreate_date();
        String s[] = date.split(" ");
        String date = s[0];

        String split_date[] = date.split("-");
        String year = split_date[0];
        String month = split_date[1];
        String t_date = split_date[2];

        String month_opt[] = new String[] { "Jan", "Feb", "Mar", "April",
                "May", "June", "July", "Aug", "Sept", "Oct", "Nov", "Dec" };

        holder.date = (TextView) v
                .findViewById(R.id.tv_insulinhistory_list_date1);
        // The month is used as a 1-based index, so "03" gives "Mar" and "09" gives "Sept", while a
        // month outside 1 to 12 throws; the day keeps its own padding.
        myDate = t_date + " " + month_opt[Integer.parseInt(month) - 1] + ", "
                + year;
        holder.date.setText(myDate);

        // A group that already claimed a header keeps showing it when rebound.
        if(array_date.contains(String.valueOf(groupPosition))){

            holder.date.setVisibility(View.VISIBLE);
            holder.date.setText(myDate);
            holder.date.setEnabled(false);

        }else{ if (!array_date.contains(myDate)) {

            // The first group to show a date records both the date and its position. For example,
            // with groups 0 and 1 on one day, group 0 adds the date and "0", and group 1 then
            // finds the date and hides its header.
            array_date.add(myDate);
            array_date.add(String.valueOf(groupPosition));
            holder.date.setVisibility(View.VISIBLE);
            holder.date.setText(myDate);
            holder.date.setEnabled(false);

        } else {
            holder.date.setVisibility(View.GONE);

        }}

        return v;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

}
