/*
 * Hosts one knowledge-center list inside MainFrameLayout, chosen by the "index" extra of the
 * launching intent. onCreate first applies the language stored in SessionManager, then sets up the
 * toolbar, picks the fragment and a matching heading, and commits the fragment. Because setLocale
 * runs before the headings are looked up, those strings come from the stored language.
 */
package com.quarivan.totalhospital.medzing.patientinfo;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.quarivan.totalhospital.R;
import com.quarivan.totalhospital.medzing.BaseActivity;
import com.quarivan.totalhospital.medzing.patientinfo.fragment.GeneralFragment;
import com.quarivan.totalhospital.medzing.patientinfo.fragment.PdfFragment;
import com.quarivan.totalhospital.medzing.patientinfo.fragment.VideoFragment;
import com.quarivan.totalhospital.medzing.utils.SessionManager;

import java.util.Locale;

public class KnowledgeCenterFragmentScreen extends BaseActivity {
    RelativeLayout rlGeneral,rlDiet,rlOther, rlImages, rlPDF, rlVideos;
    SessionManager sessionManager;
    Locale myLocale;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.knowledge_center_fragment_screen);
        sessionManager = new SessionManager(KnowledgeCenterFragmentScreen.this);
        setLocale(sessionManager.getLanguage());
        Toolbar toolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                KnowledgeCenterFragmentScreen.this.finish();
            }
        });
        TextView title=findViewById(R.id.title);

        // The index defaults to 0, the general list, when the extra is absent. Only 0, 2, 3 and 6
        // select a fragment below, and 2 and 3 both open PdfFragment under the same heading.
        int pos = getIntent().getIntExtra("index", 0);
        Fragment fragment=null;

        if (pos==0) {
            fragment=new GeneralFragment();
            title.setText(getResources().getString(R.string.my_TOTALL));
        }else if(pos==2){
            fragment=new PdfFragment();
            title.setText(getResources().getString(R.string.MY_KNOWLEDGE));

        } else if(pos==3){
            fragment=new PdfFragment();
            title.setText(getResources().getString(R.string.MY_KNOWLEDGE));

        } else if(pos==6){
           fragment=new VideoFragment();
           title.setText(getResources().getString(R.string.MY_DOCUMENT));

        }

        // replace drops any fragment already in MainFrameLayout, and the transaction is not added
        // to the back stack, so pressing back leaves the activity.
        getSupportFragmentManager().beginTransaction().replace(
                R.id.MainFrameLayout,
                fragment,
                "YOUR_TARGET_FRAGMENT_TAG").commit();
    }


    /**
     * Switches resources to the given language code, for example "hi", and makes it the default
     * Locale. Both this activity's resources and the base context's resources are updated, so
     * lookups through either use it. The choice is not saved here.
     */
    public void setLocale(String lang) {

        myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
        getBaseContext().getResources().updateConfiguration(conf,
                getBaseContext().getResources().getDisplayMetrics());

    }
}
