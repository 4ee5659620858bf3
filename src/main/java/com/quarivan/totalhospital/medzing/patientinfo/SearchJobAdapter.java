/*
 * Fills a RecyclerView with MasterDataBean rows whose icon, delete button and tap action depend on
 * the screen name passed in: "GeneralFragment", "PdfFragment" or "VideoFragment". A tap checks
 * connectivity first. Online, it reports the row to the OnDocumentClicked callback (General and
 * Pdf screens only) and opens a video, PDF or document viewer with the row's URL. Offline, it
 * opens only what the row shows was saved locally and otherwise shows a toast. Delete asks for
 * confirmation and calls the server; on success it drops the row from the list and the local
 * database and redraws.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quarivan.totalhospital.R;
import com.quarivan.totalhospital.medzing.database.DatabaseHandler;
import com.quarivan.totalhospital.medzing.network.NetworkAvailablity;
import com.quarivan.totalhospital.medzing.rest.ApiClient;
import com.quarivan.totalhospital.medzing.rest.ApiInterface;
import com.quarivan.totalhospital.medzing.utils.Constant;
import com.quarivan.totalhospital.medzing.utils.SessionManager;
import com.quarivan.totalhospital.myinterface.OnDocumentClicked;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchJobAdapter extends RecyclerView.Adapter<SearchJobAdapter.ViewHolder> {

    /**
     * Same list object as idBeanArrayList2; the adapter reads and removes items through the other
     * field.
     */
    List<MasterDataBean> idBeanArrayList;
    private Activity mContext;
    SessionManager sessionManager;
    DatabaseHandler db;
    /**
     * Cast view of the caller's list, not a copy, so removals made after a delete also change the
     * list the caller holds.
     */
    ArrayList<MasterDataBean> idBeanArrayList2;
    /**
     * Screen name compared case-insensitively in the bind and click handlers. A value matching
     * none of the three names leaves the icon and delete button as the inflated layout has them,
     * and makes taps do nothing.
     */
    String className;

    /**
     * Notified of online taps before a viewer opens; the second argument is "0" on the General
     * screen and the row's type on the Pdf screen.
     */
    OnDocumentClicked DocumentClicked;

    public SearchJobAdapter(Activity mContext, List<MasterDataBean> masterDataBeans,
                            String classComing, OnDocumentClicked DocumentClicked) {
        this.idBeanArrayList = masterDataBeans;
        this.mContext = mContext;
        this.className = classComing;
        sessionManager = new SessionManager(mContext);

        // The cast needs an ArrayList at run time; any other List implementation throws
        // ClassCastException here.
        idBeanArrayList2 = (ArrayList<MasterDataBean>) masterDataBeans;
        db = new DatabaseHandler(mContext);
        this.DocumentClicked = DocumentClicked;

    }

    @Override
    public SearchJobAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates search_job_row without attaching it, since the RecyclerView attaches the row
        // itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_job_row, parent, false);
        return new SearchJobAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SearchJobAdapter.ViewHolder holder, final int position) {

        // This bean and the bind-time position are captured by the click listeners below.
        final MasterDataBean jobSearchInfo = idBeanArrayList2.get(position);
        holder.mTitle.setText(jobSearchInfo.getMaster_name());
        // General rows never show delete, and all of them get the same tap icon whatever their
        // type.
        if (className.equalsIgnoreCase("GeneralFragment")) {
            holder.mDelete.setVisibility(View.GONE);
            holder.imageIconChange.setImageResource(R.drawable.ic_click_gesture);
        } else if (className.equalsIgnoreCase("PdfFragment")) {
            holder.mDelete.setVisibility(View.VISIBLE);
            // Type codes pick the icon: "0" video camera, "1" image, "2" PDF, anything else a
            // generic document. With a null type no icon is set during this bind.
            if (jobSearchInfo.getType() != null) {
                if (jobSearchInfo.getType().equalsIgnoreCase("0")) {
                    holder.imageIconChange.setImageResource(R.drawable.ic_video_camera);
                } else if (jobSearchInfo.getType().equalsIgnoreCase("1")) {
                    holder.imageIconChange.setImageResource(R.drawable.ic_image_icon);
                } else if (jobSearchInfo.getType().equalsIgnoreCase("2")) {
                    holder.imageIconChange.setImageResource(R.drawable.ic_pdf);
                } else {
                    holder.imageIconChange.setImageResource(R.drawable.ic_folded_document_icon);
                    holder.mDelete.setVisibility(View.VISIBLE);
                }
            }

        } else if (className.equalsIgnoreCase("VideoFragment")) {

            // Video-screen rows all get the generic icon and an invisible delete button, which
            // keeps its space in the row but receives no taps.
            holder.imageIconChange.setImageResource(R.drawable.ic_folded_document_icon);
            holder.mDelete.setVisibility(View.INVISIBLE);
        }

        // The whole row is the tap target. Each branch repeats the screen-name test at tap time,
        // though className does not change after construction.
        holder.viewlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (className.equalsIgnoreCase("GeneralFragment")) {
                    // Connectivity is checked on every tap, not at bind time, so the same row can
                    // open online or offline content depending on the moment.
                    if (NetworkAvailablity.isOnline(mContext)) {
                        final MasterDataBean jobSearchInfo = idBeanArrayList2.get(position);
                        // The callback runs before the URL checks, so it is told of the tap even
                        // when the URL is null and only a toast follows.
                        DocumentClicked.onRowClicked(position, "0", mContext);
                        if (jobSearchInfo.getUrl() != null) {
                            // Routing is by substring, tested in order: a URL containing ".mp4"
                            // goes to the video player even if it also contains ".pdf". For
                            // example, ".../guide.pdf?v=2" reaches PDFViewActivity, and
                            // ".../scan.jpg" falls through to OpenPdfActivity.
                            if (jobSearchInfo.getUrl().contains(".mp4")) {
                                Intent i = new Intent(mContext, FullScreenVideoActivity.class);
                                i.putExtra("tvTask", jobSearchInfo.getMaster_name());
                                i.putExtra("url", jobSearchInfo.getUrl());
                                i.putExtra("isLink", jobSearchInfo.isLink());
                                i.putExtra("from", "MyTotall");
                                mContext.startActivity(i);
                            } else if (jobSearchInfo.getUrl().contains(".pdf")) {
                                Intent i = new Intent(mContext, PDFViewActivity.class);
                                i.putExtra("tvTask", jobSearchInfo.getMaster_name());
                                i.putExtra("url", jobSearchInfo.getUrl());
                                Log.v("bean.getUrl", "" + jobSearchInfo.getUrl());
                                i.putExtra("isLink", jobSearchInfo.isLink());
                                i.putExtra("isGeneral", true);
                                i.putExtra("docType", jobSearchInfo.getSelectType());
                                i.putExtra("from", "MyTotall");
                                mContext.startActivity(i);

                            } else {
                                Intent i = new Intent(mContext, OpenPdfActivity.class);
                                i.putExtra("tvTask", jobSearchInfo.getMaster_name());
                                i.putExtra("url", jobSearchInfo.getUrl());
                                Log.v("bean.getUrl", "" + jobSearchInfo.getUrl());
                                i.putExtra("isLink", jobSearchInfo.isLink());
                                i.putExtra("isGeneral", true);
                                i.putExtra("docType", jobSearchInfo.getSelectType());
                                mContext.startActivity(i);
                            }
                        } else {
                            Toast.makeText(mContext, "No data found", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Offline, the choice uses getFile() instead of the URL, and the content
                        // must already be on the device.
                        final MasterDataBean jobSearchInfo = idBeanArrayList2.get(position);
                        if (jobSearchInfo.getFile().contains(".mp4")) {
                            // An empty video path means no local copy; otherwise that path, not
                            // the remote URL, is handed to the player.
                            if (jobSearchInfo.getVideopath().equalsIgnoreCase("")) {
                                Toast.makeText(mContext, "This video is not downloaded for offline use.", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent i = new Intent(mContext, FullScreenVideoActivity.class);
                                i.putExtra("tvTask", jobSearchInfo.getMaster_name());
                                i.putExtra("url", jobSearchInfo.getVideopath());
                                Log.v("getUrl1", "" + jobSearchInfo.getUrl());
                                i.putExtra("from", "MyTotall");
                                mContext.startActivity(i);
                            }
                        } else if (jobSearchInfo.getFile().contains(".pdf")) {

                            if(jobSearchInfo.getVideopath()!=null && !jobSearchInfo.getVideopath().equalsIgnoreCase("")){
                                Toast.makeText(mContext, "This pdf is not downloaded for offline use.", Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(mContext, "This pdf is not downloaded for offline use.", Toast.LENGTH_SHORT).show();
                            }

                        } else{
                            // Anything that is neither video nor PDF is treated as an image. It
                            // opens offline only when the bean carries a bitmap, and the viewer
                            // gets the master id and name rather than a URL.
                            if(jobSearchInfo.getBitmap()==null){
                                Toast.makeText(mContext, "This image is not downloaded for offline use.", Toast.LENGTH_SHORT).show();
                            }else{
                                Intent i = new Intent(mContext, OpenOfflineImageActivity.class);
                                i.putExtra("id", jobSearchInfo.getMaster_id());
                                i.putExtra("name", jobSearchInfo.getMaster_name());
                                i.putExtra("from", "MyTotal");
                                mContext.startActivity(i);
                            }

                        }

                    }
                } else if (className.equalsIgnoreCase("PdfFragment")) {
                    if (NetworkAvailablity.isOnline(mContext)) {
                        final MasterDataBean jobSearchInfo = idBeanArrayList2.get(position);

                        // Here the callback receives the row's type code, which also picks the
                        // viewer below; type "1" images fall through to OpenPdfActivity when
                        // online.
                        DocumentClicked.onRowClicked(position, jobSearchInfo.getType(), mContext);

                        if (jobSearchInfo.getType().equalsIgnoreCase("0")) {
                            Intent i = new Intent(mContext, FullScreenVideoActivity.class);
                            i.putExtra("tvTask", jobSearchInfo.getMaster_name());
                            i.putExtra("url", jobSearchInfo.getUrl());
                            Log.v("getUrl1", "" + jobSearchInfo.getUrl());
                            i.putExtra("from", "MyKnowledge");
                            mContext.startActivity(i);
                        } else if (jobSearchInfo.getType().equalsIgnoreCase("2")) {
                            Intent i = new Intent(mContext, PDFViewActivity.class);
                            i.putExtra("tvTask", jobSearchInfo.getMaster_name());
                            i.putExtra("url", jobSearchInfo.getUrl());
                            i.putExtra("isknowledge", true);
                            Log.v("getUrl1", "" + jobSearchInfo.getUrl());
                            i.putExtra("from", "MyKnowledge");
                            mContext.startActivity(i);
                        } else {
                            Intent i = new Intent(mContext, OpenPdfActivity.class);
                            i.putExtra("tvTask", jobSearchInfo.getMaster_name());
                            i.putExtra("url", jobSearchInfo.getUrl());
                            i.putExtra("isknowledge", true);
                            Log.v("getUrl2", "" + jobSearchInfo.getUrl());
                            mContext.startActivity(i);
                        }
                    } else {
                        final MasterDataBean bean = idBeanArrayList2.get(position);
                        // Offline on this screen, a video plays only when its URL contains
                        // "practiceaid"; a null URL or any other URL gets the not-downloaded
                        // toast.
                        if (bean.getType().equalsIgnoreCase("0")) {
                            if(bean.getUrl()!=null){
                                if (!bean.getUrl().contains("practiceaid")) {
                                    Toast.makeText(mContext, "This video is not downloaded for offline use.", Toast.LENGTH_SHORT).show();
                                } else {
                                    Intent i = new Intent(mContext, FullScreenVideoActivity.class);
                                    i.putExtra("tvTask", bean.getMaster_name());
                                    i.putExtra("url", bean.getUrl());
                                    Log.v("getUrl1", "" + bean.getUrl());
                                    i.putExtra("from", "MyKnowledge");
                                    mContext.startActivity(i);
                                }
                            }else{
                                Toast.makeText(mContext, "This video is not downloaded for offline use.", Toast.LENGTH_SHORT).show();
                            }

                        } else if (bean.getType().equalsIgnoreCase("1")) {

                            // Reads the bitmap from the bind-time bean while the extras come from
                            // bean; both were taken from the same list position.
                            Log.v("jobSearchInfo", jobSearchInfo.getBitmap() + " JJJJ");
                            if (jobSearchInfo.getBitmap() == null) {
                                Toast.makeText(mContext, "This image is not downloaded for offline use.", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent i2 = new Intent(mContext, OpenOfflineImageActivity.class);
                                i2.putExtra("id", bean.getMaster_id());
                                i2.putExtra("name", bean.getMaster_name());
                                i2.putExtra("from", "Pdf");
                                mContext.startActivity(i2);
                            }

                        } else if (bean.getType().equalsIgnoreCase("2")) {
                            if(bean.getUrl()==null){
                                Toast.makeText(mContext, "This pdf is not downloaded for offline use.", Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(mContext, "This pdf is not downloaded for offline use.", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                } else if (className.equalsIgnoreCase("VideoFragment")) {
                    // On the Video screen every online tap opens OpenPdfActivity with isReport
                    // set, whatever the type, and the OnDocumentClicked callback is not called.
                    if (NetworkAvailablity.isOnline(mContext)) {
                        Intent i = new Intent(mContext, OpenPdfActivity.class);
                        i.putExtra("tvTask", jobSearchInfo.getMaster_name());
                        i.putExtra("url", jobSearchInfo.getUrl());
                        i.putExtra("isReport", true);
                        Log.v("getUrl3", "" + jobSearchInfo.getUrl());
                        mContext.startActivity(i);

                    } else {
                        // Offline, only types "5", "6" and "7" open, each the same way as online;
                        // any other type does nothing and shows no toast.
                        Log.v("jobSearchInfo.getType()", jobSearchInfo.getType());
                        if (jobSearchInfo.getType().equalsIgnoreCase("5")) {
                            Intent i = new Intent(mContext, OpenPdfActivity.class);
                            i.putExtra("tvTask", jobSearchInfo.getMaster_name());
                            i.putExtra("url", jobSearchInfo.getUrl());
                            i.putExtra("isReport", true);

                            mContext.startActivity(i);


                        } else if (jobSearchInfo.getType().equalsIgnoreCase("6")) {

                            Intent i = new Intent(mContext, OpenPdfActivity.class);
                            i.putExtra("tvTask", jobSearchInfo.getMaster_name());
                            i.putExtra("url", jobSearchInfo.getUrl());

                            i.putExtra("isReport", true);
                            mContext.startActivity(i);
                        } else if (jobSearchInfo.getType().equalsIgnoreCase("7")) {

                            Intent i = new Intent(mContext, OpenPdfActivity.class);
                            i.putExtra("tvTask", jobSearchInfo.getMaster_name());
                            i.putExtra("url", jobSearchInfo.getUrl());

                            i.putExtra("isReport", true);
                            mContext.startActivity(i);

                        }
                    }

                }


            }
        });

        // The delete type sent to the server is "1" from the Pdf screen and "0" from the Video
        // screen. On the General screen the button is gone and this listener does nothing.
        holder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (className.equalsIgnoreCase("PdfFragment")) {
                    deleteConfirmDialog(mContext, jobSearchInfo.getId(), position, "1");

                } else if (className.equalsIgnoreCase("VideoFragment")) {
                    deleteConfirmDialog(mContext, jobSearchInfo.getId(), position, "0");
                }
            }
        });


    }

    /**
     * Shows a yes/no dialog. Only "yes" starts the server delete, and both buttons dismiss the
     * dialog.
     */
    public void deleteConfirmDialog(Context context, String shareId, int position, String type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Confirm!");
        builder.setMessage("Are you sure you want to delete?");
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The server call uses the adapter's activity rather than the context argument;
                // position is the index captured when the row was bound.
                deleteVideoDocument(mContext, shareId, position, type);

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

    /**
     * Sends patient id, token, type and share id through Retrofit asynchronously. The method
     * returns before the server answers, and the list changes only inside onResponse.
     */
    public void deleteVideoDocument(Context context, final String shareId, final int position, String type) {
        Log.v("bean.shareId()", "AAA " + shareId);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<JsonObject> call = apiInterface.deleteVideoDocument(sessionManager.getPatientId(),
                sessionManager.getToken(), type, shareId);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {
                    // Turns the parsed Gson body back into text and reparses it with org.json. A
                    // missing body or a missing responseCode key throws, lands in the catch and
                    // leaves the list as is.
                    String resp = response.body().toString();
                    JSONObject jsonObj_ = new JSONObject(resp);
                    // Code 1 means the delete succeeded: the row leaves the list, the matching
                    // local database row goes, and then the whole list is redrawn.
                    if (jsonObj_.getInt("responseCode") == 1) {

                        idBeanArrayList2.remove(position);
                        db.deleteDocumentWithID(shareId);
                        // A full refresh rebinds every row, so click listeners that captured
                        // bind-time positions get the shifted indices. For example, after removing
                        // index 2 of 5, the old index 3 is rebound as 2.
                        notifyDataSetChanged();
                    } else if (jsonObj_.getInt("responseCode") == 0) {
                        // Code 0 shows the server's message; any other code is ignored.
                        Toast.makeText(context, jsonObj_.getString("responseMessage"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Runs when the request itself fails, for example with no connection, and shows
                // the generic server-error text.
                Constant.showToast(context, context.getString(R.string.server_error));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the shared list, so the count drops by one as soon as a confirmed delete removes
        // an item.
        return idBeanArrayList2.size();
    }

    /**
     * Holds the row views, looked up once per inflated row so that binding does not search the
     * layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public final View mView;
        public final TextView mTitle;
        public final ImageView imageIconChange;
        public final ImageView mDelete;
        public final LinearLayout viewlayout;


        public ViewHolder(View view) {
            super(view);
            mView = view;
            mTitle = view.findViewById(R.id.tv_title);
            imageIconChange = view.findViewById(R.id.imageIconChange);
            mDelete = view.findViewById(R.id.mDelete);
            viewlayout = view.findViewById(R.id.viewlayout);
        }
    }
}
