/*
 * A fragment with two tabs, new appointment and track appointment, driven by a ViewPager whose
 * adapter builds each page fragment by position. The pager is kept in a static field so
 * setViewPadePosition can switch to the track tab from outside, which only works after
 * onCreateView has run.
 */
package com.quarivan.totalhospital.medzing.appoinment;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quarivan.totalhospital.R;
import com.quarivan.totalhospital.TrackAppointmentFragment;

public class AppointmentScreen extends Fragment {

    private TabLayout tabLayout;
    public static ViewPager mViewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.appointment_screen, null);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        mViewPager = (ViewPager) rootView.findViewById(R.id.pager);

        MyAdapter myAdapter = new MyAdapter(getChildFragmentManager());
        mViewPager.setAdapter(myAdapter);

        // setupWithViewPager is posted so that it runs after the current view creation finishes,
        // not during it.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(mViewPager);
            }
        });

        return rootView;
    }

    class MyAdapter extends FragmentPagerAdapter {
        SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();
        public MyAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }
        @Override
        public Fragment getItem(int position) {

            // Since getCount returns 2, the pager only asks for positions 0 and 1. Adding a tab
            // means changing getCount, this switch and getPageTitle together.
            switch (position){
                case 0:
                    return new NewAppointmentFragment();
                case 1:
                    return new TrackAppointmentFragment();
            }
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public int getItemPosition(Object object)
        {
            // Returning POSITION_NONE marks every page as changed. The notifyDataSetChanged call
            // in setViewPadePosition therefore makes the pager remove and re-add its pages instead
            // of keeping them as they are.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            switch (position){
                case 0:
                    return "NEW APPOINTMENT";
                case 1:
                    return "TRACK APPOINTMENT";
            }
            return null;
        }
    }

    public TabLayout getTabLayout(){
        return tabLayout;
    }

    public static void setViewPadePosition(){
        // Index 1 is the track tab, reached with a smooth scroll. mViewPager is null until
        // onCreateView runs, so calling this earlier throws.
        mViewPager.setCurrentItem(1,true);
        mViewPager.getAdapter().notifyDataSetChanged();
    }
}
