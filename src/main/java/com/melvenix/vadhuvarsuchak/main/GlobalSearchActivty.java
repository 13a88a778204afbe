/*
 * Hosts a search screen whose action-bar SearchView is bound to this activity's own searchable
 * configuration, so a submitted query returns here as an ACTION_SEARCH intent. The launch intent
 * (from onCreate) and each later intent (from onNewIntent) both go to handleIntent, which only
 * logs the query text.
 */
package com.melvenix.vadhuvarsuchak.main;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.rishteydhaage.dashnamgosavi.R;

import app.common.AppUtils;

public class GlobalSearchActivty extends AppCompatActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_global_search_activty);
		
		handleIntent(getIntent());
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		getMenuInflater().inflate(R.menu.main_menu, menu);
		
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		// The menu_search item must carry an appcompat SearchView as its action view, or this cast
		// fails.
		SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
		
		// Assumes current activity is the searchable activity
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		
		return true;
	}
	
	private void handleIntent(Intent intent) {
		
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			// Intents with any other action, such as a plain launch, are ignored.
			String query = intent.getStringExtra(SearchManager.QUERY);
			
			AppUtils.logDebug("123", query);
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}
	
}
