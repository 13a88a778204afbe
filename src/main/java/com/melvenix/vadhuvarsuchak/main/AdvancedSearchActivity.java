/*
 * Collects search filters and finds matching profile rows in an encrypted local SQLite database.
 * The filters are age and height ranges, multi-select lists for education, occupation, working
 * city, marital preference and sampraday, and a few check boxes. Every choice is saved to
 * PreferenceStore, so the screen reopens with the last selection. Each list dialog loads its saved
 * set when opened and writes it back on OK, and the search click reads those saved sets rather
 * than the field text. The search wraps one SELECT inside the next, adding one WHERE filter per
 * stage. It then gathers the id column of the rows into a quoted, parenthesised list and passes it
 * to SearchResultListActivity, and hands the sort column on through a preference. Working-city
 * choices start from a bundled array and are replaced by a Firebase Realtime Database listener
 * that is registered at the end of onCreate and removed in onDestroy.
 */
package com.melvenix.vadhuvarsuchak.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.rishteydhaage.dashnamgosavi.R;

import app.common.AppUtils;
import app.common.MeetingKeys;
import app.common.PreferenceStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.sqlcipher.database.SQLiteDatabase;

import database.DatabaseManager;

/**
 * An activity with no custom constructor. All wiring happens in onCreate, and all search work runs
 * synchronously on the main thread inside the search button's click handler.
 */
public class AdvancedSearchActivity extends AppCompatActivity {


	private PreferenceStore preferences;
	private Context context;
	AppCompatCheckBox moreOptionsCheckBox;
	private AppCompatCheckBox sortByCheckBox, orderByAgeCheckBox;
	private AppCompatCheckBox orderByHeightCheckBox;
	private AppCompatCheckBox orderByCityCheckBox;
	/**
	 * Holds the chosen order column between clicks. It is only ever overwritten, so a later search
	 * with sort on but no order box checked reuses the column picked by an earlier search.
	 */
	private String orderBy = DatabaseManager.defaultOrderColumn;
	private TextInputLayout extraInputLayout;
	AppCompatSpinner minAgeSpinner;
	AppCompatSpinner maxAgeSpinner;
	AppCompatSpinner minHeightSpinner;
	private String sampradayText;
	AppCompatSpinner maxHeightSpinner;
	private String maritalText;
	String minHeightValue;
	String maxHeightValue;
	String educationText, occupationText;
	AppCompatButton searchButton;
	String minAgeValue, maxAgeValue;
	private String cityText;
	List<String> workingCities;
	AppCompatEditText educationField, occupationField, cityField, maritalField,sampradayField;
	SQLiteDatabase myDatabase;

	/**
	 * Each set holds whatever was last read from preferences for its list. Dialog openings and the
	 * search click reload it, so the stored preference is what counts, not this field.
	 */
	Set<String> educationSet, occupationSet, citySet, maritalSet,sampradaySet;
	AppCompatCheckBox mangalikCheckBox, nonMangalikCheckBox, sakhaExcludedCheckBox,
			presentTodayCheckBox, disabledCheckBox;
	String finalQuery, mangalikQuery;
	String educationQuery, minAge, occupationQuery, cityQuery, sampradayQuery;
	/**
	 * These are running counts of checked rows in the dialog currently open. Each dialog resets
	 * its count on opening and compares it against its cap on every click.
	 */
	int educationCount = 0, occupationCount = 0, cityCount = 0, maritalCount = 0;
	private int unusedCount = 0;
	/**
	 * Shared by the search handler so that its finally block can close the cursor that was opened
	 * inside the try.
	 */
	Cursor cursor = null;
	/**
	 * These filter strings are upper-cased before they go into SQL, so their initial "NO" and the
	 * "No" set on each click produce the same literal.
	 */
	private String mangalikFilter = "NO", divorcedFilter = "NO";
	private String nonMangalikFilter = "NO";
	private String surnameFilter = "NO";
	private String sakhaFilter = "NO";
	/**
	 * Used first as the ORDER BY clause text and then as the accumulator for the id list. It is ""
	 * when onCreate writes it to PREF_ORDER_BY.
	 */
	private String emptyText = "";

