/*
 * Loads the FAQ web page into a WebView under a titled toolbar, and replaces the WebView with the
 * no-records text when it reports a load error.
 */
package com.quarivan.totalhospital.medzing.faq;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.quarivan.totalhospital.R;
import com.quarivan.totalhospital.medzing.BaseActivity;
import com.quarivan.totalhospital.medzing.webservice.WebUrls;

/** The FAQ page (WebUrls.FAQ); a page that fails to load gives way to a notice. */
public class FaqActivity extends BaseActivity {
    /**
     * Kept as fields so the error callback, which runs later, can reach both views.
     */
    private WebView htm_txt;
    private TextView norecords;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        showToolbarWithBack();
        ((TextView) findViewById(R.id.title)).setText(getString(R.string.title_faq));

        htm_txt = findViewById(R.id.webView_faqhtml);
        norecords = findViewById(R.id.text_norecords_faq);
        // Set before loadUrl so that a failure of the very first load already reaches this
        // handler. The handler only swaps visibility and never retries, so the notice stays until
        // the screen is opened again.
        htm_txt.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                htm_txt.setVisibility(View.GONE);
                norecords.setVisibility(View.VISIBLE);
            }
        });
        htm_txt.loadUrl(WebUrls.FAQ);
    }
}
