/*
 * Downloads a remote PDF and shows it page by page in a pager. onCreate builds the address from
 * the "from" and "url" extras, and PDFInitialisation shows a cancelable progress dialog and
 * creates the remote pager. The pager reports back through the DownloadFile.Listener methods:
 * onSuccess attaches an adapter for the downloaded file and places the pager in rl_root, while
 * onFailure closes the dialog and shows a server-error toast.
 */
package com.quarivan.totalhospital.medzing.patientinfo;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quarivan.totalhospital.R;
import com.quarivan.totalhospital.medzing.rest.ApiClient;
import com.quarivan.totalhospital.medzing.utils.Constant;

import es.voghdev.pdfviewpager.library.PDFViewPager;
import es.voghdev.pdfviewpager.library.RemotePDFViewPager;
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;
import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import es.voghdev.pdfviewpager.library.util.FileUtil;

public class PDFViewActivity extends AppCompatActivity implements DownloadFile.Listener {


    Toolbar toolbar;
    TextView title;
    RemotePDFViewPager remotePDFViewPager;
    PDFPagerAdapter adapter;
    PDFViewPager pdfViewPager;
    /**
     * Stays empty when "from" is neither MyTotall nor MyKnowledge, and the empty string is then
     * passed to the downloader.
     */
    String Url_new = "";
    RelativeLayout rl_root;

    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_d_f_view);

        // Keeps the screen on while this activity is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        title = (TextView) findViewById(R.id.title);
        pdfViewPager = (PDFViewPager) findViewById(R.id.pdfViewPager);
        rl_root = (RelativeLayout) findViewById(R.id.rl_root);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        title.setText(getIntent().getStringExtra("tvTask"));

        // The "from" extra must be present; matching ignores case, so "mytotall" also selects the
        // general base.
        if (getIntent().getStringExtra("from").equalsIgnoreCase("MyTotall")) {
            Url_new = ApiClient.GENERAL_LINK + getIntent().getStringExtra("url");
        } else if (getIntent().getStringExtra("from").equalsIgnoreCase("MyKnowledge")) {
            Url_new = ApiClient.Video_URL + getIntent().getStringExtra("url");
        }

        PDFInitialisation(Url_new);
    }

    public void PDFInitialisation(String url) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        // The dialog can be cancelled, so the user can stop waiting for a slow download.
        progressDialog.setCancelable(true);
        progressDialog.show();

        // Creating the pager starts the download, and this activity serves as both context and
        // listener, so the callbacks below arrive here. The pager is given the layout pager's id.
        remotePDFViewPager = new RemotePDFViewPager(this, url, this);
        remotePDFViewPager.setId(R.id.pdfViewPager);
    }

    @Override
    public void onSuccess(String url, String destinationPath) {
        // The adapter gets only the file name extracted from the URL, for example "report.pdf"
        // from ".../docs/report.pdf"; destinationPath is not used.
        adapter = new PDFPagerAdapter(this, FileUtil.extractFileNameFromURL(url));
        remotePDFViewPager.setAdapter(adapter);
        remotePDFViewPager.setActivated(true);
        updateLayout();

        // The user may already have cancelled the dialog, hence the check.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void onFailure(Exception e) {
        e.printStackTrace();
        Log.e("Exception::", "error" + e.toString());
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        Constant.showToast(this, getString(R.string.server_error));
    }

    @Override
    public void onProgressUpdate(int progress, int total) {
        // Progress is only logged; nothing on screen changes.
        Log.e("Exception::", "progress--" + progress + "total--" + total);
    }


    /**
     * Clears rl_root and adds the downloaded pager at full width, replacing whatever the layout
     * had placed there.
     */
    public void updateLayout() {
        rl_root.removeAllViewsInLayout();
        rl_root.addView(remotePDFViewPager,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
