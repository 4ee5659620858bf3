/*
 * Renders each Status as one list row with its three time strings and up to three coloured shape
 * markers chosen from its tasks. StatusActivity creates a new adapter over its shared statusList
 * after each poll, and getView reads the entry at the requested position.
 */
package com.quarivan.totalhospital.medzing.status;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarivan.totalhospital.R;

import java.util.ArrayList;

public class StatusAdapter extends ArrayAdapter<Status> {
  private final Context context;
  /**
   * The same list object passed to ArrayAdapter's constructor, so getView and the superclass see
   * the same entries.
   */
  private final ArrayList<Status> values;

  public StatusAdapter(Context context, ArrayList<Status> values) {
    super(context, R.layout.status_row, values);
    this.context = context;
    this.values = values;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // A new row is inflated on every call, so every marker starts from the layout's own image and
    // visibility.
    View rowView = inflater.inflate(R.layout.status_row, parent, false);
    ImageView ivTriangle = (ImageView) rowView.findViewById(R.id.iv_triangle);
    ImageView ivCircle = (ImageView) rowView.findViewById(R.id.iv_circle);
    ImageView ivSquare = (ImageView) rowView.findViewById(R.id.iv_square);
    TextView tvRDT = (TextView) rowView.findViewById(R.id.tv_rdt);
    TextView tvADT = (TextView) rowView.findViewById(R.id.tv_adt);
    TextView tvPDT = (TextView) rowView.findViewById(R.id.tv_pdt);

    // Even positions (0, 2, 4…) get the translucent #4D09a7c1 tint, alpha 0x4D = 77 of 255, about
    // 30%; odd positions are white.
    if (position % 2 == 0) {
      rowView.setBackgroundColor(Color.parseColor("#4D09a7c1"));
    } else {
      rowView.setBackgroundColor(Color.parseColor("#FFFFFF"));
    }

    tvRDT.setText(values.get(position).getReviewDateTime());
    tvADT.setText(values.get(position).getActualTime());
    tvPDT.setText(values.get(position).getLabTime());
    ArrayList<Task> taskList = values.get(position).getTaskList();
    // Task id 2 sets the triangle, 6 the circle and 30 the square; status 0 is red, 1 green and 2
    // yellow, and any other status keeps the layout's image but still shows the marker. Other ids
    // are ignored and a repeated id overrides earlier ones; e.g. tasks (2,1) and (30,0) give a
    // green triangle and a red square and leave the circle as laid out.
    for (int i = 0; i < taskList.size(); i++) {
      if (taskList.get(i).getTaskID() == 2) {
        if (taskList.get(i).getTaskStatus() == 0) {
          ivTriangle.setImageResource(R.drawable.ic_triangle_red);
        } else if (taskList.get(i).getTaskStatus() == 1) {
          ivTriangle.setImageResource(R.drawable.ic_triangle_green);
        } else if (taskList.get(i).getTaskStatus() == 2) {
          ivTriangle.setImageResource(R.drawable.ic_triangle_yellow);
        }
        ivTriangle.setVisibility(View.VISIBLE);
      } else if (taskList.get(i).getTaskID() == 6) {
        if (taskList.get(i).getTaskStatus() == 0) {
          ivCircle.setImageResource(R.drawable.ic_circle_red);
        } else if (taskList.get(i).getTaskStatus() == 1) {
          ivCircle.setImageResource(R.drawable.ic_circle_green);
        } else if (taskList.get(i).getTaskStatus() == 2) {
          ivCircle.setImageResource(R.drawable.ic_circle_yellow);
        }
        ivCircle.setVisibility(View.VISIBLE);
      } else if (taskList.get(i).getTaskID() == 30) {
        if (taskList.get(i).getTaskStatus() == 0) {
          ivSquare.setImageResource(R.drawable.ic_square_red);
        } else if (taskList.get(i).getTaskStatus() == 1) {
          ivSquare.setImageResource(R.drawable.ic_square_green);
        } else if (taskList.get(i).getTaskStatus() == 2) {
          ivSquare.setImageResource(R.drawable.ic_square_yellow);
        }
        ivSquare.setVisibility(View.VISIBLE);
      }
    }


    return rowView;
  }
}
