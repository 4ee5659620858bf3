/*
 * Binds a list of ImageBean objects to RecyclerView rows inflated from the search_job_row layout.
 * Each row shows the bean's title and bitmap, and the row's delete control is hidden when its
 * holder is built. The adapter keeps the caller's list, so changes to that list appear only after
 * the caller notifies the adapter.
 */
package com.quarivan.totalhospital.medzing.patientinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarivan.totalhospital.R;

import java.util.ArrayList;

/** Rows of a stored image's title and picture. */
public class ImgListAdapter extends RecyclerView.Adapter<ImgListAdapter.ViewHolder> {

    private final Context context;
    /**
     * Held by reference, not copied; getItemCount reads its size again on every call.
     */
    private final ArrayList<ImageBean> images;

    public ImgListAdapter(Context context, ArrayList<ImageBean> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.search_job_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position indexes the list directly, so the list must not shrink without a matching
        // notify call, or get() throws.
        holder.title.setText(images.get(position).getTitle());
        holder.image.setImageBitmap(images.get(position).getBitmap());
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final ImageView image;

        public ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_title);
            image = view.findViewById(R.id.imageIconChange);
            // Hidden once per holder. Because holders are reused and nothing shows the control
            // again, every row stays without a delete control.
            view.findViewById(R.id.mDelete).setVisibility(View.GONE);
        }
    }
}
