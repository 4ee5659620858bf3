/*
 * Shows a document or web page inside a WebView, choosing the address from intent extras: general
 * items use a raw link or a base-prefixed path, reports use the given URL with cache settings that
 * fall back to the cache when offline, and knowledge items add a video base in front of the path.
 * onCreate picks the URL and the WebView settings, then passes the URL to startWebView.
 * startWebView installs a client that keeps navigation inside the WebView, hides the spinner when
 * a page finishes and swaps to a message panel on errors. A background task can fetch the same url
 * field as text and write it to external storage as an HTML file named after the screen title.
 */
package com.quarivan.totalhospital.medzing.patientinfo;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.loopj.android.http.HttpGet;
import com.quarivan.totalhospital.R;
import com.quarivan.totalhospital.medzing.network.NetworkAvailablity;
import com.quarivan.totalhospital.medzing.rest.ApiClient;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class OpenPdfActivity extends AppCompatActivity {
    ProgressBar progressbar1;
    /**
     * url stays empty unless one of the intent branches sets it; master_name holds the title extra
     * and also names the saved HTML file.
     */
    String pdfUrl, url = "", master_name = "";
    WebView pdf_webview;
    TextView tv_desc;
    /**
     * Set from the intent in onCreate and read later by startWebView to choose the initial zoom.
     */
    boolean isReport = false;
    /**
     * Panel shown in place of the WebView when a page fails to load.
     */
    LinearLayout lv_message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_open_pdf);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getIntent().getStringExtra("tvTask"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        progressbar1 = (ProgressBar) findViewById(R.id.progressbar);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        pdf_webview = (WebView) findViewById(R.id.pdf_webview);
        lv_message = (LinearLayout) findViewById(R.id.lv_message);

        // JavaScript must be on because onPageFinished injects a script that edits the loaded
        // page.
        pdf_webview.getSettings().setJavaScriptEnabled(true);
        pdf_webview.getSettings().setBuiltInZoomControls(true);
        boolean isGeneral = getIntent().getBooleanExtra("isGeneral", false);
        boolean isLink = getIntent().getBooleanExtra("isLink", false);
        isReport = getIntent().getBooleanExtra("isReport", false);
        boolean isknowledge = getIntent().getBooleanExtra("isknowledge", false);
        master_name = getIntent().getStringExtra("tvTask");
        // Only the first true flag is honoured, checked in the order isGeneral, isReport,
        // isknowledge; with none set, url stays empty and an empty address is loaded.
        if (isGeneral) {
            if (isLink) {
                url = getIntent().getStringExtra("url");
            } else if (getIntent().getStringExtra("docType").equalsIgnoreCase("101")) {
                url = ApiClient.GENERAL_LINK + getIntent().getStringExtra("url");
            } else if (getIntent().getStringExtra("docType").equalsIgnoreCase("102")) {
                url = ApiClient.GENERAL_LINK + getIntent().getStringExtra("url");
            } else {
                // Any other docType treats the url extra as plain text: it is shown in tv_desc,
                // and onCreate returns before any page is loaded.
                pdf_webview.setVisibility(View.GONE);
                tv_desc.setVisibility(View.VISIBLE);
                tv_desc.setText(getIntent().getStringExtra("url"));
                return;
            }
        } else if (isReport) {
            url = (getIntent().getStringExtra("url"));
            Log.v("isReporturl", url+" LLLLLL");
            pdf_webview.getSettings().setDomStorageEnabled(true);
            // App cache limited to 10 MB (1024 * 1024 * 10 = 10485760 bytes), stored in the app's
            // cache directory.
            pdf_webview.getSettings().setAppCacheMaxSize(1024 * 1024 * 10);
            pdf_webview.getSettings().setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
            pdf_webview.setFocusable(true);
            pdf_webview.setHorizontalScrollBarEnabled(false);
            pdf_webview.getSettings().setPluginState(WebSettings.PluginState.ON);
            pdf_webview.getSettings().setJavaScriptEnabled(true);
            pdf_webview.getSettings().setAppCacheEnabled(true);
            pdf_webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            pdf_webview.getSettings().setAllowFileAccess(true);
            pdf_webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            pdf_webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            // LOAD_DEFAULT when online; when offline, LOAD_CACHE_ELSE_NETWORK serves a previously
            // cached copy of the report if one exists.
            pdf_webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            if (!NetworkAvailablity.isOnline(OpenPdfActivity.this))
                pdf_webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            Log.v("isReport",url);
        } else if (isknowledge) {
            url = ApiClient.Video_URL + getIntent().getStringExtra("url");
            Log.v("isknowledgeurl", url+" LLLLLL");
            pdf_webview.getSettings().setAppCacheMaxSize(1024 * 1024 * 10);
            pdf_webview.getSettings().setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
            pdf_webview.setFocusable(true);
            pdf_webview.setHorizontalScrollBarEnabled(false);
            pdf_webview.getSettings().setPluginState(WebSettings.PluginState.ON);
            pdf_webview.getSettings().setJavaScriptEnabled(true);
            pdf_webview.getSettings().setAppCacheEnabled(true);
            pdf_webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            // This LOAD_NO_CACHE mode is replaced by the LOAD_DEFAULT call below, so knowledge
            // items end up with the same cache rule as reports.
            pdf_webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            pdf_webview.getSettings().setAllowFileAccess(true);
            pdf_webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            pdf_webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            pdf_webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            if (!NetworkAvailablity.isOnline(OpenPdfActivity.this))
                pdf_webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        // Any URL containing ".pdf" anywhere, for example ".../a.pdf?x=1", goes through the
        // viewer; both remaining branches load the URL unchanged.
        if (url.contains(".pdf")) {
            // PDFs are shown through the embedded Google Docs viewer
            String pdfurl = ("https://docs.google.com/gview?embedded=true&url=" + url);
            startWebView(pdfurl);
        } else if (isReport) {
            startWebView(url);
        } else {
            startWebView(url);
            Log.v("isReporturl222",url);
        }

    }

    /**
     * Makes the WebView visible, since an earlier error may have hidden it, then applies zoom and
     * wide-viewport settings and shows the spinner. It installs the client before loadUrl so that
     * the client's callbacks cover this load.
     */
    public void startWebView(String url) {

        pdf_webview.setVisibility(View.VISIBLE);

        WebSettings settings = pdf_webview.getSettings();


        pdf_webview.getSettings().setBuiltInZoomControls(true);
        pdf_webview.getSettings().setLoadWithOverviewMode(true);
        pdf_webview.getSettings().setSupportZoom(true);
        settings.setJavaScriptEnabled(true);
        pdf_webview.getSettings().setUseWideViewPort(true);
        // Reports open at a 160 percent scale.
        if (isReport)
            pdf_webview.setInitialScale(160);

        progressbar1.setVisibility(View.VISIBLE);
        pdf_webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in this same view and returning true keeps navigation inside
                // the app instead of handing it to another browser.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The visibility check makes repeated finish callbacks harmless.
                if (progressbar1.getVisibility() == View.VISIBLE) {
                    progressbar1.setVisibility(View.GONE);
                }
                // hide the viewer's toolbar
                pdf_webview.loadUrl("javascript:(function() { " +
                        "document.querySelector('[role=\"toolbar\"]').remove();})()");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (progressbar1.getVisibility() == View.VISIBLE) {
                    progressbar1.setVisibility(View.GONE);
                }
                // On a load error the page area is replaced by the message panel; a later
                // startWebView call makes the WebView visible again but does not hide the panel.
                pdf_webview.setVisibility(View.GONE);
                lv_message.setVisibility(View.VISIBLE);
            }


        });

        pdf_webview.loadUrl(url);
    }

    /**
     * Writes the text to a medzing_Totall folder on external storage as master_name plus ".html",
     * creating the folder if it is missing; an existing file of that name is overwritten. Failures
     * are only printed, so the caller gets no signal.
     */
    private void saveHtmlFile(String content_body) {
        String path = Environment.getExternalStorageDirectory().getPath();
        File direct = new File(path, "medzing_Totall");
        direct.mkdir();
        String ReportName=master_name+".html";
        File saveFile = new File(direct, ReportName);
        try {
            saveFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            FileOutputStream fos = new FileOutputStream(saveFile);
            // getBytes encodes with the platform default charset.
            byte[] text = content_body.getBytes();
            fos.write(text);
            fos.close();
            Log.e("FILE SAVED", "File Save : " + saveFile.getPath());

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores its params and reads the activity's url field instead, downloads the response body
     * line by line, and passes it to saveHtmlFile on the worker thread.
     */
    private class DownloadImageFile extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            try {
                HttpClient httpClient = new DefaultHttpClient();
                BasicHttpContext localContext = new BasicHttpContext();
                HttpGet httpGet = new HttpGet(url);
                HttpResponse response = httpClient.execute(httpGet, localContext);
                String result = "";
                String line = "";
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(response.getEntity().getContent()));
                while ((line = reader.readLine()) != null) {
                    // Each line gets "\n" appended, so the result always ends in a newline, and
                    // "\r\n" endings become "\n".
                    result += line + "\n";
                }
                saveHtmlFile(result);
            } catch (Exception e) {
                // Any failure in the request, the read or the save is only logged.
                Log.e("error@find", e.toString());
            }
            return null;
        }
    }
}
