/*
 * Immediately forwards the user to BuyNowRazorpaySliderActivity. onCreate inflates the buy-now
 * layout, enables the up arrow and looks up the text and pay button. It then starts the slider
 * screen and finishes itself, so this layout is never left on screen.
 */
package com.melvenix.vadhuvarsuchak.registration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.common.PreferenceStore;

import com.melvenix.vadhuvarsuchak.buyNow.BuyNowRazorpaySliderActivity;
import com.rishteydhaage.dashnamgosavi.R;

public class BuyNowActivity extends AppCompatActivity {

    Context context;
    PreferenceStore preferenceStore;
    TextView buyNowText;
    Button payButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_now_new);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        context = this;

        preferenceStore = new PreferenceStore();

        buyNowText = (TextView) findViewById(R.id.buy_now_text);

        payButton = (Button) findViewById(R.id.buttonPayFeesInstamojo);

        // Calling finish() after startActivity takes this activity off the back stack, so pressing
        // back on the slider skips this screen.
        Intent go = new Intent(context, BuyNowRazorpaySliderActivity.class);
        startActivity(go);
        finish();
    }

}
