/*
 * Backs a tehsil autocomplete. The filter matches typed text against the full tehsil list on the
 * filter's worker thread, and publishResults rebuilds the shown list on the UI thread and then
 * refreshes the dropdown. Rows inflate row_city_adapter and show each tehsil's name, which is also
 * the text placed in the field when a suggestion is chosen.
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
import com.quarivan.totalhospital.medzing.patientinfo.TehsilListBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This adapter backs autocomplete for tehsils. It shows its own mTehsils list; getCount and
 * getItem never read the list held by ArrayAdapter.
 */
public class TehsilListAdapter extends ArrayAdapter<TehsilListBean> {

    private final Context mContext;
    private final int mLayoutResourceId;
    private final List<TehsilListBean> mTehsils;
    private final List<TehsilListBean> mTehsils_All;
    /**
     * Each filtering pass makes a new list and hands it out as results.values, so a later pass
     * never changes a list still being published.
     */
    public List<TehsilListBean> mTehsils_Suggestion;

    public TehsilListAdapter(Context context, int layoutResourceId,
                             List<TehsilListBean> items) {
        super(context, layoutResourceId, items);
        mContext = context;
        mLayoutResourceId = layoutResourceId;
        // There are two independent copies. mTehsils is what the list shows and is rebuilt on
        // each publish. mTehsils_All is the unfiltered source and is never modified
        // afterwards.
        mTehsils = new ArrayList<TehsilListBean>(items);
        mTehsils_All = new ArrayList<TehsilListBean>(items);
        mTehsils_Suggestion = new ArrayList<TehsilListBean>();
    }

    @Override
    public int getCount() {
        // The count follows the last published filter result, so if three tehsils matched, the
        // dropdown has three rows.
        return mTehsils.size();
    }

    @Override
    public TehsilListBean getItem(int position) {
        return mTehsils.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            TehsilListBean tehsil = null;
            // A recycled row is reused as is and only its name text is replaced; any failure while
            // binding is printed and the view is returned without further change.
            if (null == convertView) {
                convertView = ((LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.row_city_adapter, parent, false);
            }

            tehsil = getItem(position);

            TextView name = (TextView) convertView
                    .findViewById(R.id.city);
            name.setText(tehsil.getMtl_name());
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
                // The chosen suggestion is written into the text field as its tehsil name.
                return ((TehsilListBean) (resultValue)).getMtl_name();
            }

            // Suggests tehsils whose name starts with the typed text, ignoring case
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults processFun = new FilterResults();
                // Matching is a case-insensitive prefix test: typing "ra" picks "Rampur" and
                // "RAJGARH" but not "Dhara". A null constraint yields empty results with count 0.
                if (constraint != null) {
                    mTehsils_Suggestion = new ArrayList<TehsilListBean>();
                    for (TehsilListBean tehsil : mTehsils_All) {
                        if (tehsil.getMtl_name().toLowerCase()
                                .startsWith(constraint.toString().toLowerCase())) {
                            mTehsils_Suggestion.add(tehsil);
                        }
                    }
                    processFun.values = mTehsils_Suggestion;
                    processFun.count = mTehsils_Suggestion.size();
                } else {
                    processFun = new FilterResults();
                }
                return processFun;
            }

            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // The shown list is emptied first. With matches, only TehsilListBean values are
                // copied in; with a null constraint the full list comes back; a non-null
                // constraint with no match, such as "zz", leaves zero rows.
                mTehsils.clear();
                if (results != null && results.count > 0) {
                    List<?> resultValues = (List<?>) results.values;
                    @SuppressWarnings("rawtypes")
                    Iterator resultsIT = resultValues.iterator();
                    while (resultsIT.hasNext()) {
                        Object resultValue = resultsIT.next();
                        if (resultValue instanceof TehsilListBean) {
                            mTehsils
                                    .add((TehsilListBean) resultValue);
                        }
                    }
                } else if (constraint == null) {
                    mTehsils.addAll(mTehsils_All);
                }

                // Refreshing after the rebuild makes the dropdown redraw with the new count.
                notifyDataSetChanged();
            }

        };
    }

}
