/*
 * Plays one video full screen, using a title and a path or relative address passed in the
 * launching intent. onCreate reads the extras, builds the playable address in Url_new and hands it
 * to the FullscreenVideoView, keeping the screen awake. The toolbar's up arrow just goes back.
 */
package com.quarivan.totalhospital.medzing.patientinfo;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import bg.devlabs.fullscreenvideoview.FullscreenVideoView;

import com.quarivan.totalhospital.R;
import com.quarivan.totalhospital.medzing.rest.ApiClient;

public class FullScreenVideoActivity extends AppCompatActivity {
    Toolbar toolbar;
    FullscreenVideoView fullscreenVideoView;
    String Url_new="";
    TextView title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_video);
        // Keeps the display on while this window is shown, so the screen timing out does not
        // interrupt playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        toolbar= findViewById(R.id.toolbar);
        title= findViewById(R.id.title);
        fullscreenVideoView=findViewById(R.id.fullscreenVideoView);
        setSupportActionBar(toolbar);
        // Must follow setSupportActionBar, which installs the toolbar that getSupportActionBar
        // returns.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The heading shows the caller's "tvTask" extra rather than a title from resources.
        title.setText(getIntent().getStringExtra("tvTask"));

        // A local path (a file kept for offline use) is played as it is. Otherwise the "from"
        // extra must be present, since equalsIgnoreCase is called on it directly. Any value other
        // than the two checked here leaves Url_new empty.
        if(getIntent().getStringExtra("url").startsWith("/")){
            Url_new=getIntent().getStringExtra("url");
        }else if(getIntent().getStringExtra("from").equalsIgnoreCase("MyTotall")){
            Url_new=ApiClient.GENERAL_LINK+getIntent().getStringExtra("url");
        }else if(getIntent().getStringExtra("from").equalsIgnoreCase("MyKnowledge")){
            Url_new=ApiClient.Video_URL+getIntent().getStringExtra("url");
        }


        // Playback starts as soon as the view is ready because enableAutoStart is set, and the
        // four drawables replace the view's play, pause and full-screen toggle icons.
        fullscreenVideoView.videoUrl(Url_new).enableAutoStart().playDrawable(R.drawable.ic_icon_play)
                .pauseDrawable(R.drawable.ic_icon_pause)
                .enterFullscreenDrawable(R.drawable.ic_icon_fullscreen)
                .exitFullscreenDrawable(R.drawable.ic_icon_fullscreen_exit);
    }
}
