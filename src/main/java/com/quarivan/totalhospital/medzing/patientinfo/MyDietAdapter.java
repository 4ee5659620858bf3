/*
 * Binds a list of diet entries to rows, each with a title and three tappable labels: one opens
 * OpenPdfActivity with a diet page address built from the entry's diet id, one opens
 * GraphWebViewActivity with the entry's graph data, and one opens MyCalorieActivity with the diet
 * id. The constructor copies the given list, and rows are both drawn from and removed from that
 * copy. Deletion goes through a confirmation dialog, then a server request; a success code removes
 * the row from the copy and the matching record from the local database before the list is
 * redrawn.
 */
package com.quarivan.totalhospital.medzing.patientinfo;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quarivan.totalhospital.R;
import com.quarivan.totalhospital.medzing.database.DatabaseHandler;
import com.quarivan.totalhospital.medzing.network.NetworkAvailablity;
import com.quarivan.totalhospital.medzing.patientinfo.graph.GraphWebViewActivity;
import com.quarivan.totalhospital.medzing.rest.ApiClient;
import com.quarivan.totalhospital.medzing.rest.ApiInterface;
import com.quarivan.totalhospital.medzing.utils.Constant;
import com.quarivan.totalhospital.medzing.utils.SessionManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyDietAdapter extends RecyclerView.Adapter<MyDietAdapter.ViewHolder> {

    DatabaseHandler db;
    /**
     * The list exactly as the caller passed it; rows are never read from it.
     */
    List<MasterDataBean> idBeanArrayList;
    /**
     * A separate copy made in the constructor, so removing rows here does not change the caller's
     * list; positions and counts come from this copy.
     */
    ArrayList<MasterDataBean> idBeanNewList;
    SessionManager sessionManager;

    private Activity mContext;

    public MyDietAdapter(Activity mContext, List<MasterDataBean> idBeanArrayList) {
        this.idBeanArrayList = idBeanArrayList;
        idBeanNewList = new ArrayList<>(idBeanArrayList);
        this.mContext = mContext;
        sessionManager = new SessionManager(mContext);
        db = new DatabaseHandler(mContext);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_diet_row_new, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Position indexes the copy, so it stays in step with getItemCount.
        final MasterDataBean bean = idBeanNewList.get(position);
        holder.mTitle.setText(bean.getMaster_name());


        holder.mCVDietChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (NetworkAvailablity.isOnline(mContext)) {
                    // Extras: url is the diet page address with this row's diet id as a query
                    // parameter, isDiet is true, and tvTask carries the row title.
                    Intent intent = new Intent(mContext, OpenPdfActivity.class);
                    intent.putExtra("url", "https://api.example/mdz/index.php" +
                            "/webservice/education/diet" + "?diet_id=" + bean.getDiet_id());
                    intent.putExtra("isDiet", true);
                    intent.putExtra("tvTask", bean.getMaster_name());
                    mContext.startActivity(intent);
                    Log.v("tvTask", "https://api.example/mdz/index.php" +
                            "/webservice/education/diet" + "?diet_id=" + bean.getDiet_id());
                } else {
                    Intent intent = new Intent(mContext, OpenPdfActivity.class);
                    intent.putExtra("url", "https://api.example/mdz/index.php" +
                            "/webservice/education/diet" + "?diet_id=" + bean.getDiet_id());
                    intent.putExtra("isDiet", true);
                    intent.putExtra("tvTask", bean.getMaster_name());
                    mContext.startActivity(intent);

                }
            }
        });


        holder.tv_pattren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The graph screen opens only while online; an offline tap does nothing.
                if (NetworkAvailablity.isOnline(mContext)) {
                    Intent in = new Intent(mContext, GraphWebViewActivity.class);
                    in.putExtra("graphArray", bean.getGraphArray());
                    in.putExtra("date", bean.getDate());
                    in.putExtra("calorie", bean.getTotal_calorie());
                    in.putExtra("diet_plan", bean.getDiet_plan());
                    mContext.startActivity(in);
                }

            }
        });


        holder.mCVCalorie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, MyCalorieActivity.class);
                // The key "Diet_id" must match the extra MyCalorieActivity reads in onCreate.
                intent.putExtra("Diet_id", bean.getDiet_id());
                Log.v("getDiet_id", bean.getDiet_id() + "");
                mContext.startActivity(intent);

            }
        });


    }

    @Override
    public int getItemCount() {
        return idBeanNewList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public final View mView;
        public final TextView mTitle;
        public final TextView mCVDietChart;
        public final TextView mCVCalorie;
        public final TextView tv_pattren;


        public ViewHolder(View view) {
            super(view);
            mView = view;
            mTitle = (TextView) view.findViewById(R.id.tv_title);
            tv_pattren = (TextView) view.findViewById(R.id.tv_pattren);
            mCVDietChart = (TextView) view.findViewById(R.id.mCVDietChart);
            mCVCalorie = (TextView) view.findViewById(R.id.mCVCalorie);
        }
    }


    /**
     * The dialog is built with the passed context, but the confirmed delete runs with the
     * adapter's own activity as its context; "No" only closes the dialog.
     */
    public void deleteConfirmDialog(Context context, final String sId, final int posion) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        //Setting message manually and performing action on button click
        builder.setTitle("Confirm!");
        builder.setMessage("Are you sure you want to delete?");
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteVideoDocument(mContext, sId, posion);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public void deleteVideoDocument(final Context context, final String shareId, final int position) {
        Log.v("bean.shareId()", "AAA" + " " + shareId);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // Sends the session's patient id and token, the fixed value "4" and the entry id.
        Call<JsonObject> repos = apiInterface.delete_diet(sessionManager.getPatientId(), sessionManager.getToken(), "4", shareId);
        repos.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    String myResponse = response.body().toString();
                    JSONObject obj = new JSONObject(myResponse);
                    // Code 1 removes the row, code 0 shows the server's message, and any other
                    // code changes nothing.
                    if (obj.getInt("responseCode") == 1) {

                        // The index was fixed when the dialog opened; removing it shifts later
                        // rows down, e.g. with 5 rows removing position 2 moves rows 3 and 4 to 2
                        // and 3 and the count becomes 4.
                        idBeanNewList.remove(position);


                        db.deleteDocumentWithID(shareId);
                        // A full refresh rebinds every row, so each row's click listeners again
                        // refer to the entry now at that position.
                        notifyDataSetChanged();

                    } else if (obj.getInt("responseCode") == 0) {
                        Toast.makeText(context, obj.getString("responseMessage"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A null body or unreadable JSON ends here with the same server-error toast as
                    // a network failure.
                    Constant.showToast(context, context.getString(R.string.server_error));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Constant.showToast(context, context.getString(R.string.server_error));
            }
        });
    }
}
