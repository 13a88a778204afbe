/*
 * Shows one image full screen in a TouchImageView, loading it from the URL in the IMG_URL extra
 * through the shared ImageLoader from AppController. In non-debuggable builds the window is kept
 * out of screenshots, and the Up button closes the screen.
 */
package com.melvenix.vadhuvarsuchak.main;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.toolbox.ImageLoader;
import com.melvenix.vadhuvarsuchak.util.AppController;
import com.melvenix.vadhuvarsuchak.util.TouchImageView;
import com.rishteydhaage.dashnamgosavi.R;

import app.common.AppUtils;

public class ImageFullScreenActivity extends AppCompatActivity {
	
	private TouchImageView imageView;
	String imageUrl;
	Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_image_full_screen);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		context = this;
		
		if (!AppUtils.isDebuggable(this))
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		
		Bundle extras = getIntent().getExtras();
		
		// Without the IMG_URL key, imageUrl stays null and only the default drawable set below is
		// expected to show.
		if (extras.containsKey("IMG_URL")) {
			this.imageUrl = extras.getString("IMG_URL");
		}
		
		ImageLoader mImageLoader = AppController.getInstance().getImageLoader();
		
		// Get a reference to the image view in the layout
		imageView = (TouchImageView) findViewById(R.id.img_fullscreen);
		// The fallback drawable is set before the URL so it is in place when the load starts.
		imageView.setDefaultImageResId(com.rishteydhaage.dashnamgosavi.R.drawable.playstore_icon);
		imageView.setImageUrl(imageUrl, mImageLoader);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
			return true;
		} else
			return super.onOptionsItemSelected(item);
		
	}
	
}
