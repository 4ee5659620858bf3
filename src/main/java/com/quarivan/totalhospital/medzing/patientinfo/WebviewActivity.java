/*
 * Shows a document in a WebView by passing the "url" intent extra to a hosted embedded viewer
 * page, with the "tvTask" extra as the toolbar title. The WebView keeps an app cache in the app's
 * cache directory and switches to cache-first loading when no network is found. Its client keeps
 * every link inside the view and shows a spinner from page start until page finish. On a load
 * error it hides the view and shows a no-records message instead.
 */
package com.quarivan.totalhospital.medzing.patientinfo;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quarivan.totalhospital.R;
import com.quarivan.totalhospital.medzing.network.NetworkAvailablity;

import java.util.HashMap;
import java.util.List;

public class WebviewActivity extends AppCompatActivity {

    ExpandableListAdapter listAdapter;
    ExpandableListView expListView;
    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;
    Context mContext;
    private WebView htm_txt;
    private ProgressDialog mProgressDialog;
    private TextView norecords;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);

        // The toolbar's own title is turned off so that only the custom title view shows the task
        // name; the up arrow calls onBackPressed.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // get the actionbar

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView title = findViewById(R.id.title);
        title.setText(getIntent().getStringExtra("tvTask"));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });



        mContext = this;
        htm_txt = (WebView) findViewById(R.id.webView_faqhtml);
        // Spinner dialog in a custom style; MyBrowser shows it on each page start and dismisses it
        // on each page finish.
        mProgressDialog = new ProgressDialog(this, R.style.NewDialog);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        norecords = findViewById(R.id.text_norecords_faq);

        // The client is set before loadUrl so that the first load and every redirect go through
        // MyBrowser.
        htm_txt.setWebViewClient(new MyBrowser());
        htm_txt.getSettings().setAppCacheMaxSize(5 * 1024 * 1024); // 5MB
        htm_txt.getSettings().setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        htm_txt.getSettings().setAllowFileAccess(false);
        htm_txt.getSettings().setAppCacheEnabled(true);
        // Online, the usual cache rules apply, so a changed document is fetched again.
        htm_txt.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        htm_txt.getSettings().setJavaScriptEnabled(true);

        // Offline, cached content is used even if stale, and the network only when no cached copy
        // exists.
        if (!NetworkAvailablity.checkNetworkStatus(mContext)) { // loading offline
            htm_txt.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        String urls=getIntent().getStringExtra("url");

        htm_txt.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(urls));

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * WebViewClient that keeps navigation inside this activity and drives the spinner and the
     * error view.
     */
    public class MyBrowser extends WebViewClient {

        @Override

        public boolean shouldOverrideUrlLoading(WebView view, String url) {


            // Loading the link here and returning true keeps it in this WebView instead of handing
            // it to another app.
            view.loadUrl(url);
            return true;

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Shown on every page start, including redirects and followed links, and each time
            // paired with a dismiss in onPageFinished.
            mProgressDialog.show();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Once an error arrives, the WebView stays hidden for the rest of this activity;
            // nothing here shows it again.
            htm_txt.setVisibility(View.GONE);
            norecords.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mProgressDialog.dismiss();
        }
    }

}
