/*
 * Builds a small HTML page from Intent extras and loads it into a WebView. The page has a heading
 * made from the date, diet plan and calorie extras, then one paragraph per object in the
 * graphArray JSON string, with that object's values joined by spaces.
 */
package com.quarivan.totalhospital.medzing.patientinfo.graph;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.quarivan.totalhospital.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

/** Shows the diet pattern it is handed: date, diet plan, total calories and each graph entry. */
public class GraphWebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graph_web_view);
        // The three extras are joined and then HTML-escaped as one string, so markup in them shows
        // as text. A missing extra appears as the word null: extras "D", "P" and "1200" give D · P
        // · 1200 kcal.
        StringBuilder html = new StringBuilder("<h3>" + TextUtils.htmlEncode(getIntent().getStringExtra("date") + " · "
                + getIntent().getStringExtra("diet_plan") + " · " + getIntent().getStringExtra("calorie")) + " kcal</h3>");
        try {
            JSONArray graph = new JSONArray(getIntent().getStringExtra("graphArray"));
            for (int i = 0; i < graph.length(); i++) {
                JSONObject entry = graph.getJSONObject(i);
                html.append("<p>");
                // Only values are written; key names never reach the page, and each value is
                // escaped and followed by a space.
                for (Iterator<String> keys = entry.keys(); keys.hasNext(); ) {
                    html.append(TextUtils.htmlEncode(entry.getString(keys.next()))).append(' ');
                }
                html.append("</p>");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((WebView) findViewById(R.id.graph_webview)).loadData(html.toString(), "text/html; charset=utf-8", "UTF-8");
    }
}