	/**
	 * Binds the views, restores the saved filter state from preferences, and attaches listeners to
	 * the check boxes, spinners, fields and search button. It ends by loading the working-city
	 * list and subscribing to its Firebase node.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		setContentView(R.layout.activity_advanced_search);

		preferences = new PreferenceStore();
		context = AdvancedSearchActivity.this;
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		extraInputLayout = (TextInputLayout) findViewById(R.id.edt_select_extra_1);
		minAgeSpinner = (AppCompatSpinner) findViewById(R.id.spinner_min_age);
		maxAgeSpinner = (AppCompatSpinner) findViewById(R.id.spinner_max_age);
		minHeightSpinner = (AppCompatSpinner) findViewById(R.id.spinner_min_height);
		maxHeightSpinner = (AppCompatSpinner) findViewById(R.id.spinner_max_height);
		searchButton = findViewById(R.id.btn_advanced_search);
		moreOptionsCheckBox = findViewById(R.id.check_for_more_options);
		mangalikCheckBox = findViewById(R.id.check_if_mangalik);
		nonMangalikCheckBox = findViewById(R.id.check_if_nonmangalik);
		disabledCheckBox = findViewById(R.id.check_if_disabled);
		sakhaExcludedCheckBox = findViewById(R.id.check_if_sakha_excluded);
		presentTodayCheckBox = findViewById(R.id.check_if_present_today);
		sortByCheckBox = findViewById(R.id.check_sort_by);
		orderByAgeCheckBox = findViewById(R.id.check_orderby_age);
		orderByHeightCheckBox = findViewById(R.id.check_orderby_height);
		orderByCityCheckBox = findViewById(R.id.check_orderby_workingcity);

		moreOptionsCheckBox.setTypeface(ResourcesCompat.getFont(context, R.font.lato));
		mangalikCheckBox.setTypeface(ResourcesCompat.getFont(context, R.font.lato));
		nonMangalikCheckBox.setTypeface(ResourcesCompat.getFont(context, R.font.lato));
		disabledCheckBox.setTypeface(ResourcesCompat.getFont(context, R.font.lato));
		sortByCheckBox.setTypeface(ResourcesCompat.getFont(context, R.font.lato));
		orderByAgeCheckBox.setTypeface(ResourcesCompat.getFont(context, R.font.lato));
		orderByCityCheckBox.setTypeface(ResourcesCompat.getFont(context, R.font.lato));
		orderByHeightCheckBox.setTypeface(ResourcesCompat.getFont(context, R.font.lato));
		educationField = (AppCompatEditText) findViewById(R.id.edtEdu);
		occupationField = (AppCompatEditText) findViewById(R.id.edtOccupation);
		cityField = (AppCompatEditText) findViewById(R.id.edtCity);
		maritalField = (AppCompatEditText) findViewById(R.id.edtmaritialPref);
		sampradayField = (AppCompatEditText) findViewById(R.id.edtExtraOne);

		// Default state: the three extra filter boxes and the three order boxes start unchecked,
		// disabled and hidden. The saved flags read below may then reveal some of them.
		sakhaExcludedCheckBox.setChecked(false);
		disabledCheckBox.setEnabled(false);
		mangalikCheckBox.setEnabled(false);
		nonMangalikCheckBox.setEnabled(false);

		disabledCheckBox.setChecked(false);
		mangalikCheckBox.setChecked(false);
		nonMangalikCheckBox.setChecked(false);
		orderByAgeCheckBox.setChecked(false);
		orderByHeightCheckBox.setChecked(false);
		orderByCityCheckBox.setChecked(false);

		orderByAgeCheckBox.setEnabled(false);
		orderByHeightCheckBox.setEnabled(false);
		orderByCityCheckBox.setEnabled(false);
		disabledCheckBox.setVisibility(View.GONE);
		mangalikCheckBox.setVisibility(View.GONE);
		nonMangalikCheckBox.setVisibility(View.GONE);
		orderByAgeCheckBox.setVisibility(View.GONE);
		orderByHeightCheckBox.setVisibility(View.GONE);
		orderByCityCheckBox.setVisibility(View.GONE);
		// When the saved more-options flag is true, the three extra boxes are made visible and
		// enabled. This is the only place in onCreate that enables them.
		boolean flag_if_more_option_true = preferences.getBoolean2(context,
				PreferenceStore.keyAdvancedSearchCheckMoreOption, false);
		if (flag_if_more_option_true) {
			moreOptionsCheckBox.setChecked(true);
			disabledCheckBox.setVisibility(View.VISIBLE);
			mangalikCheckBox.setVisibility(View.VISIBLE);
			nonMangalikCheckBox.setVisibility(View.VISIBLE);
			disabledCheckBox.setEnabled(true);
			mangalikCheckBox.setEnabled(true);
			nonMangalikCheckBox.setEnabled(true);

		}
		boolean flag_if_mangalik_true = preferences.getBoolean2(context,
				PreferenceStore.keyAdvancedSearchCheckIfMangalik, false);
		// A saved mangalik flag checks the box and makes it visible even when more options is off.
		// In that case the box stays disabled, because only the branch above enables it.
		if (flag_if_mangalik_true) {
			mangalikCheckBox.setChecked(true);
			mangalikCheckBox.setVisibility(View.VISIBLE);
		}
		boolean flag_if_nonmangalik_true = preferences.getBoolean2(context,
				PreferenceStore.keyAdvancedSearchCheckIfNonMangalik, false);
		if (flag_if_nonmangalik_true) {
			nonMangalikCheckBox.setChecked(true);
			nonMangalikCheckBox.setVisibility(View.VISIBLE);
		}

		boolean flag_if_divorced_true = preferences.getBoolean2(context,
				PreferenceStore.keyAdvancedSearchCheckIfDivorced, false);
		// The disabled box is restored from keyAdvancedSearchCheckIfDivorced, which is the key the
		// search click writes from this same box.
		if (flag_if_divorced_true) {
			disabledCheckBox.setChecked(true);
			disabledCheckBox.setVisibility(View.VISIBLE);
		}


		moreOptionsCheckBox.setOnCheckedChangeListener(
				new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(
							CompoundButton compoundButton,
							boolean b
					) {
						// Unchecking more options also unchecks the three extra boxes. Without
						// that, a hidden box could stay checked and still add its clause to the
						// query, since the search reads isChecked only.
						if (b) {
							disabledCheckBox.setEnabled(true);
							mangalikCheckBox.setEnabled(true);
							nonMangalikCheckBox.setEnabled(true);
							disabledCheckBox.setVisibility(View.VISIBLE);
							mangalikCheckBox.setVisibility(View.VISIBLE);
							nonMangalikCheckBox.setVisibility(View.VISIBLE);
						} else {
							disabledCheckBox.setEnabled(false);
							mangalikCheckBox.setEnabled(false);
							nonMangalikCheckBox.setEnabled(false);
							disabledCheckBox.setChecked(false);
							mangalikCheckBox.setChecked(false);
							nonMangalikCheckBox.setChecked(false);
							disabledCheckBox.setVisibility(View.GONE);
							mangalikCheckBox.setVisibility(View.GONE);
							nonMangalikCheckBox.setVisibility(View.GONE);

						}
					}
				});

		sortByCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				// Turning sort off unchecks all three order boxes, so the search click cannot pick
				// an order column while sort is off.
				if (isChecked) {
					orderByAgeCheckBox.setEnabled(true);
					orderByHeightCheckBox.setEnabled(true);
					orderByCityCheckBox.setEnabled(true);
					orderByAgeCheckBox.setVisibility(View.VISIBLE);
					orderByHeightCheckBox.setVisibility(View.VISIBLE);
					orderByCityCheckBox.setVisibility(View.VISIBLE);
				} else {
					orderByAgeCheckBox.setChecked(false);
					orderByHeightCheckBox.setChecked(false);
					orderByCityCheckBox.setChecked(false);

					orderByAgeCheckBox.setEnabled(false);
					orderByHeightCheckBox.setEnabled(false);
					orderByCityCheckBox.setEnabled(false);

					orderByAgeCheckBox.setVisibility(View.GONE);
					orderByHeightCheckBox.setVisibility(View.GONE);
					orderByCityCheckBox.setVisibility(View.GONE);

				}
			}
		});

//		Check box Listners

		mangalikCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				// Checking mangalik unchecks non-mangalik, so at most one of the pair is set.
				// Unchecking fires the other listener with isChecked false, and that listener then
				// does nothing, so the two do not loop.
				if (isChecked) {
					nonMangalikCheckBox.setChecked(false);

				}
			}
		});

		nonMangalikCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				// This is the mirror of the mangalik listener and keeps the two boxes mutually
				// exclusive.
				if (isChecked) {
					mangalikCheckBox.setChecked(false);

				}
			}
		});

		orderByAgeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				// The three order boxes behave like a radio group: checking one unchecks the other
				// two. Calling setChecked(true) on the box already checked does not fire the
				// listener again, so there is no recursion.
				if (isChecked) {
					orderByHeightCheckBox.setChecked(false);
					orderByCityCheckBox.setChecked(false);
					orderByAgeCheckBox.setChecked(true);

				}
			}
		});
		orderByHeightCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				if (isChecked) {
					orderByAgeCheckBox.setChecked(false);
					orderByCityCheckBox.setChecked(false);
					orderByHeightCheckBox.setChecked(true);

				}
			}
		});

		orderByCityCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				if (isChecked) {
					orderByAgeCheckBox.setChecked(false);
					orderByCityCheckBox.setChecked(true);
					orderByHeightCheckBox.setChecked(false);
				}
			}
		});

		// The min and max spinners share one adapter over the same array. Their stored positions
		// default to the first item for min and the last item for max. For example, with 40 age
		// labels the default max position is 39.
		ArrayAdapter<CharSequence> age_adapter = ArrayAdapter.createFromResource(AdvancedSearchActivity.this,
				R.array.age_arrayList, android.R.layout.simple_spinner_item);
		age_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		minAgeSpinner.setAdapter(age_adapter);
		int min_age_position = preferences.getInt2(context, PreferenceStore.keyAdvancedSearchMinAge, 0);
		minAgeSpinner.setSelection(min_age_position);
		maxAgeSpinner.setAdapter(age_adapter);
		int max_age_position = preferences.getInt2(context, PreferenceStore.keyAdvancedSearchMaxAge, age_adapter.getCount() - 1);
		maxAgeSpinner.setSelection(max_age_position);
		ArrayAdapter<CharSequence> select_height = ArrayAdapter.createFromResource(AdvancedSearchActivity.this,
				R.array.select_height, android.R.layout.simple_spinner_item);
		select_height.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		minHeightSpinner.setAdapter(select_height);
		int min_height_position = preferences.getInt2(context, PreferenceStore.keyAdvancedSearchMinHeight, 0);
		minHeightSpinner.setSelection(min_height_position);
		maxHeightSpinner.setAdapter(select_height);
		int max_height_position = preferences.getInt2(context, PreferenceStore.keyAdvancedSearchMaxHeight, select_height.getCount() - 1);
		maxHeightSpinner.setSelection(max_height_position);

		// The installation type defaults to "C" when nothing is stored, which hides the sakha and
		// present-today boxes.
		String currentInstallationType = preferences.getString2(context,
				"PREF_INSTALLATION_TYPE", "C");

		// Only installation type B offers the sakha and present-today filters
		if (!currentInstallationType.contentEquals("B")) {
			presentTodayCheckBox.setVisibility(View.GONE);
			sakhaExcludedCheckBox.setChecked(false);
			sakhaExcludedCheckBox.setVisibility(View.GONE);
		}

		boolean ifParichayApp = preferences.getBoolean2(context,
				PreferenceStore.keyIsParichayApp, false);

		// The present-today filter is shown only when both flags are set

		if (ifParichayApp) {
			boolean flag_if_presentabsent_true = preferences.getBoolean2(context,
					PreferenceStore.keyShowPresentAbsent, false);
			if (flag_if_presentabsent_true) {
				presentTodayCheckBox.setVisibility(View.VISIBLE);
			}
		}

		// These default texts are exactly the words the search click compares against to skip a
		// filter: "Any City", "All" and "Any". A stored set read later in onCreate replaces them
		// with its comma-joined values.
		cityField.setText(preferences.getString2(context, PreferenceStore.keyAdvancedSearchWorkingCity, "Any City"));
		educationField.setText(preferences.getString2(context, PreferenceStore.keyAdvancedSearchEducation, "All"));
		sampradayField.setText(preferences.getString2(context, PreferenceStore.keyAdvancedSearchSampraday, "Any"));
		occupationField.setText(preferences.getString2(context, PreferenceStore.keyAdvancedSearchOccupation, "Any"));


		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


				// The spinner values are the label strings themselves. Age labels must parse as
				// integers, and height labels must follow the pattern handled below.
				minAgeValue = minAgeSpinner.getSelectedItem().toString();
				maxAgeValue = maxAgeSpinner.getSelectedItem().toString();
				minHeightValue = minHeightSpinner.getSelectedItem().toString();
				maxHeightValue = maxHeightSpinner.getSelectedItem().toString();
				educationText = educationField.getText().toString();
				occupationText = occupationField.getText().toString();
				cityText = cityField.getText().toString();
				sampradayText = sampradayField.getText().toString();
				maritalText = maritalField.getText().toString();

				// Positions and field texts are saved before the ranges are checked, so an invalid
				// range is still remembered for the next visit.
				preferences.putInt(context, PreferenceStore.keyAdvancedSearchMinAge, minAgeSpinner.getSelectedItemPosition());
				preferences.putInt(context, PreferenceStore.keyAdvancedSearchMaxAge, maxAgeSpinner.getSelectedItemPosition());
				preferences.putInt(context, PreferenceStore.keyAdvancedSearchMinHeight, minHeightSpinner.getSelectedItemPosition());
				preferences.putInt(context, PreferenceStore.keyAdvancedSearchMaxHeight, maxHeightSpinner.getSelectedItemPosition());


				preferences.putString(context, PreferenceStore.keyAdvancedSearchEducation, educationField.getText().toString());
				preferences.putString(context, PreferenceStore.keyAdvancedSearchOccupation, occupationField.getText().toString());
				preferences.putString(context, PreferenceStore.keyAdvancedSearchWorkingCity, cityField.getText().toString());
				preferences.putString(context, PreferenceStore.keyAdvancedSearchSampraday, sampradayField.getText().toString());

				mangalikFilter = "No";
				divorcedFilter = "No";
				nonMangalikFilter = "No";
				surnameFilter = "No";


				// Example: min "30" and max "25" give 30 <= 25, which is false, so the age
				// snackbar is shown and no query runs.
				int minAgeInt = Integer.parseInt(minAgeValue);
				int maxAgeInt = Integer.parseInt(maxAgeValue);

				boolean isValidRange = (minAgeInt <= maxAgeInt);

				if (isValidRange) {
					// Height labels are reduced to digits by deleting " ft " and then " in", so a
					// label such as "5 ft 04 in" becomes "504". A label that does not reduce to
					// digits makes parseInt throw here, which is outside the try block below.
					String sortedHeightMinStr = minHeightValue.trim().replace(" ft ", "").replace(" in", "");
					String sortedHeightMaxStr = maxHeightValue.trim().replace(" ft ", "").replace(" in", "");
					int sortedHeightMinInt = Integer.parseInt(sortedHeightMinStr);
					int sortedHeightMaxInt = Integer.parseInt(sortedHeightMaxStr);
					// Continuing the existing example, a min of "5 ft 04 in" gives 504 and a max
					// of "6 ft 00 in" gives 600. Since 504 <= 600, the range is valid. The digit
					// form is used only for this check, and the query compares the full labels.
					isValidRange = (sortedHeightMinInt <= sortedHeightMaxInt);
					if (isValidRange) {

						// Because the two boxes exclude each other, at most one of these branches
						// sets the filter. Mangalik yields "Yes" and non-mangalik yields "No", and
						// both flags are saved for the next visit.
						if (mangalikCheckBox.isChecked()) {
							preferences.putBoolean(context, PreferenceStore.keyAdvancedSearchCheckIfMangalik, true);
							mangalikFilter = "Yes";
						} else
							preferences.putBoolean(context, PreferenceStore.keyAdvancedSearchCheckIfMangalik, false);

						if (nonMangalikCheckBox.isChecked()) {
							preferences.putBoolean(context, PreferenceStore.keyAdvancedSearchCheckIfNonMangalik, true);
							mangalikFilter = "No";
						} else
							preferences.putBoolean(context, PreferenceStore.keyAdvancedSearchCheckIfNonMangalik, false);


						// The disabled clause is added only when this box is checked, so that
						// clause always compares against 'YES'.
						if (disabledCheckBox.isChecked()) {
							divorcedFilter = "Yes";
							preferences.putBoolean(context, PreferenceStore.keyAdvancedSearchCheckIfDivorced, true);
						} else {
							preferences.putBoolean(context, PreferenceStore.keyAdvancedSearchCheckIfDivorced, false);
						}

						if (sakhaExcludedCheckBox.isChecked()) {
							surnameFilter = preferences.getString2(context, "PREF_USER_SURNAME", "");
							sakhaFilter = preferences.getString2(context, PreferenceStore.keyUserNanihal, "");
						}


						// If several order boxes were somehow checked, the later ifs win: height
						// over age over city. The box listeners normally keep only one checked.
						if (orderByCityCheckBox.isChecked()) {
							orderBy = DatabaseManager.cityColumn;
						}
						if (orderByAgeCheckBox.isChecked()) {
							orderBy = DatabaseManager.ageColumn;
						}
						if (orderByHeightCheckBox.isChecked()) {
							orderBy = DatabaseManager.heightColumn;
						}

						try {

							myDatabase = DatabaseManager.getInstance().getDatabase();
							// A PREF_TABLE_VERSION of "0", which is also the default, selects
							// CompleteData. Any other value selects CompleteData1.
							String table_auto_increment = preferences.getString2(context,
									"PREF_TABLE_VERSION", "0");
							String myTableName = "CompleteData";

							if (table_auto_increment.equals("0")) {
								myTableName = "CompleteData";
							} else {
								myTableName = "CompleteData1";
							}

							// PREF_USER_TYPE 1 keeps only rows whose upper-cased gender is FEMALE,
							// and 2 keeps only MALE. Any other value, including the default 0,
							// keeps both.
							int gender = preferences.getInt2(context,
									"PREF_USER_TYPE", 0);
							String isGenderColumn = " IN ('FEMALE', 'MALE')";

							if (gender == 1) {
								isGenderColumn = " IN ('FEMALE')";
							} else if (gender == 2) {
								isGenderColumn = " IN ('MALE')";
							} else {
								isGenderColumn = " IN ('FEMALE', 'MALE')";
							}

							String first_query_getfemale = "select * from " + myTableName +
									" where upper(" + DatabaseManager.genderColumn + ")" + isGenderColumn;

							// upper() returns text, so BETWEEN compares characters rather than
							// numbers. That matches numeric order only while the compared values
							// have the same number of digits; for example, '25' falls between '21'
							// and '30'.
							String second_query_getage = "SELECT * FROM ( " + first_query_getfemale +
									" ) where upper(" + DatabaseManager.ageColumn + ") between '" +
									minAgeValue.toUpperCase() + "' AND '" + maxAgeValue.toUpperCase() + "'";

							// The raw height labels, such as "5 ft 04 in", are compared as text
							// against the column values. The column must therefore store heights
							// in the same label format for the range to match.
							String third_query_getheight = "SELECT * FROM ( " + second_query_getage
									+ " ) where upper(" + DatabaseManager.heightColumn + ") between '" +
									minHeightValue.toUpperCase() + "' AND '" + maxHeightValue.toUpperCase() + "'";

							// Filters by city only when the field is not "Any City", using the
							// stored set rather than the field text. Each value is upper-cased and
							// its single quotes doubled. The trailing comma then becomes " )", so
							// {"Pune","Mumbai"} gives " ('PUNE','MUMBAI' )". A null or empty set
							// leaves " (", which makes the SQL fail to parse, and the catch below
							// then shows the failure snackbar.
							if (!cityText.contentEquals("Any City")) {

								citySet = preferences.getStringSet2(context,
										PreferenceStore.keyAdvancedSearchFilterWorkingCity, null);
								String cityQueryBuilder = " (";
								if (citySet != null)
									for (String city : citySet) {
										cityQueryBuilder += "'" + city.toUpperCase().replace("'", "''") + "',";
									}

								cityQueryBuilder = cityQueryBuilder.replaceAll(",$", " )");

								cityQuery = "SELECT * FROM ( " + third_query_getheight
										+ " ) where  upper(" + DatabaseManager.cityColumn + ") IN " + cityQueryBuilder;
							} else {
								cityQuery = third_query_getheight;
							}

							// The same IN-list build as for cities, wrapped around the city stage.
							// It is skipped when the field reads exactly "All".
							if (!educationText.contentEquals("All")) {

								educationSet = preferences.getStringSet2(context,
										PreferenceStore.keyAdvancedSearchFilterEdu, null);
								String educationQueryBuilder = " (";
								if (educationSet != null)
									for (String education : educationSet) {
										educationQueryBuilder += "'" + education.toUpperCase().replace("'", "''") + "',";
									}

								educationQueryBuilder = educationQueryBuilder.replaceAll(",$", " )");

								educationQuery = "SELECT * FROM ( " + cityQuery
										+ " ) where  upper(" + DatabaseManager.educationColumn +
										") IN " + educationQueryBuilder;

							} else {
								educationQuery = cityQuery;
							}

							// The same IN-list build again, wrapped around the education stage. It
							// is skipped when the field reads exactly "Any".
							if (!occupationText.contentEquals("Any")) {

								occupationSet = preferences.getStringSet2(context,
										PreferenceStore.keyAdvancedSearchFilterOccupation, null);
								String occupationQueryBuilder = " (";

								if (occupationSet != null)
									for (String occupation : occupationSet) {
										occupationQueryBuilder += "'" + occupation.toUpperCase().replace("'", "''") + "',";
									}

								occupationQueryBuilder = occupationQueryBuilder.replaceAll(",$", " )");

								occupationQuery = "SELECT * FROM ( " + educationQuery
										+ " ) where  upper(" + DatabaseManager.occupationColumn +
										") IN " + occupationQueryBuilder;

							} else {
								occupationQuery = educationQuery;
							}
							// The same IN-list build, wrapped around the occupation stage. It is
							// skipped when the field reads exactly "Any".
							if (!sampradayText.contentEquals("Any")) {
								sampradaySet = preferences.getStringSet2(context,
										PreferenceStore.keyAdvancedSearchFilterSampraday, null);
								String sampradayQueryBuilder = " (";
								if (sampradaySet != null)
									for (String sampraday : sampradaySet) {
										sampradayQueryBuilder += "'" + sampraday.toUpperCase().replace("'", "''") + "',";
									}
								sampradayQueryBuilder = sampradayQueryBuilder.replaceAll(",$", " )");
								sampradayQuery = "SELECT * FROM ( " + occupationQuery
										+ " ) where  upper(" + DatabaseManager.sampradayColumn +
										") IN " + sampradayQueryBuilder;
							} else {
								sampradayQuery = occupationQuery;
							}



							// The marital stage reads its set from the literal key
							// PREF_ADVANCED_SEARCH_FILTER_MARTIAL_PREF, which must match the key
							// the marital dialog writes. Here minAge carries the query string
							// through this stage.
							if (!maritalText.contentEquals("Any")) {

								maritalSet = preferences.getStringSet2(context,
										"PREF_ADVANCED_SEARCH_FILTER_MARTIAL_PREF", null);
								String maritalQueryBuilder = " (";
								if (maritalSet != null)
									for (String maritalStatus : maritalSet) {
										maritalQueryBuilder += "'" + maritalStatus.toUpperCase().replace("'", "''") + "',";
									}

								maritalQueryBuilder = maritalQueryBuilder.replaceAll(",$", " )");

								minAge = "SELECT * FROM ( " + sampradayQuery
										+ " ) where  upper(" + DatabaseManager.maritalColumn +
										") IN " + maritalQueryBuilder;

							} else {
								minAge = sampradayQuery;
							}


							// SQLite's IS behaves like = for non-null values, so this keeps rows
							// whose upper-cased mangalik value is 'YES' or 'NO', depending on
							// which box is checked.
							if (mangalikCheckBox.isChecked() || nonMangalikCheckBox.isChecked()) {

								mangalikQuery = "SELECT * FROM ( " + minAge
										+ " ) where  upper(" + DatabaseManager.mangalikColumn +
										") is '" + mangalikFilter.toUpperCase() + "'";
							} else {
								mangalikQuery = minAge;
							}

							AppUtils.logDebug("DATABASE_QUERY", mangalikQuery);

							// The saved more-options flag follows the disabled box rather than the
							// more-options box. With only a mangalik box checked, it is stored as
							// false, while the mangalik flag itself was stored above.
							if (disabledCheckBox.isChecked()) {

								preferences.putBoolean(context,
										PreferenceStore.keyAdvancedSearchCheckMoreOption, true);

								finalQuery = "SELECT * FROM ( " + mangalikQuery
										+ " ) where upper(" + DatabaseManager.disabledColumn +
										") is '" + divorcedFilter.toUpperCase() + "'";

							} else {
								finalQuery = mangalikQuery;
								preferences.putBoolean(context, PreferenceStore.keyAdvancedSearchCheckMoreOption, false);
							}


							// The ORDER BY clause is not appended to finalQuery. It is passed on
							// only through the PREF_ORDER_BY preference. With sort off the default
							// order column is stored, not the one picked by an earlier sort.
							emptyText = " ORDER BY " + orderBy;

							// SearchResultListActivity is expected to read PREF_ORDER_BY. Storing
							// the clause here, before the query runs, means it is in place by the
							// time that activity starts.
							if (sortByCheckBox.isChecked()) {
								preferences.putString(context, "PREF_ORDER_BY", emptyText);
							} else {
								preferences.putString(context, "PREF_ORDER_BY", " ORDER BY " + DatabaseManager.defaultOrderColumn);
							}


							cursor = myDatabase.rawQuery(finalQuery, null);

							// emptyText is cleared after use as the ORDER BY buffer so that it can
							// collect ids. Its empty state marks that no id has been added yet.
							emptyText = "";

							if (cursor != null) {
								// Builds the list as "(" followed by comma-separated quoted ids,
								// for example "('7','9'". The closing parenthesis is added when
								// the intent is built. With present-today checked, only ids for
								// which AppUtils.existsById finds a match under "PresentUser" are
								// added.
								while (cursor.moveToNext()) {

									if (presentTodayCheckBox.isChecked()) {
										if (AppUtils.existsById(context, cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.idColumn)), "PresentUser")) {
											emptyText += emptyText.isEmpty() ? "(" : ",";
											emptyText += "'" + cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.idColumn)) + "'";
										}
									} else {
										emptyText += emptyText.isEmpty() ? "(" : ",";
										emptyText += "'" + cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.idColumn)) + "'";
									}
								}
							}

							// Closes the cursor on the success path. The finally block closes it
							// again for the exception path as well.
							if (cursor != null) {
								cursor.close();
							}

							// Any added id makes the string at least three characters long, such
							// as "('7'". An empty string therefore means no row matched or none
							// passed the present-today check.
							if (!emptyText.isEmpty() && emptyText.length() > 1) {
								Intent openSearchListActivity = new Intent(AdvancedSearchActivity.this, SearchResultListActivity.class);
								openSearchListActivity.putExtra("myIds", emptyText + ")");
								startActivity(openSearchListActivity);
							} else {
								Snackbar.make(v, "No Match Found", Snackbar.LENGTH_LONG)
										.setAction("Action", null).show();
							}
						} catch (Exception e) {
							// Failures while building or running the query are printed and
							// reported with a snackbar.
							e.printStackTrace();
							Snackbar.make(v, "Search could not be completed", Snackbar.LENGTH_LONG)
									.setAction("Action", null).show();
						} finally {
							if (cursor != null) {
								cursor.close();
							}
						}


					} else {

						Snackbar.make(v, "Please Enter valid height range", Snackbar.LENGTH_LONG)
								.setAction("Action", null).show();

					}

				} else {

					Snackbar.make(v, "Please Enter valid age range", Snackbar.LENGTH_LONG)
							.setAction("Action", null).show();

				}


			}
		});

		// Runs once in onCreate, while emptyText is still "". This clears the stored order clause
		// until a search writes a new one.
		preferences.putString(context, "PREF_ORDER_BY", emptyText);

		// The stored education set replaces the "All" default text with its values joined by
		// commas. HashSet order decides the order shown.
		educationSet = preferences.getStringSet2(context, PreferenceStore.keyAdvancedSearchFilterEdu, null);

		if (educationSet != null) {

			String education = "";
			for (String one : educationSet) {
				education += one + ",";
			}
			education = education.replaceAll(",$", "");
			educationField.setText(education);
		}

		// Each opening rebuilds the checked-row array and the list of selected indices from the
		// stored set. Clicks inside the dialog change only these local copies and educationCount
		// until OK saves them.
		educationField.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				final ArrayList<Integer> educationSelectedCategory = new ArrayList<>();
				final List<String> education_list = Arrays.asList(getResources().getStringArray(R.array.educationCategory));

				final boolean[] education_array_boolean = new boolean[education_list.size()];

				educationSet = preferences.getStringSet2(context, PreferenceStore.keyAdvancedSearchFilterEdu, null);
				if (educationSet == null) {
					// "All" must be in R.array.educationCategory; otherwise indexOf returns -1 and
					// the array access throws. The count restarts at one for the preselected
					// "All" entry.
					education_array_boolean[education_list.indexOf("All")] = true;
					educationSelectedCategory.add(education_list.indexOf("All"));
					educationSet = new HashSet<String>();
					educationCount = 1;
				} else {
					for (int i = 0; i < education_list.size(); i++) {
						if (educationSet.contains(education_list.get(i))) {
							education_array_boolean[i] = true;

							// indexOf returns i here whenever the labels in the array are
							// distinct.
							educationSelectedCategory.add(education_list.indexOf(education_list.get(i)));
						} else {
							education_array_boolean[i] = false;
						}
					}
					educationCount = educationSet.size();
				}

				AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);

				final Set<String> finalEducationSet = educationSet;

				mBuilder.setTitle(R.string.show_pref)
						.setMultiChoiceItems(R.array.educationCategory, education_array_boolean,
								new DialogInterface.OnMultiChoiceClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int index, boolean isChecked) {


										// The count is adjusted before the cap check. A check that
										// brings it to exactly 15 is rejected by the else branch,
										// which undoes both the count and the row. Example: with
										// 14 rows checked, checking one more gives 15, so it is
										// refused and at most 14 rows can be held.
										if (isChecked) {
											educationCount++;
										} else {
											educationCount--;
										}

										if (educationCount != 15) {
											if (isChecked) {
												// If the user checked the item, add it to the selected items



												if (education_list.get(index).equalsIgnoreCase("All")) {
													// If the user model_selected_items Text item, Compair the list and and remove all other selected item from UI
													for (Integer value : educationSelectedCategory) {
														education_array_boolean[value] = false;
														((AlertDialog) dialog).getListView().
																setItemChecked(value, false);
														educationCount--;
													}
													educationSelectedCategory.clear();
												} else if (educationSelectedCategory.contains(education_list.indexOf("All"))) {
													educationSelectedCategory.remove(Integer.valueOf(education_list.indexOf("All")));
													((AlertDialog) dialog).getListView().
															setItemChecked(education_list.indexOf("All"), false);
													education_array_boolean[education_list.indexOf("All")] = false;
													educationCount--;

												}

												educationSelectedCategory.add(index);
											} else if (educationSelectedCategory.contains(index)) {
												// else if the item is already in the array, remove it
												AppUtils.logDebug("Current Selected", "" + educationSelectedCategory.size());
												// Unchecking removes the index by value;
												// Integer.valueOf avoids the remove(int position)
												// overload.
												educationSelectedCategory.remove(Integer.valueOf(index));
												education_array_boolean[index] = false;
											}
										} else {
											Toast.makeText(context, "You can select only 15 educational qualification", Toast.LENGTH_SHORT).show();
											educationCount--;
											((AlertDialog) dialog).getListView().setItemChecked(index, false);
											education_array_boolean[index] = false;
										}
									}


								})
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {

								// Clears the set loaded when the dialog opened, then builds a new
								// set from the selected indices and saves that.
								if (finalEducationSet != null)
									finalEducationSet.clear();
								String educationAllSelected = "";

								// With nothing selected, the first entry of
								// R.array.educationCategory is stored.
								if (educationSelectedCategory.size() == 0) {
									educationSelectedCategory.add(0);
								}
								Set<String> selectedEducationSet = new HashSet<String>();

								for (Integer pos : educationSelectedCategory) {
									selectedEducationSet.add(education_list.get(pos));
								}

								for (String one : selectedEducationSet) {
									educationAllSelected += one + ",";
								}

								educationAllSelected = educationAllSelected.replaceAll(",$", "");

								// The field shows the saved values joined by commas. The search
								// click compares this text only against "All" to decide whether to
								// apply the stored set.
								educationField.setText(educationAllSelected);
								preferences.putStringSet(context, PreferenceStore.keyAdvancedSearchFilterEdu, selectedEducationSet);


							}
						})
						.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
							// Cancel saves nothing, and the next opening reloads the selection
							// from preferences.
							@Override
							public void onClick(DialogInterface dialog, int id) {
							}
						});

				mBuilder.create();
				mBuilder.show();

			}
		});

		// Shows the stored occupation set in place of the "Any" default, using the same join as
		// education.
		occupationSet = preferences.getStringSet2(context, PreferenceStore.keyAdvancedSearchFilterOccupation, null);

		if (occupationSet != null) {
			String occupation = "";
			for (String one : occupationSet) {
				occupation += one + ",";
			}
			occupation = occupation.replaceAll(",$", "");
			occupationField.setText(occupation);
		}


		// Works the same way as the education dialog, with "Any" as the catch-all entry and a cap
		// of 15. "Any" must be in R.array.occupationcategory, or indexOf returns -1 and the array
		// access throws.
		occupationField.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				final ArrayList<Integer> occupationSelectedCategory = new ArrayList<>();
				final List<String> occupation_list = Arrays.asList(getResources().getStringArray(R.array.occupationcategory));

				final boolean[] occupation_Boolean = new boolean[occupation_list.size()];


				occupationSet = preferences.getStringSet2(context, PreferenceStore.keyAdvancedSearchFilterOccupation, null);
				if (occupationSet == null) {
					occupation_Boolean[occupation_list.indexOf("Any")] = true;
					occupationSelectedCategory.add(occupation_list.indexOf("Any"));
					occupationSet = new HashSet<String>();
					occupationCount = 1;
				} else {
					for (int i = 0; i < occupation_list.size(); i++) {
						if (occupationSet.contains(occupation_list.get(i))) {
							occupation_Boolean[i] = true;
							occupationSelectedCategory.add(occupation_list.indexOf(occupation_list.get(i)));
						} else {
							occupation_Boolean[i] = false;
						}
					}
					occupationCount = occupationSet.size();
				}


				AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);

				final Set<String> finalOccupationSet = occupationSet;

				mBuilder.setTitle(R.string.show_pref)
						.setMultiChoiceItems(R.array.occupationcategory, occupation_Boolean,
								new DialogInterface.OnMultiChoiceClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int index, boolean isChecked) {

										if (isChecked) {
											// If the user checked the item, add it to the selected items
											occupationCount++;
										} else {
											occupationCount--;
										}

										// As with education, a check that brings the count to
										// exactly 15 is refused, so at most 14 occupations can be
										// stored.
										if (occupationCount != 15) {
											if (isChecked) {
												// If the user checked the item, add it to the selected items

												if (occupation_list.get(index).equalsIgnoreCase("Any")) {
													// If the user model_selected_items Text item, Compair the list and and remove all other selected item from UI
													for (Integer value : occupationSelectedCategory) {
														occupation_Boolean[value] = false;
														((AlertDialog) dialog).getListView().
																setItemChecked(value, false);
														occupationCount--;
													}
													occupationSelectedCategory.clear();
												} else if (occupationSelectedCategory.contains(occupation_list.indexOf("Any"))) {
													occupationSelectedCategory.remove(Integer.valueOf(occupation_list.indexOf("Any")));
													((AlertDialog) dialog).getListView().
															setItemChecked(occupation_list.indexOf("Any"), false);
													occupation_Boolean[occupation_list.indexOf("Any")] = false;
													occupationCount--;

												}
												occupationSelectedCategory.add(index);
											} else if (occupationSelectedCategory.contains(index)) {
												// else if the item is already in the array, remove it
												AppUtils.logDebug("Current Selected", "" + occupationSelectedCategory.size());
												occupationSelectedCategory.remove(Integer.valueOf(index));
												occupation_Boolean[index] = false;
											}
										} else {
											Toast.makeText(context, "You can select only 15 occupation qualification", Toast.LENGTH_SHORT).show();
											occupationCount--;
											((AlertDialog) dialog).getListView().setItemChecked(index, false);
											occupation_Boolean[index] = false;
										}
									}
								}
						)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {

								if (finalOccupationSet != null)
									finalOccupationSet.clear();
								String occupationALLSelected = "";

								// With nothing selected, the first entry of
								// R.array.occupationcategory is stored.
								if (occupationSelectedCategory.size() == 0) {
									occupationSelectedCategory.add(0);
								}
								Set<String> selectedOccupationSet = new HashSet<String>();

								for (Integer pos : occupationSelectedCategory) {
									selectedOccupationSet.add(occupation_list.get(pos));
								}

								for (String one : selectedOccupationSet) {
									occupationALLSelected += one + ",";
								}

								occupationALLSelected = occupationALLSelected.replaceAll(",$", "");


								occupationField.setText(occupationALLSelected);

								preferences.putStringSet(context, PreferenceStore.keyAdvancedSearchFilterOccupation, selectedOccupationSet);
							}
						})
						.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
							}
						});

				mBuilder.create();
				mBuilder.show();

			}
		});

		// Shows the stored city set in place of the "Any City" default.
		citySet = preferences.getStringSet2(context, PreferenceStore.keyAdvancedSearchFilterWorkingCity, null);

		if (citySet != null) {
			String city = "";
			for (String one : citySet) {
				city += one + ",";
			}
			city = city.replaceAll(",$", "");
			cityField.setText(city);
		}

		cityField.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {


				// workingCities is read at click time, so the dialog shows whatever the database
				// listener stored last. Before the first callback it is the bundled
				// R.array.working_city list set at the end of onCreate.
				final String[] cityArray = workingCities.toArray(new String[workingCities.size()]);
				final ArrayList<Integer> citySelectedCategory = new ArrayList<>();

				final boolean[] city_Boolean = new boolean[workingCities.size()];

				citySet = preferences.getStringSet2(context, PreferenceStore.keyAdvancedSearchFilterWorkingCity, null);
				if (citySet == null) {
					// "Any City" must be present in workingCities, whether the list came from the
					// bundled array or from Firebase. Otherwise indexOf returns -1 and the array
					// access throws.
					city_Boolean[workingCities.indexOf("Any City")] = true;
					citySelectedCategory.add(workingCities.indexOf("Any City"));
					citySet = new HashSet<String>();
					cityCount = 1;
				} else {
					for (int i = 0; i < workingCities.size(); i++) {
						if (citySet.contains(workingCities.get(i))) {
							city_Boolean[i] = true;

							citySelectedCategory.add(workingCities.indexOf(workingCities.get(i)));
						} else {
							city_Boolean[i] = false;
						}

					}

					cityCount = citySet.size();

				}

				AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);

				final Set<String> finalCitySet = citySet;
				// The dialog keeps the city list it was opened with
				final List<String> cityList = workingCities;

				mBuilder.setTitle(R.string.show_pref)
						.setMultiChoiceItems(cityArray, city_Boolean, new DialogInterface.OnMultiChoiceClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int index, boolean isChecked) {


								if (isChecked) {
									cityCount++;
								} else {
									cityCount--;
								}

								// A check that brings the count to exactly 15 is refused, so at
								// most 14 cities can be held.
								if (cityCount != 15) {
									if (isChecked) {
										// If the user checked the item, add it to the selected items



										if (cityList.get(index).equalsIgnoreCase("Any City")) {
											// If the user model_selected_items Text item, Compair the list and and remove all other selected item from UI
											for (Integer value : citySelectedCategory) {
												city_Boolean[value] = false;
												((AlertDialog) dialog).getListView().
														setItemChecked(value, false);
												cityCount--;
											}
											citySelectedCategory.clear();
										} else if (citySelectedCategory.contains(cityList.indexOf("Any City"))) {
											citySelectedCategory.remove(Integer.valueOf(cityList.indexOf("Any City")));
											((AlertDialog) dialog).getListView().
													setItemChecked(cityList.indexOf("Any City"), false);
											city_Boolean[cityList.indexOf("Any City")] = false;
											cityCount--;

										}

										citySelectedCategory.add(index);
									} else if (citySelectedCategory.contains(index)) {
										// else if the item is already in the array, remove it
										AppUtils.logDebug("Current Selected", "" + citySelectedCategory.size());
										citySelectedCategory.remove(Integer.valueOf(index));
										city_Boolean[index] = false;
									}
								} else {
									Toast.makeText(context, "You can select only 15 educational qualification", Toast.LENGTH_SHORT).show();
									cityCount--;
									((AlertDialog) dialog).getListView().setItemChecked(index, false);
									city_Boolean[index] = false;
								}
							}

						})
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {

								if (finalCitySet != null)
									finalCitySet.clear();
								String cityAllSelected = "";

								// With nothing selected, the first entry of the list shown in the
								// dialog is stored.
								if (citySelectedCategory.size() == 0) {
									citySelectedCategory.add(0);
								}
								Set<String> selectedCitySet = new HashSet<String>();

								for (Integer pos : citySelectedCategory) {
									selectedCitySet.add(cityList.get(pos));
								}

								for (String one : selectedCitySet) {
									cityAllSelected += one + ",";
								}

								cityAllSelected = cityAllSelected.replaceAll(",$", "");


								cityField.setText(cityAllSelected);

								preferences.putStringSet(context, PreferenceStore.keyAdvancedSearchFilterWorkingCity, selectedCitySet);
							}
						})
						.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {

							}
						});

				mBuilder.create();
				mBuilder.show();

			}
		});

		// Shows the stored marital set; without one, the field keeps the text from the layout,
		// since onCreate sets no default for it.
		maritalSet = preferences.getStringSet2(context, "PREF_ADVANCED_SEARCH_FILTER_MARTIAL_PREF", null);

		if (maritalSet != null) {
			String marital = "";
			for (String one : maritalSet) {
				marital += one + ",";
			}
			marital = marital.replaceAll(",$", "");
			maritalField.setText(marital);
		}

		// Works like the education dialog, with "Any" as the catch-all entry in
		// R.array.list_martial_pref. The cap here is 20, so at most 19 entries can be held.
		maritalField.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				final ArrayList<Integer> maritalSelectedCategory = new ArrayList<>();
				final List<String> marital_list = Arrays.asList(getResources().getStringArray(R.array.list_martial_pref));

				final boolean[] marital_Boolean = new boolean[marital_list.size()];


				maritalSet = preferences.getStringSet2(context, "PREF_ADVANCED_SEARCH_FILTER_MARTIAL_PREF", null);
				if (maritalSet == null) {
					marital_Boolean[marital_list.indexOf("Any")] = true;
					maritalSelectedCategory.add(marital_list.indexOf("Any"));
					maritalSet = new HashSet<String>();
					maritalCount = 1;
				} else {
					for (int i = 0; i < marital_list.size(); i++) {
						if (maritalSet.contains(marital_list.get(i))) {
							marital_Boolean[i] = true;
							maritalSelectedCategory.add(marital_list.indexOf(marital_list.get(i)));
						} else {
							marital_Boolean[i] = false;
						}
					}
					maritalCount = maritalSet.size();
				}


				AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);

				final Set<String> finalmaritalSet = maritalSet;

				mBuilder.setTitle(R.string.show_pref)
						.setMultiChoiceItems(R.array.list_martial_pref, marital_Boolean,
								new DialogInterface.OnMultiChoiceClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int index, boolean isChecked) {

										if (isChecked) {
											// If the user checked the item, add it to the selected items
											maritalCount++;
										} else {
											maritalCount--;
										}

										if (maritalCount != 20) {
											if (isChecked) {
												// If the user checked the item, add it to the selected items

												if (marital_list.get(index).equalsIgnoreCase("Any")) {
													// If the user model_selected_items Text item, Compare the list and and remove all other selected item from UI
													for (Integer value : maritalSelectedCategory) {
														marital_Boolean[value] = false;
														((AlertDialog) dialog).getListView().
																setItemChecked(value, false);
														maritalCount--;
													}
													maritalSelectedCategory.clear();
												} else if (maritalSelectedCategory.contains(marital_list.indexOf("Any"))) {
													maritalSelectedCategory.remove(Integer.valueOf(marital_list.indexOf("Any")));
													((AlertDialog) dialog).getListView().
															setItemChecked(marital_list.indexOf("Any"), false);
													marital_Boolean[marital_list.indexOf("Any")] = false;
													maritalCount--;

												}

												maritalSelectedCategory.add(index);
											} else if (maritalSelectedCategory.contains(index)) {
												// else if the item is already in the array, remove it
												AppUtils.logDebug("Current Selected", "" + maritalSelectedCategory.size());
												maritalSelectedCategory.remove(Integer.valueOf(index));
												marital_Boolean[index] = false;
											}
										} else {
											Toast.makeText(context, "You can select only 20", Toast.LENGTH_SHORT).show();
											maritalCount--;
											((AlertDialog) dialog).getListView().setItemChecked(index, false);
											marital_Boolean[index] = false;
										}
									}
								}
						)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {

								if (finalmaritalSet != null)
									finalmaritalSet.clear();
								String maritalALLSelected = "";

								// With nothing selected, the first entry of
								// R.array.list_martial_pref is stored under the literal marital
								// key.
								if (maritalSelectedCategory.size() == 0) {
									maritalSelectedCategory.add(0);
								}
								Set<String> selectedmaritalSet = new HashSet<String>();

								for (Integer pos : maritalSelectedCategory) {
									selectedmaritalSet.add(marital_list.get(pos));
								}

								for (String one : selectedmaritalSet) {
									maritalALLSelected += one + ",";
								}

								maritalALLSelected = maritalALLSelected.replaceAll(",$", "");


								maritalField.setText(maritalALLSelected);

								preferences.putStringSet(context, "PREF_ADVANCED_SEARCH_FILTER_MARTIAL_PREF", selectedmaritalSet);
							}
						})
						.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
							}
						});


				mBuilder.create();
				mBuilder.show();

			}
		});

		// Shows the stored sampraday set in the field. The search click skips this filter when
		// that text is exactly "Any".
		sampradaySet=preferences.getStringSet2(context,PreferenceStore.keyAdvancedSearchFilterSampraday,null);
		if(sampradaySet!=null)
		{
			String sampraday="";
			for(String one:sampradaySet)
			{
				sampraday  += one + ",";
			}
			sampraday	=	sampraday.replaceAll(",$","");
			sampradayField.setText(sampraday);
		}
		sampradayField.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// The split pattern is space, dollar sign, space. "Any" contains no such match, so
				// data is the single-element array {"Any"}, and the dialog offers only that one
				// row.
				String data[]="Any".split(" \\$ ");
				final ArrayList<Integer> sampradaySelectedCategory = new ArrayList<>();
				final List<String> sampraday_list = Arrays.asList(data);
				final boolean[] sampraday_Boolean = new boolean[sampraday_list.size()];
				sampradaySet = preferences.getStringSet2(context, PreferenceStore.keyAdvancedSearchFilterSampraday, null);
				if (sampradaySet == null) {
					sampraday_Boolean[sampraday_list.indexOf("Any")] = true;
					sampradaySelectedCategory.add(sampraday_list.indexOf("Any"));
					sampradaySet = new HashSet<String>();
					// This dialog shares maritalCount with the marital dialog. Opening either one
					// with a stored set overwrites the count with that set's size. Opening with no
					// stored set restarts it at one for the preselected "Any" entry.
					maritalCount = 1;
				} else {
					for (int i = 0; i < sampraday_list.size(); i++) {
						if (sampradaySet.contains(sampraday_list.get(i))) {
							sampraday_Boolean[i] = true;
							sampradaySelectedCategory.add(sampraday_list.indexOf(sampraday_list.get(i)));
						} else {
							sampraday_Boolean[i] = false;
						}
					}
					maritalCount = sampradaySet.size();
				}
				AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
				final Set<String> finalsampradaySet = sampradaySet;
				mBuilder.setTitle(R.string.show_pref)
						.setMultiChoiceItems(data, sampraday_Boolean,
								new DialogInterface.OnMultiChoiceClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int index, boolean isChecked) {
										if (isChecked) {
											// If the user checked the item, add it to the selected items
											maritalCount++;
										} else {
											maritalCount--;
										}
										// Shares maritalCount with the marital dialog and uses a
										// cap of 9.
										if (maritalCount != 9) {
											if (isChecked) {
												// If the user checked the item, add it to the selected items
												if (sampraday_list.get(index).equalsIgnoreCase("Any")) {
													// If the user model_selected_items Text item, Compare the list and and remove all other selected item from UI
													for (Integer value : sampradaySelectedCategory) {
														sampraday_Boolean[value] = false;
														((AlertDialog) dialog).getListView().
																setItemChecked(value, false);
														maritalCount--;
													}
													sampradaySelectedCategory.clear();
								   				} else if (sampradaySelectedCategory.contains(sampraday_list.indexOf("Any"))) {
													sampradaySelectedCategory.remove(Integer.valueOf(sampraday_list.indexOf("Any")));
													((AlertDialog) dialog).getListView().
															setItemChecked(sampraday_list.indexOf("Any"), false);
													sampraday_Boolean[sampraday_list.indexOf("Any")] = false;
													maritalCount--;
												}
												sampradaySelectedCategory.add(index);
											} else if (sampradaySelectedCategory.contains(index)) {
												// else if the item is already in the array, remove it
												AppUtils.logDebug("Current Selected", "" + sampradaySelectedCategory.size());
												sampradaySelectedCategory.remove(Integer.valueOf(index));
												sampraday_Boolean[index] = false;
											}
										} else {
											Toast.makeText(context, "You can select only 5 Sampraday",Toast.LENGTH_SHORT).show();
											maritalCount--;
											((AlertDialog) dialog).getListView().setItemChecked(index, false);
											sampraday_Boolean[index] = false;

										}
									}
								}
						)

						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {

								if (finalsampradaySet != null)
									finalsampradaySet.clear();
								String maritalALLSelected = "";

								// With nothing selected, index 0 is stored, which here is "Any".
								if (sampradaySelectedCategory.size() == 0) {
									sampradaySelectedCategory.add(0);
								}
								Set<String> selectedmaritalSet = new HashSet<String>();

								for (Integer pos : sampradaySelectedCategory) {
									selectedmaritalSet.add(sampraday_list.get(pos));
								}

								for (String one : selectedmaritalSet) {
									maritalALLSelected += one + ",";
								}

								maritalALLSelected = maritalALLSelected.replaceAll(",$", "");


								sampradayField.setText(maritalALLSelected);

								preferences.putStringSet(context, PreferenceStore.keyAdvancedSearchFilterSampraday, selectedmaritalSet);
							}
						})
						.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
							}
						});


				mBuilder.create();
				mBuilder.show();



			}
		});


		// Starts from the bundled array, so the city dialog has choices before the first Firebase
		// callback. Arrays.asList gives a fixed-size list that is replaced rather than modified.
		workingCities = Arrays.asList(getResources().getStringArray(R.array.working_city));
		workingCityListener = new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot snapshot) {

				// Expects two levels under the node, where each child of the root holds children
				// whose values are city strings. A new list is assigned instead of clearing the
				// old one, so a city dialog already open keeps the list it was built from.
				if (snapshot.exists()) {
					workingCities = new ArrayList<>();
					for (DataSnapshot snapshot1 : snapshot.getChildren()) {
						for (DataSnapshot snapshot2 : snapshot1.getChildren()) {
							// The cast requires every leaf to be a string; any other value type
							// throws ClassCastException inside the callback.
							String city = (String) snapshot2.getValue();
							snapshot2.getKey();
							workingCities.add(city);
							Log.e("TAG", city);
						}
					}
				} else {
					// If the node is absent, the list falls back to the bundled array.
					workingCities = Arrays.asList(getResources().getStringArray(R.array.working_city));
				}

			}

			// On cancellation the list keeps whatever it held last.
			@Override
			public void onCancelled(DatabaseError error) {

			}
		};
		// addValueEventListener delivers the current data once and then again on every change
		// until the listener is removed in onDestroy.
		FirebaseDatabase.getInstance().getReference(MeetingKeys.advancedSearchWorkingCityList).addValueEventListener(workingCityListener);

	}

	/**
	 * Inflates the shared menu resource and keeps the menu in optionsMenu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_shortlisted, menu);
		optionsMenu = menu;
		return true;
	}

	/**
	 * The delete-all item only logs and consumes the event, and onPrepareOptionsMenu hides it in
	 * any case. Other items, including the up arrow, go to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.menu_delete_all) {
			AppUtils.logDebug("Menu", "Delete All");
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * findItem returns null when the menu lacks this id, so menu_shortlisted must contain
	 * menu_delete_all for setVisible to work.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem action_locate = menu.findItem(R.id.menu_delete_all);
		action_locate.setVisible(false);
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Removes the listener from the same path it was added to, so Firebase stops delivering
	 * callbacks to this activity. The null check covers an onCreate that ended before the listener
	 * was created.
	 */
	@Override
	protected void onDestroy() {
		if (workingCityListener != null) {
			FirebaseDatabase.getInstance().getReference(MeetingKeys.advancedSearchWorkingCityList).removeEventListener(workingCityListener);
		}
		super.onDestroy();
	}

	private Menu optionsMenu;

	/**
	 * Kept as a field so that the same instance added in onCreate can be removed in onDestroy.
	 */
	private ValueEventListener workingCityListener;

}
