/*
 * Shows each TaskList entry as one tasklist_row row, with the department as text and background
 * and text colours parsed from the entry's colour strings. The adapter keeps the list reference it
 * is given without copying it, so later changes to that list show up once the caller sends a
 * notify call.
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

public class TaskListAdapter2 extends RecyclerView.Adapter<TaskListAdapter2.MyViewHolder> {

    private List<TaskList> taskList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTask;

        public MyViewHolder(View view) {
            super(view);
            tvTask = (TextView) view.findViewById(R.id.tvTask);
        }
    }


    public TaskListAdapter2(List<TaskList> taskList) {
        this.taskList = taskList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tasklist_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        TaskList task = taskList.get(position);
        holder.tvTask.setText(task.getDepartment());
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB", for example "#FF0000"
        // for red, and throws IllegalArgumentException on text it cannot parse.
        holder.tvTask.setBackgroundColor(Color.parseColor(task.getBackgroundColor()));
        holder.tvTask.setTextColor(Color.parseColor(task.getFontColor()));
    }

    @Override
    public int getItemCount() {
        // The count is read live from the shared list, so it must match what the last notify call
        // reported.
        return taskList.size();
    }
}
