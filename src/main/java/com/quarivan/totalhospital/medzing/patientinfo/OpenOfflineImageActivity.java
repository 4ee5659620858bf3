package com.quarivan.totalhospital.medzing.patientinfo;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarivan.totalhospital.R;
import com.quarivan.totalhospital.medzing.database.DatabaseHandler;
import com.quarivan.totalhospital.medzing.BaseActivity;

/**
 * Shows an image kept for offline use: "from" "MyTotal" reads it from the general links' table,
 * "Pdf" from the education items' table, by the item's id.
 */
public class OpenOfflineImageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_offline_image);
        showToolbarWithBack();
        TextView title = findViewById(R.id.title);
        title.setText(getIntent().getStringExtra("name"));

        DatabaseHandler db = new DatabaseHandler(this);
        String id = getIntent().getStringExtra("id");
        ImageView image = findViewById(R.id.iv_image);
        if ("MyTotal".equals(getIntent().getStringExtra("from"))) {
            image.setImageBitmap(db.getImageWithIDmytotal(id));
        } else {
            image.setImageBitmap(db.getImageWithID(id));
        }
    }
}
