package com.melvenix.vadhuvarsuchak.main;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.rishteydhaage.dashnamgosavi.R;

import app.search.ui.MatchResultFragment;
import app.search.ui.SearchResultFragment;
import app.search.ui.SearchResultsFragment;

/**
 * Shows received meeting requests in three tabs, Pending, Accepted and Declined, hosted by a
 * ViewPager.
 */
public class MeetingReqReceivedActivity extends AppCompatActivity {
	
	/**
	 * The pager adapter that will provide fragments for each of the sections.
	 */
	private ReceivedPagerAdapter pagerAdapter;
	
	/**
	 * The {@link ViewPager} that will host the section contents.
	 */
	private ViewPager viewPager;
	
	private String initialFragmentName = "PendingRequestReceivedFragment";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meeting_req_received);
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// Create the adapter that will return a fragment for each of the three primary sections of the activity.
		pagerAdapter = new ReceivedPagerAdapter(getSupportFragmentManager());
		
		// Set up the ViewPager with the sections adapter.
		viewPager = (ViewPager) findViewById(us.zoom.androidlib.R.id.container);
		viewPager.setAdapter(pagerAdapter);
		
		TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
		// setupWithViewPager builds the tabs from getPageTitle, so the titles must stay in step
		// with the positions in getItem.
		tabLayout.setupWithViewPager(viewPager);
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_meeting_req_received, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		
		if (id == R.id.action_refresh) {
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * A pager adapter which returns a different fragment for each of the three primary sections of the app.
	 */
	public class ReceivedPagerAdapter extends FragmentPagerAdapter {
		
		public ReceivedPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public Fragment getItem(int position) {
			// getItem is called to instantiate the fragment for the given page.
			switch (position) {
				case 0:
					// Each fragment receives a 1-based section number, so position 0 becomes 1.
					return MatchResultFragment.newInstance(position + 1);
				
				case 1:
					return SearchResultFragment.newInstance(position + 1);
				
				case 2:
					return SearchResultsFragment.newInstance(position + 1);
				
				default:
					// This branch is unreachable while getCount returns 3.
					return MatchResultFragment.newInstance(position + 1);
			}
		}
		
		@Override
		public int getCount() {
			// Must equal the number of positions handled in getItem and getPageTitle.
			return 3; // Show 3 total pages.
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			switch (position) {
				case 0:
					return "Pending";
				case 1:
					return "Accepted";
				case 2:
					return "Declined";
			}
			// Positions outside 0 to 2 have no title.
			return null;
		}
	}
	
}
