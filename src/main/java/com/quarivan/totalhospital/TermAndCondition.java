/*
 * Loads the terms page from WebUrls.Term into a WebView and waits for the accept button. Accepting
 * saves "true" through setisAcept. It then opens PreferdLanguageActivity when the stored language
 * is empty, or PatientInformationActivity2 otherwise, and closes this screen.
 */
package com.quarivan.totalhospital;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.quarivan.totalhospital.medzing.PatientInformationActivity2;
import com.quarivan.totalhospital.medzing.utils.SessionManager;
import com.quarivan.totalhospital.medzing.webservice.WebUrls;

/**
 * Shows the terms page. Accepting stores the acceptance and goes on to the language chooser when
 * no language is chosen yet, else home. Back leaves without accepting.
 */
public class TermAndCondition extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_term_and_condition);
        WebView webView = (WebView) findViewById(R.id.webview);
        // With a WebViewClient set, links in the page load inside this WebView rather than in an
        // outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(WebUrls.Term);
        findViewById(R.id.btn_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionManager sessionManager = new SessionManager(TermAndCondition.this);
                sessionManager.setisAcept("true");
                // Only an exactly empty string leads to the language screen; getLanguage must not
                // return null here, or the call throws.
                if (sessionManager.getLanguage().equalsIgnoreCase("")) {
                    startActivity(new Intent(TermAndCondition.this, PreferdLanguageActivity.class));
                } else {
                    startActivity(new Intent(TermAndCondition.this, PatientInformationActivity2.class));
                }
                // Finishing removes the terms screen from the back stack, so Back from the next
                // screen does not return here.
                finish();
            }
        });
    }
}
