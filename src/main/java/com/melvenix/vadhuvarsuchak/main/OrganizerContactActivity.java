/*
 * Shows the activity_organizer_contact layout with an up arrow in the action bar, and holds no
 * state or other logic.
 */
package com.melvenix.vadhuvarsuchak.main;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.rishteydhaage.dashnamgosavi.R;

public class OrganizerContactActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organizer_contact);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
