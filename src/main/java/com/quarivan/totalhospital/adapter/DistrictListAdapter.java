/*
 * Backs a district text field with autocomplete suggestions. The list shows mDistricts, and the
 * filter from getFilter rebuilds it from mDistricts_All by case-insensitive prefix match. Matching
 * runs off the main thread, while results are published and the view notified on it. getCount,
 * getItem and getView read mDistricts rather than ArrayAdapter's own list, so only the filtered
 * districts appear.
 */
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
     * mDistricts is what the list shows, filtered. mDistricts_All keeps every district and is
     * the source for each filter pass.
     */
    private final List<DistrictListBean> mDistricts, mDistricts_All;
    /**
     * This holds the matches from the latest filter pass; it is replaced, not cleared, on each
     * pass.
     */
    public List<DistrictListBean> mDistricts_Suggestion;
    private final int mLayoutResourceId;
    private final Context mContext;

    public DistrictListAdapter(Context context, int resource, List<DistrictListBean> districts) {
        super(context, resource, districts);
        this.mContext = context;
        this.mLayoutResourceId = resource;
        // Both lists are copies, so later changes to the caller's list do not show up here.
        this.mDistricts = new ArrayList<>(districts);
        this.mDistricts_All = new ArrayList<>(districts);
        this.mDistricts_Suggestion = new ArrayList<>();
    }
    @Override
    public int getCount() {
        return mDistricts.size();
    }
    @Override
    public DistrictListBean getItem(int i) {
        return mDistricts.get(i);
    }
    @Override
    public long getItemId(int i) {
        // Ids are positions in the filtered list, so they shift whenever the filter changes.
        return i;
    }
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        try {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // A recycled row is rebound, not inflated again.
                convertView = inflater.inflate(R.layout.row_city_adapter, viewGroup, false);
            }
            DistrictListBean district = getItem(i);
            ((TextView) convertView.findViewById(R.id.city)).setText(district.getMdst_name());
        } catch (Exception e) {
            // A binding error is printed, and the row is returned as it stands.
            e.printStackTrace();
        }
        return convertView;
    }
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public String convertResultToString(Object resultValue) {
                // A chosen suggestion is written into the field as its district name.
                return ((DistrictListBean) resultValue).getMdst_name();
            }
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                if(charSequence!=null){
                    // Each pass makes a new suggestion list and hands it back as the result
                    // values, so a later pass never changes a list still being published.
                    mDistricts_Suggestion = new ArrayList<>();
                    for(DistrictListBean district: mDistricts_All){
                        // This is a prefix match, not a substring match: "pu" matches "Pune" but
                        // not "Kanpur".
                        if(district.getMdst_name().toLowerCase().startsWith(charSequence.toString().toLowerCase())) {
                            mDistricts_Suggestion.add(district);
                        }
                    }
                    FilterResults filterResults = new FilterResults();
                    filterResults.values = mDistricts_Suggestion;
                    filterResults.count = mDistricts_Suggestion.size();
                    return filterResults;
                }
                else return new FilterResults();
            }
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // There are three outcomes: matches replace the list, a null query (whose results
                // have count 0) restores every district, and a query with no match leaves the list
                // empty.
                mDistricts.clear();
                if(filterResults!=null && filterResults.count>0){
                    // values is read as a plain list, and each element is type-checked before it
                    // is added.
                    for (Object object : (List<?>) filterResults.values) {
                        if (object instanceof DistrictListBean) {
                            mDistricts.add((DistrictListBean) object);
                        }
                    }
                }
                else if(charSequence==null){
                    mDistricts.addAll(mDistricts_All);
                }
                notifyDataSetChanged();
            }
        };
    }
}
