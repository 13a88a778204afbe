/*
 * Shows four tabbed lists of profiles in a swipeable ViewPager. ProfilesPagerAdapter supplies one
 * fragment and one title per page. TabLayout is bound to the pager, so taps on tabs and swipes
 * between pages stay in step.
 */
package com.melvenix.vadhuvarsuchak.main;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.search.SearchResultFragment;
import app.search.SearchResultOrderedFragment;
import app.search.ShortlistFragment;
import app.search.ViewedProfilesFragment;

import com.google.android.material.tabs.TabLayout;
import com.rishteydhaage.dashnamgosavi.R;

public class RecentProfilesActivity extends AppCompatActivity {

    private String logTag = "RecentProfilesActivity";
    private ProfilesPagerAdapter pagerAdapter;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_req_received);

        // Initializing toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // The adapter uses the support fragment manager, which creates and keeps the page
        // fragments.
        pagerAdapter = new ProfilesPagerAdapter(getSupportFragmentManager());

        // Load the ViewPager with the pager adapter
        viewPager = (ViewPager) findViewById(us.zoom.androidlib.R.id.container);
        viewPager.setAdapter(pagerAdapter);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // setupWithViewPager builds one tab per page and takes each tab's label from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    public class ProfilesPagerAdapter extends FragmentPagerAdapter {

        public ProfilesPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Each fragment gets a 1-based section number, position + 1, giving 1 to 4 for the pages.
         * The default branch is not reached while getCount returns 4.
         */
        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            switch (position) {
                case 0:
                    return SearchResultFragment.newInstance(position + 1);

                case 1:
                    return SearchResultOrderedFragment.newInstance(position + 1);

                case 2:
                    return ShortlistFragment.newInstance(position + 1);

                case 3:
                    return ViewedProfilesFragment.newInstance(position + 1);

                default:
                    return SearchResultFragment.newInstance(position + 1);
            }
        }

        @Override
        public int getCount() {
            // Show 4 total pages.
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the same order as getItem, so tab 0, "Recently Added", sits over
            // SearchResultFragment. Positions outside 0 to 3 get no title.
            switch (position) {
                case 0:
                    return "Recently Added";

                case 1:
                    return "Recently Online";

                case 2:
                    return "Profile Visitors";

                case 3:
                    return "Profile Viewed";

                default:
                    return null;
            }
        }
    }
}
