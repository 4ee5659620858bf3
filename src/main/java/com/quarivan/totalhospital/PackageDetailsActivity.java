/*
 * Shows package details either as a plain message or as a web page. onCreate sets the toolbar
 * title from the session's full name, falling back to a resource string, and makes the back arrow
 * act like the back button. The "ID" extra picks the mode: an empty value shows the session's
 * stored message, and any other value shows a WebView loading the package page in English or
 * Hindi, chosen by the session language. MyBrowser keeps all link navigation inside the WebView.
 */
package com.quarivan.totalhospital;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quarivan.totalhospital.medzing.network.NetworkAvailablity;
import com.quarivan.totalhospital.medzing.utils.SessionManager;

public class PackageDetailsActivity extends AppCompatActivity {
    WebView webview;
    TextView tv_msg;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_details);
        sessionManager = new SessionManager(PackageDetailsActivity.this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView titleTextView = (TextView) findViewById(R.id.title);
        // An empty stored name means no name is known, so a generic greeting is shown instead.
        if (sessionManager.getFULL_NAME().equalsIgnoreCase("")) {
            titleTextView.setText(getResources().getString(R.string.dear_patient));
        } else {
            titleTextView.setText(sessionManager.getFULL_NAME());
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tv_msg = (TextView) findViewById(R.id.tv_msg);
        webview = (WebView) findViewById(R.id.webview);

        // Callers must pass "ID"; a missing extra gives null, and the check below then throws.
        String id = getIntent().getStringExtra("ID");

        if (id.equalsIgnoreCase("")) {
            webview.setVisibility(View.GONE);
            tv_msg.setVisibility(View.VISIBLE);
            // If the stored message is empty, tv_msg keeps the text from its layout.
            if (!sessionManager.getPackageDetailsMsg().equalsIgnoreCase("")) {
                tv_msg.setText(sessionManager.getPackageDetailsMsg());
            }

        } else {
            tv_msg.setVisibility(View.GONE);
            webview.setVisibility(View.VISIBLE);

            webview.getSettings().setJavaScriptEnabled(true); // enable javascript
            webview.setWebViewClient(new MyBrowser());

            // 5 * 1024 * 1024 = 5242880 bytes for the application cache, which is stored in the
            // app's cache directory.
            webview.getSettings().setAppCacheMaxSize(5 * 1024 * 1024); // 5MB
            webview.getSettings().setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
            webview.getSettings().setAllowFileAccess(true);
            webview.getSettings().setAppCacheEnabled(true);
            // Uses cached content whenever it is present and goes to the network only when nothing
            // is cached.
            webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            // English is the default: "en" or an unset language loads lang=eng, and every other
            // value loads lang=hi.
            if (sessionManager.getLanguage().equalsIgnoreCase("en") || sessionManager.getLanguage().equalsIgnoreCase("")) {
                // Both branches of the network check load the same URL with the same cache mode,
                // so online and offline behave alike here.
                if (!NetworkAvailablity.checkNetworkStatus(this)) {
                    webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                    String url = "https://mdz.clinic.example/mdz/index.php/webservice/auth/not_package?lang=eng";
                    webview.loadUrl(url);
                } else {
                    String url = "https://mdz.clinic.example/mdz/index.php/webservice/auth/not_package?lang=eng";
                    webview.loadUrl(url);
                }
            } else {
                if (!NetworkAvailablity.checkNetworkStatus(this)) {
                    webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                    String url = "https://mdz.clinic.example/mdz/index.php/webservice/auth/not_package?lang=hi";
                    webview.loadUrl(url);
                } else {
                    String url = "https://mdz.clinic.example/mdz/index.php/webservice/auth/not_package?lang=hi";
                    webview.loadUrl(url);
                }
            }

        }

    }

    /**
     * Loading each URL in the same view and returning true keeps navigation inside this WebView;
     * the other overrides only call the default behaviour.
     */
    public class MyBrowser extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }
}
