package com.quarivan.totalhospital.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.quarivan.totalhospital.R;
import com.quarivan.totalhospital.medzing.patientinfo.DistrictListBean;

import java.util.ArrayList;
import java.util.List;

public class DistrictListAdapter extends ArrayAdapter<DistrictListBean> {

    /**
     * mDepartments is what the list shows, filtered. mDepartments_All keeps every district and is
     * the source for each filter pass.
     */
    private final List<DistrictListBean> mDepartments, mDepartments_All;
    public List<DistrictListBean> mDepartments_Suggestion;
    private final int mLayoutResourceId;
    private final Context mContext;

    public DistrictListAdapter(Context context, int resource, List<DistrictListBean> departments) {
        super(context, resource, departments);
        this.mContext = context;
        this.mLayoutResourceId = resource;
        // Both are copies, so filtering never changes the caller's list.
        this.mDepartments = new ArrayList<>(departments);
        this.mDepartments_All = new ArrayList<>(departments);
        this.mDepartments_Suggestion = new ArrayList<>();
    }
    /**
     * Overridden so the widget reads the filtered list rather than the list handed to super.
     */
    @Override
    public int getCount() {
        return mDepartments.size();
    }
    @Override
    public DistrictListBean getItem(int i) {
        return mDepartments.get(i);
    }
    @Override
    public long getItemId(int i) {
        return i;
    }
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        try {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.row_city_adapter, viewGroup, false);
            }
            DistrictListBean department = getItem(i);
            ((TextView) convertView.findViewById(R.id.city)).setText(department.getMdst_name());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public String convertResultToString(Object resultValue) {
                return ((DistrictListBean) resultValue).getMdst_name();
            }
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Case-insensitive prefix match: "ab" matches "Abc" but not "cab".
                if(charSequence!=null){
                    // Each pass makes a new suggestion list and hands it back as the result
                    // values, so a later pass never changes a list still being published.
                    mDepartments_Suggestion = new ArrayList<>();
                    for(DistrictListBean department: mDepartments_All){
                        if(department.getMdst_name().toLowerCase().startsWith(charSequence.toString().toLowerCase())) {
                            mDepartments_Suggestion.add(department);
                        }
                    }
                    FilterResults filterResults = new FilterResults();
                    filterResults.values = mDepartments_Suggestion;
                    filterResults.count = mDepartments_Suggestion.size();
                    return filterResults;
                }
                else return new FilterResults();
            }
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Cleared first, so a non-null query with no matches leaves the list empty. Only
                // null text restores every district.
                mDepartments.clear();
                if(filterResults!=null && filterResults.count>0){
                    for (Object object : (List<?>) filterResults.values) {
                        if (object instanceof DistrictListBean) {
                            mDepartments.add((DistrictListBean) object);
                        }
                    }
                }
                else if(charSequence==null){
                    mDepartments.addAll(mDepartments_All);
                }
                notifyDataSetChanged();
            }
        };
    }
}
