package com.quarivan.totalhospital.medzing.patientinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quarivan.totalhospital.R;
import com.quarivan.totalhospital.medzing.database.DatabaseHandler;

/**
 * Shows an image kept for offline use: "from" "MyTotal" reads it from the general links' table,
 * "Pdf" from the education items' table, by the item's id.
 */
public class OpenOfflineImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_offline_image);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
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
