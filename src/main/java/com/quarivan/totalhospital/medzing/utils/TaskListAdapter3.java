/*
 * Shows a list of TaskList items in a RecyclerView with one text row each. The holder looks up the
 * row's text view once, and binding fills it with the item's department text and its parsed
 * background and font colors. The adapter reads the list it was constructed with, and
 * updateReceiptsList replaces that list's contents and redraws every row.
 */
package com.quarivan.totalhospital.medzing.utils;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarivan.totalhospital.R;

import java.util.List;

public class TaskListAdapter3 extends RecyclerView.Adapter<TaskListAdapter3.MyViewHolder> {


    private List<TaskList> taskList;

    public TaskListAdapter3(List<TaskList> taskList) {
        this.taskList = taskList;
    }

    /**
     * Copies the new items into the existing list object instead of swapping references, then
     * redraws all rows, because the adapter keeps reading that same list.
     */
    public void updateReceiptsList(List<TaskList> newlist) {
        taskList.clear();
        taskList.addAll(newlist);
        this.notifyDataSetChanged();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTask;


        public MyViewHolder(View view) {
            super(view);
            tvTask = (TextView) view.findViewById(R.id.tvTask);

        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tasklist_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        TaskList taskListObj = taskList.get(position);
        holder.tvTask.setText(taskListObj.getDepartment());
        // Color.parseColor throws IllegalArgumentException on a string it does not recognize, so
        // each item's color strings must be in a form such as #RRGGBB or binding fails.
        holder.tvTask.setBackgroundColor(Color.parseColor(taskListObj.getBackgroundColor()));
        holder.tvTask.setTextColor(Color.parseColor(taskListObj.getFontColor()));
    }

    @Override
    public int getItemCount() {
        return taskList.size();
    }
}
